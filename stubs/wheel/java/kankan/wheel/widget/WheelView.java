/*
 * Stand-in for the kankan wheel library (kankan.wheel.widget), which no registry serves in the form
 * the app calls it. Written for this project from the app's callers; only the members they call.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.TextWheelAdapter;

/**
 * Vertical wheel: shows the items of its adapter around the current one, scrolls by drag and
 * fling, snaps to the item nearest the centre and tells its listeners the new current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private TextWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private final List<b> listeners = new ArrayList<b>();

	/** How far the items are drawn below their rest place, in pixels. */
	private float offset;
	private final Scroller scroller;
	private boolean settling;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private final int minFlingVelocity;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				if (settling) {
					offset += y - lastScrollerY;
					invalidate();
				} else {
					scrollItems(y - lastScrollerY);
				}
				lastScrollerY = y;
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (settling) {
				settling = false;
				offset = 0;
				invalidate();
			} else {
				settle();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Sets the items; the current item is kept when the new adapter still has it. */
	public void a(TextWheelAdapter adapter) {
		this.adapter = adapter;
		stopScrolling();
		int count = itemCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	/** Cyclic: the first item follows the last. */
	public void a(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Sets the current item at once. */
	public void a(int index) {
		a(index, false);
	}

	/** Sets the current item, moving the wheel there when animated. */
	public void a(int index, boolean animated) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		stopScrolling();
		int old = currentItem;
		if (animated && getHeight() > 0) {
			offset = (index - old) * itemHeight();
			setCurrent(index);
			settle();
		} else {
			offset = 0;
			setCurrent(index);
		}
		invalidate();
	}

	/** Adds a listener that is told each new current item. */
	public void a(b listener) {
		listeners.add(listener);
	}

	/** The current item. */
	public int getCurrentItem() {
		return currentItem;
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int textSize() {
		return adapter == null ? (int) (24 * getResources().getDisplayMetrics().scaledDensity)
				: adapter.getTextSize();
	}

	private int itemHeight() {
		return Math.max(1, textSize() * 8 / 5);
	}

	private void setCurrent(int index) {
		if (index == currentItem) {
			return;
		}
		currentItem = index;
		for (b listener : new ArrayList<b>(listeners)) {
			listener.a(index);
		}
	}

	private void stopScrolling() {
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		settling = false;
	}

	/** Moves the items by dy pixels, changing the current item each time one passes the centre. */
	private void scrollItems(float dy) {
		int count = itemCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		offset += dy;
		int item = currentItem;
		while (offset > h / 2f && (cyclic || item > 0)) {
			item = item > 0 ? item - 1 : count - 1;
			offset -= h;
		}
		while (offset < -h / 2f && (cyclic || item < count - 1)) {
			item = item < count - 1 ? item + 1 : 0;
			offset += h;
		}
		if (!cyclic) {
			offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
		}
		setCurrent(item);
		invalidate();
	}

	/** Brings the current item back to the centre. */
	private void settle() {
		removeCallbacks(scrollStep);
		if (Math.round(offset) == 0) {
			offset = 0;
			invalidate();
			return;
		}
		settling = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, -Math.round(offset), 300);
		postOnAnimation(scrollStep);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollItems(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(scrollStep);
			} else {
				settle();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize());
		if (adapter != null) {
			paint.setTypeface(adapter.getTypeface());
		}
		float textWidth = paint.measureText("00");
		for (int i = 0, count = Math.min(itemCount(), 100); i < count; i++) {
			textWidth = Math.max(textWidth, paint.measureText(adapter.getItemText(i).toString()));
		}
		int width = (int) textWidth + textSize() + getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemCount();
		if (count == 0 || getHeight() == 0) {
			return;
		}
		int h = itemHeight();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		float centerX = (left + right) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float room = right - left - 4;

		paint.setColor(0xFF999999);
		paint.setStrokeWidth(Math.max(1, h / 30f));
		canvas.drawLine(left, centerY - h / 2f, right, centerY - h / 2f, paint);
		canvas.drawLine(left, centerY + h / 2f, right, centerY + h / 2f, paint);

		paint.setTypeface(adapter.getTypeface());
		float half = getHeight() / 2f;
		int first = (int) Math.floor((-half - offset) / h) - 1;
		int last = (int) Math.ceil((half - offset) / h) + 1;
		for (int i = first; i <= last; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			float y = centerY + i * h + offset;
			String text = adapter.getItemText(index).toString();
			float size = textSize();
			paint.setTextSize(size);
			if (adapter.isFitWidth() && room > 0) {
				float width = paint.measureText(text);
				if (width > room) {
					paint.setTextSize(size * room / width);
				}
			}
			float distance = Math.min(1f, Math.abs(y - centerY) / half);
			int grey = Math.abs(y - centerY) < h / 2f ? 0 : 0x66;
			paint.setColor(Color.argb((int) (255 * (1f - distance * 0.7f)), grey, grey, grey));
			Paint.FontMetrics metrics = paint.getFontMetrics();
			canvas.drawText(text, centerX, y - (metrics.ascent + metrics.descent) / 2f, paint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScrolling();
		super.onDetachedFromWindow();
	}
}
