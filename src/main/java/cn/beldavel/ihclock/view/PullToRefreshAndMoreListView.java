/*
 * A list view that refreshes when its top header is dragged past the header's own height and
 * released, and that loads more data through a bottom bar. onTouchEvent turns drag distance into
 * header top padding, and onScroll moves headerState between the pull and release states as the
 * header grows. The release in onTouchEvent starts the refresh. Both kinds of load go to the
 * PullListener and end only when the caller calls onLoadComplete, and the refreshing and
 * loadingMore flags keep them from overlapping. A transparent spacer after the bottom bar gives
 * the list room to scroll the header out of view even when there are few items.
 */
package cn.beldavel.ihclock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beldavel.android.contract.Marker;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshAndMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * headerState holds one of these four values. While it is REFRESHING, onScroll and the touch
	 * release leave the header alone until onLoadComplete resets it.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private LayoutInflater inflater;
	LinearLayout headerView;
	private TextView headerText;
	private ImageView arrowView;
	private ProgressBar headerProgress;
	private TextView lastUpdateText;
	int headerState;
	private RotateAnimation flipUp;
	private RotateAnimation flipDown;
	/**
	 * The header's measured natural height. It is the drag threshold for switching to
	 * release-to-refresh and the offset used to place startY.
	 */
	private int headerHeight;
	/**
	 * The top padding from the layout, restored whenever the header resets or shows the refreshing
	 * state.
	 */
	private int headerPaddingTop;
	/**
	 * The finger position the drag padding is measured from. A value of 0 together with firstMove
	 * means no drag has begun since the last refresh finished.
	 */
	private int startY;
	private int scrollState;

	/**
	 * Set just before a setSelection(1) that should only hide the header, so that one call does
	 * not post a RefreshRunnable.
	 */
	boolean skipSelection;// 是否跳过焦点
	/**
	 * Becomes true on the first touch-driven scroll and never goes back to false.
	 */
	private boolean hasScrolled = false;
	private boolean firstMove = true;

	// Listener interfaces
	private Selectable pullListener;
	private Loadable loadListener;
	private Marker scrollCallback;
	private PullListener refreshListener;// 刷新监听器

	public Activity activity;// 拥有该对象的activity

	// Views for footer elements and footerHeights
	ListFootMoreBar footerBar;
	private int footerHeight;

	// Variables to monitor various `onscroll` states
	boolean refreshing = false;
	boolean loadingMore = false;
	/**
	 * A disabled, transparent view kept after footerBar. Its height starts at the display height
	 * and is later set to fill whatever space the items leave.
	 */
	View footerSpacer;// 滚动空白底

	public PullToRefreshAndMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshAndMoreListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshAndMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The context must be an Activity, or this cast throws. The activity supplies the display
		// height and string lookups.
		this.activity = (Activity) context;
		// The arrow turns 180 degrees about its centre in 250 ms and keeps the end angle. flipUp
		// points it up for release, and flipDown turns it back for pull.
		flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new LinearInterpolator());
		flipUp.setDuration(250);
		flipUp.setFillAfter(true);

		flipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new LinearInterpolator());
		flipDown.setDuration(250);
		flipDown.setFillAfter(true);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		headerView = (LinearLayout) inflater.inflate(R.layout.view_pull_to_refresh_header, null);
		this.headerText = (TextView) this.headerView.findViewById(R.id.header_text);
		this.arrowView = (ImageView) this.headerView.findViewById(R.id.header_arrow);
		this.headerProgress = (ProgressBar) this.headerView.findViewById(R.id.load_progress);
		this.lastUpdateText = (TextView) this.headerView.findViewById(R.id.header_lastUpdate);
		this.arrowView.setMinimumHeight(50);
		// 头部刷新
		this.headerView.setOnClickListener(new RetryClickListener(this));

		// 头部设置填充高度
		this.headerPaddingTop = headerView.getPaddingTop();
		// 默认刷新头部框状态
		this.headerState = TAP_TO_REFRESH;

		// The header is added before any footer, so it is item 0, and setSelection(1) scrolls to
		// the first real item, which hides the header.
		this.addHeaderView(headerView);

		this.footerBar = (ListFootMoreBar) UiUtil.inflateCached(R.layout.view_list_foot_more);
		this.footerBar.setLoadMoreListener(new LoadMoreListener(this));
		this.addFooterView(this.footerBar);

		// 设置滚动空白底
		footerSpacer = new View(context);
		footerSpacer.setFocusable(false);
		footerSpacer.setFocusableInTouchMode(false);
		footerSpacer.setEnabled(false);
		footerSpacer.setBackgroundColor(Color.TRANSPARENT);// 默认透明
		// Added after footerBar so that adjustSpacerHeight meets the spacer after every item and
		// the bar.
		this.addFooterView(footerSpacer);
		setSpacerHeight(footerSpacer, activity.getWindowManager().getDefaultDisplay().getHeight());

		// The view listens to its own scrolls through super. Its header logic runs first, and each
		// event is then forwarded to footerBar.scrollListener.
		super.setOnScrollListener(this);

		// The bar is measured before hideFooter shrinks it, so footerHeight keeps the natural
		// height that showFooter restores later.
		measureView(this.footerBar);
		this.footerHeight = this.footerBar.getMeasuredHeight();
		this.hideFooter();

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

	}

	/**
	 * Measures a view that may not be laid out yet, so its natural height can be read. The width
	 * spec comes from getChildMeasureSpec with size 0. The height is exact for a positive layout
	 * height and unspecified otherwise, so WRAP_CONTENT (-2) lets the view pick its own height.
	 */
	private static void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}

		int childWidth = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidth, childHeightSpec);
	}

	static final void setSpacerHeight(View spacerView, int height) {
		// Zero or negative heights become 1px. For example, hideFooter's 0 and a negative leftover
		// from adjustSpacerHeight both give a 1px row.
		if (height <= 0) {
			height = 1;
		}
		spacerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, height));
	}

	/*
	 * 让空白底填满列表中内容以外的剩余高度
	 */
	static void adjustSpacerHeight(PullToRefreshAndMoreListView listView) {
		int childCount = listView.getChildCount();
		int height = listView.getHeight();
		// Subtracts each visible child's measured height plus one divider, skipping the header and
		// stopping at the spacer. With an 800px view, two 100px rows and 1px dividers, the spacer
		// gets 598px.
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (child != listView.headerView) {
				if (child == listView.footerSpacer) {
					break;
				}
				height = height - listView.getChildAt(i).getMeasuredHeight() - listView.getDividerHeight();
			}
		}
		setSpacerHeight(listView.footerSpacer, height);
	}

	static void skipNextSelection(PullToRefreshAndMoreListView listView) {
		listView.skipSelection = true;
	}

	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	void resetHeader() {
		// Does nothing when the state is already TAP_TO_REFRESH, so onScroll can call it on every
		// event. Otherwise it restores the padding and label and hides the arrow and the spinner.
		if (this.headerState != TAP_TO_REFRESH) {
			this.headerState = TAP_TO_REFRESH;
			resetHeaderPadding();
			headerText.setText(R.string.view_pull_to_refresh_pull_label);
			arrowView.setImageResource(R.drawable.ic_view_pulltorefresh_arrow);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			headerProgress.setVisibility(View.GONE);
		}

	}

	private boolean isBusy() {
		return this.loadingMore || this.refreshing;
	}

	/**
	 * Starts a refresh from code. It needs a listener and no running load, scrolls to item 0 so
	 * the header shows, switches to the spinner, and then calls the listener through
	 * triggerRefresh.
	 */
	public final void beginRefresh() {
		if (this.isBusy() || this.refreshListener == null) {
			return;
		}
		this.headerState = REFRESHING;
		headerView.setVisibility(View.VISIBLE);
		arrowView.setVisibility(View.VISIBLE);
		setSelection(0);
		showRefreshingHeader();
		triggerRefresh();
	}

	public final void setOnRefreshListener(PullListener pullListener) {
		this.refreshListener = pullListener;
	}

	/*
	 * 隐藏加载更多视图
	 */
	public final void hideFooter() {
		// Acts only when footerBar reports a real change. It then collapses the bar to 1px,
		// because setSpacerHeight turns 0 into 1.
		if (this.footerBar.hideFooter()) {
			setSpacerHeight(this.footerBar, 0);
			this.footerBar.setVisibility(View.GONE);
		}
	}

	/*
	 * 显示加载更多视图
	 */
	public final void showFooter() {
		if (this.footerBar.showFooter()) {
			// Restores the natural bar height measured in init.
			setSpacerHeight(this.footerBar, this.footerHeight);
			this.footerBar.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 显示下拉显示刷新状态
	 */
	public final void showRefreshingHeader() {
		resetHeaderPadding();
		arrowView.setVisibility(View.GONE);
		arrowView.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.view_pull_to_refresh_refreshing_label);
		this.headerState = REFRESHING;
	}

	/*
	 * 触发数据刷新
	 */
	public final void triggerRefresh() {
		if (!this.isBusy() && this.refreshListener != null) {
			this.refreshing = true;
			// Making the spacer as tall as the whole view gives the list at least one screen of
			// extra scroll room while the refresh runs.
			setSpacerHeight(this.footerSpacer, this.getHeight());
			this.refreshListener.onRefresh();
		}
	}

	/*
	 * 触发加载更多数据
	 */
	public final void triggerLoadMore() {
		// startLoadMore is checked last, so the bar switches to its loading look only when no load
		// is running and a listener exists.
		if (!this.isBusy() && this.refreshListener != null && this.footerBar.startLoadMore()) {
			this.loadingMore = true;
			this.refreshListener.onLoadMore();
		}
	}

	/**
	 * 返回加载完成
	 */
	public final void onLoadComplete() {
		// Whichever of the two flags is set gets cleared, so the caller must call this once a load
		// ends or later loads stay blocked. After a load-more, a DelayedRefreshRunnable is posted
		// to the view's message queue.
		if (this.loadingMore) {
			this.loadingMore = false;
			this.footerBar.finishLoadMore();
			this.post(new DelayedRefreshRunnable(this));
		}
		if (this.refreshing) {// 如果刷新结束
			this.refreshing = false;
			// After a refresh the header shows the finish time as month/day/year plus 24-hour
			// time. startY and firstMove are reset so the next drag sets a new start point.
			SimpleDateFormat formator = new SimpleDateFormat(" MM/dd/yyyy HH:mm");
			this.lastUpdateText.setText(this.activity.getString(R.string.view_pull_to_refresh_last_update) + formator.format(new Date()));
			this.resetHeader();
			this.firstMove = true;
			this.startY = 0;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.pullListener != null) {// 监听不为空
			int height = this.getHeight();
			int scrollDown = this.computeVerticalScrollExtent();
			int scrollOffset = this.computeVerticalScrollOffset();
			int scrollTotal = this.computeVerticalScrollRange();

			// pos estimates the content offset of the viewport, and mid scales it to a y inside
			// the view. With offset 50, range 1000, extent 200 and height 800, pos = 50 + 0.05 ×
			// 200 = 60 and mid = 800 × 0.06 = 48.
			double pos = scrollOffset + (double) scrollOffset / scrollTotal * scrollDown;

			int mid = (int) (height * (pos / scrollTotal));

			int position = pointToPosition(0, mid);

			int childIndex = position - firstVisibleItem;

			if (position >= 0 && childIndex >= 0) {// 点移动在该空间内
				View child = this.getChildAt(childIndex);

				if (child != null && child != this.headerView && child != this.footerSpacer && child != this.footerBar) {// 排除headerView跟空白位
					Selectable listener = this.pullListener;
				}
			}
		}

		if (this.hasScrolled && this.loadListener != null) {
			Loadable listener = this.loadListener;
		}
		if (this.scrollCallback != null) {
			if (firstVisibleItem > 15) {
				Marker callback = this.scrollCallback;
			} else {
				Marker callback = this.scrollCallback;
			}
		}

		// This runs only during a finger drag. When item 0 is visible, a header whose bottom
		// passes headerHeight or whose top drops below 0 switches to release. Shrinking back
		// switches to pull, and the arrow flips down only if it had left TAP_TO_REFRESH.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && headerState != REFRESHING) {

			if (firstVisibleItem == 0) {// firstVisibleItem滚动到头时
				arrowView.setVisibility(View.VISIBLE);
				if ((headerView.getBottom() > headerHeight || headerView.getTop() > 0) && headerState != RELEASE_TO_REFRESH) {// 下啦幅度大于headerHeight
					headerText.setText(R.string.view_pull_to_refresh_release_label);
					arrowView.clearAnimation();
					arrowView.startAnimation(flipUp);
					headerState = RELEASE_TO_REFRESH;
				} else if (headerView.getBottom() <= headerHeight && headerState != PULL_TO_REFRESH) {// 下啦幅度小于等于headerHeight
					headerText.setText(R.string.view_pull_to_refresh_pull_label);
					if (headerState != TAP_TO_REFRESH) {
						arrowView.clearAnimation();
						arrowView.startAnimation(flipDown);
					}
					headerState = PULL_TO_REFRESH;
				}
			} else {
				arrowView.setVisibility(View.GONE);
				resetHeader();
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0 && headerState != REFRESHING) {
			// A fling that reaches the top scrolls to item 1 to hide the header again.
			// skipSelection is set so that move posts no RefreshRunnable.
			skipSelection = true;
			setSelection(1);
		}

		if (footerBar != null) {
			footerBar.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for onScroll, which treats drags and flings differently.
		this.scrollState = scrollState;

		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && !hasScrolled) {
			hasScrolled = true;
		}

		if (footerBar != null) {
			footerBar.scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int curY = (int) event.getY();// 滑动位置
		// With no adapter, or while a refresh is running, the event is consumed without calling
		// super, so the list does not scroll.
		if (this.getAdapter() != null && !this.refreshing) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.startY = curY;// 记录起始滑动点
				break;
			case MotionEvent.ACTION_MOVE:
				int mY = (int) event.getY();// 当前滑动点位置

				// On the first move after a reset, while startY is still 0, startY is placed one
				// header height above the finger so the padding starts at 0.
				if (this.firstMove && this.startY == 0) {// 第一次滑动
					this.firstMove = false;
					this.startY = mY - this.headerHeight;
				}
				// While the header is off-screen the start point follows the finger, so the padding
				// starts at 0 once the header comes into view.
				if (getFirstVisiblePosition() != 0) {
					this.startY = mY - this.headerHeight;
					break;
				}

				// Padding grows at 1/2.5 of the drag. With startY 100 and headerHeight 60, a
				// finger at 260 gives (260 - 160) / 2.5 = 40px. Moving above the start gives
				// negative padding, which pulls the header up.
				int padding = (int) ((mY - (this.startY + this.headerHeight)) / 2.5);
				headerView.setPadding(headerView.getPaddingLeft(), padding, headerView.getPaddingRight(), headerView.getPaddingBottom());

				break;
			case MotionEvent.ACTION_UP:// 滑动结束
				if (!isVerticalScrollBarEnabled()) {
					setVerticalScrollBarEnabled(true);
				}
				int firstPos = getFirstVisiblePosition();

				// On release at the top, a header in RELEASE_TO_REFRESH that still reaches
				// headerHeight starts a refresh. Otherwise a short or partly hidden header resets
				// and the list scrolls to item 1 with no RefreshRunnable posted.
				if (firstPos == 0 && headerState != REFRESHING) {
					if ((headerView.getBottom() >= this.headerHeight || headerView.getTop() > 0) && headerState == RELEASE_TO_REFRESH) {
						headerState = REFRESHING;// 切换刷新状态
						this.showRefreshingHeader();
						this.triggerRefresh();
					} else if (headerView.getBottom() <= headerHeight || headerView.getTop() < 0) {// 重置头
						this.resetHeader();
						this.skipSelection = true;
						setSelection(1);
					}
				}
				break;
			default:
				break;
			}

			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setSelection(final int position) {
		super.setSelection(position);
		if (position == 1) {
			if (this.skipSelection) {
				this.skipSelection = false;
			} else {
				this.post(new RefreshRunnable(this));
			}
		}
	}
}
