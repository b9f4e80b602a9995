/*
 * Text span that draws a given View inline. The view sits in a private FrameLayout, and the
 * layout's drawing cache becomes the bitmap behind the span's drawable. Each getDrawable call
 * measures and lays out the container again, so the drawable follows the view's current content
 * and size.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.FrameLayout;

public class ViewDrawableSpan extends DynamicDrawableSpan {

	private final FrameLayout container;
	private final Context context;
	private final Resources resources;

	/**
	 * Create a new ViewDrawableSpan using the supplied View as the
	 * span.
	 */
	public ViewDrawableSpan(Context context, View v) {
		this.context = context;
		this.resources = this.context.getResources();
		container = new FrameLayout(context);
		container.addView(v);
		container.setDrawingCacheEnabled(true);
	}

    /**
     * Measure spec with no size limit, so the container takes the size its view asks for.
     */
    private static final int UNSPECIFIED_SPEC = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED);

    /**
     * @see android.text.style.DynamicDrawableSpan#getDrawable()
     */
    @Override
    public Drawable getDrawable() {
        //以下代码确保容器获得精确尺寸以显示动作
        container.measure(UNSPECIFIED_SPEC, UNSPECIFIED_SPEC);
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        container.layout(0, 0, width, height);
        //从容器中获取绘图缓存以创建位图
        Bitmap bmp = container.getDrawingCache();
        //从位图中创建可绘图的并且显示它
        BitmapDrawable bd = new BitmapDrawable(resources, bmp);
        // The bounds match the bitmap's size, and DynamicDrawableSpan uses them to size the span
        // within the line of text.
        bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
        return bd;
    }

}
