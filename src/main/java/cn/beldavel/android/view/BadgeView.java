/*
 * A TextView subclass that styles itself as a small badge: bold white text with 5dp horizontal
 * padding over a semi-transparent red rounded-rectangle background. It is laid out with
 * FrameLayout parameters that pin it to a corner, top-right by default, with 5dp margins. Both
 * public constructors funnel into the private one, which sets every default field before building
 * the background and layout parameters, because those steps read the fields. isShown reports the
 * isBadgeVisible flag set at the end of construction instead of checking the view hierarchy.
 */
package cn.beldavel.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView
{
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000"); // 默认半透明红色
	private static Animation inAnimation = null;
	private static Animation outAnimation = null;

	private Context context;
	
	private View target;
	private int tabIndex;

	private int gravityMode;
	private int horizontalMargin;
	private int verticalMargin;

	private ShapeDrawable badgeBackground;
	private int badgeBackgroundColor;

	private boolean isBadgeVisible;
	
	public BadgeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle)
	{
		// The trailing byte only selects the private constructor's signature; its value is never
		// read.
		this(context, attrs, defStyle, (byte) 0);
	}

	// 构造器中不应调用可能被子类重载的方法!
	private BadgeView(Context context, AttributeSet attrs, int defStyle, byte z)
	{
		super(context, attrs, defStyle);
		
		// 1. 初始化样式参数
		this.context = context;

		this.target = null;
		tabIndex = 0;

		// Values 1 to 5 select top-left, top-right, bottom-left, bottom-right and center in the
		// switch below, so 2 means top-right; any other value leaves gravity unset and all margins
		// at zero.
		gravityMode = 2;
		// Both margins share the same pixel value, e.g. 5dp at density 2.0 gives 10px.
		horizontalMargin = dipToPx(5);
		verticalMargin = horizontalMargin;

		badgeBackgroundColor = DEFAULT_BADGE_COLOR;

		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPx(5);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		
		// The animations are static, so every construction replaces the pair shared by all badges:
		// a 200 ms decelerating fade-in from 0 to 1 and a 200 ms accelerating fade-out from 1 to
		// 0.
		inAnimation = new AlphaAnimation(0f, 1f);
		inAnimation.setInterpolator(new DecelerateInterpolator());
		inAnimation.setDuration(200);
	
		outAnimation = new AlphaAnimation(1f, 0f);
		outAnimation.setInterpolator(new AccelerateInterpolator());
		outAnimation.setDuration(200);
		
		isBadgeVisible = false;

		// 2. 关联视图(处理ListView时使用)
		if (target != null)
		{
			// Wraps the target view to a FrameLayout
			View target = this.target;
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			ViewParent container = target.getParent();
			FrameLayout badgeContainer = new FrameLayout(context);

			// Handle A TabActivity
			if (target instanceof TabWidget)
			{
				target = ((TabWidget) target).getChildTabViewAt(tabIndex);
				this.target = target;

				((ViewGroup) target).addView(badgeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));

				setVisibility(View.GONE);
				badgeContainer.addView(this);
			}
			// Handle ListView's Item
			else
			{
				ViewGroup group = (ViewGroup) container;
				int index = group.indexOfChild(target);

				group.removeView(target);
				group.addView(badgeContainer, index, lp);

				badgeContainer.addView(target);

				setVisibility(View.GONE);
				badgeContainer.addView(this);

				group.invalidate();
			}
		} // END 关联视图
		// 3. 设置样式
		else
		{
			// create an automatic background for the view watching the
			// background color
			if (getBackground() == null)
			{
				// The drawable is built once and cached in badgeBackground, and it is only
				// installed when no background came from the attributes or style, so a styled
				// background takes precedence.
				if (badgeBackground == null)
				{
					int radius = dipToPx(8);
					// Eight values, one x/y radius pair per corner, all 8dp so every corner rounds
					// equally.
					float[] codecs = new float[] { radius, radius, radius, radius,  radius, radius, radius, radius };
					
					// Null inset and inner-radius arguments give a solid shape with no hole.
					RoundRectShape shape = new RoundRectShape(codecs, null, null);
					
					ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
					shapeDrawable.getPaint().setColor(badgeBackgroundColor);

					badgeBackground = shapeDrawable;
				}

				setBackgroundDrawable(badgeBackground);
			}

			// add margins between the target view bounds
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			switch (gravityMode)
			{
			case 1:
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
				break;
			case 2:
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
				lp.setMargins(0, verticalMargin, horizontalMargin, 0);
				break;
			case 3:
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
				lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
				break;
			case 4:
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				lp.setMargins(0, 0, horizontalMargin, verticalMargin);
				break;
			case 5:
				lp.gravity = Gravity.CENTER;
				lp.setMargins(0, 0, 0, 0);
				break;
			}
			// Gravity and margins only take effect when the badge's parent is a FrameLayout.
			setLayoutParams(lp);

			setVisibility(View.VISIBLE);
			// Kept in step with the visibility so isShown returns true.
			isBadgeVisible = true;
		} // END 设置样式
	}
	
	private int dipToPx(int dip)
	{
		// applyDimension returns a float, and the cast truncates it, e.g. 5dp at density 1.5 gives
		// 7.5 and then 7px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
	
	@Override
	public boolean isShown()
	{
		// Returns the flag instead of the ancestor visibility check in TextView, so it is true
		// even before the badge is attached to a window.
		return isBadgeVisible;
	}
}
