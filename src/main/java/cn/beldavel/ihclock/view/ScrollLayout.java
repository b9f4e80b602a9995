/*
 * Lays its children side by side, each measured to the layout's full size, and pages between them
 * by scrolling the layout itself. A touch is intercepted once the drag is clearly horizontal. On
 * release, the velocity and position pick a target screen, and snapToScreen animates there with a
 * Scroller that scrollStep advances once per frame. curScreen is the settled page and targetScreen
 * is the page of a running move, or -1. screenSettled moves the target into curScreen and notifies
 * the listener.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one screen as wide as the layout. A drag or fling moves to the
 * next or previous screen; the listener hears the target screen when the move starts
 * (onValueChanged) and again when it settles (onValueSettled).
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, the unit that computeCurrentVelocity(1000) yields.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private int curScreen;
	/**
	 * -1 means no move is pending. screenSettled ignores calls while it is -1, so a cancelled move
	 * never reports a settle.
	 */
	private int targetScreen = -1;
	private float lastMotionX;
	private float downX;
	private float downY;
	private boolean dragging;
	private OnValueChangeListener listener;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
			}
			// Each frame posts the next one until the Scroller finishes, and only then settles the
			// screen.
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				screenSettled();
			}
		}
	};

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	public int getPageCount() {
		return getChildCount();
	}

	public int getLastScreenIndex() {
		return getChildCount() - 1;
	}

	/** Shows the screen at once, without telling the listener. */
	public void setToScreen(int whichScreen) {
		whichScreen = clamp(whichScreen);
		// Cancels any running move and clears its target, so no later frame of it scrolls or
		// reports onValueSettled.
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		targetScreen = -1;
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	/** Moves to the screen, telling the listener when the move starts and when it settles. */
	public void snapToScreen(int whichScreen) {
		whichScreen = clamp(whichScreen);
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		targetScreen = whichScreen;
		if (listener != null) {
			listener.onValueChanged(whichScreen);
		}
		int delta = whichScreen * getWidth() - getScrollX();
		// With no distance to cover, or with no width yet, the move settles at once, so
		// onValueSettled still follows onValueChanged.
		if (delta == 0 || getWidth() == 0) {
			screenSettled();
			return;
		}
		// The move takes two milliseconds per pixel, capped at 600 ms: 100 px takes 200 ms and 720
		// px takes 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
		postOnAnimation(scrollStep);
	}

	private int clamp(int whichScreen) {
		// With no children the upper bound is -1, and max turns the result into 0.
		return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
	}

	private void screenSettled() {
		if (targetScreen < 0) {
			return;
		}
		curScreen = targetScreen;
		targetScreen = -1;
		scrollTo(curScreen * getWidth(), 0);
		if (listener != null) {
			listener.onValueSettled(curScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + width, b - t);
			}
			// The offset also advances for GONE children, so screen i always starts at i * width.
			left += width;
		}
		// While idle, re-aligns to the pending or settled page so that a size change keeps that
		// page in view. A running animation is left to finish.
		if (scroller.isFinished()) {
			scrollTo((targetScreen >= 0 ? targetScreen : curScreen) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			// A touch that lands during an animated move is taken at once, so the user can catch
			// the page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// A drag starts only past the touch slop and only when the motion is more horizontal
			// than vertical, which leaves vertical gestures to the children.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(scrollStep);
			scroller.forceFinished(true);
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which scrolls toward later screens.
			// The result is held between the first and last page.
			int deltaX = (int) (lastMotionX - event.getX());
			lastMotionX = event.getX();
			int maxX = getLastScreenIndex() * getWidth();
			scrollTo(Math.max(0, Math.min(maxX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// At least 1, so the division below cannot be by zero before layout.
			int width = Math.max(1, getWidth());
			// Rounds to the nearest page. With a width of 720, scrollX 1000 gives (1000 + 360) /
			// 720 = 1, and scrollX 1100 gives 2.
			int nearest = (getScrollX() + width / 2) / width;
			// A fast rightward fling goes back one screen only if the page was dragged left of
			// curScreen. A fast leftward fling goes on one screen only if the page was dragged
			// past curScreen. Otherwise the nearest page wins.
			if (velocityX > SNAP_VELOCITY && getScrollX() < curScreen * width) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && getScrollX() > curScreen * width) {
				snapToScreen(curScreen + 1);
			} else {
				snapToScreen(nearest);
			}
			dragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending frame so the detached view is not stepped further.
		removeCallbacks(scrollStep);
		super.onDetachedFromWindow();
	}
}
