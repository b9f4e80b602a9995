/*
 * A bottom row for a list that tracks two flags: whether the row is shown and whether a load is
 * running. showFooter and hideFooter change its visibility and height and return true only when
 * the state actually changes. startLoadMore and finishLoadMore swap the label and the spinner, and
 * the flag stops a second start. Clicks and scroll events go through helper listeners bound to
 * this bar, and the owning list forwards its scroll callbacks to scrollListener.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

public class ListFootMoreBar extends RelativeLayout {

	boolean loading = false;
	/**
	 * Starts true to match the visible full-height row that init sets up.
	 */
	boolean footerShown = true;
	OnLoadMoreListener loadMoreListener = null;
	private int pageSize = 10;
	/**
	 * Height in dp, converted to pixels each time the row is given full height.
	 */
	private float barHeight = 50;
	boolean unused = false;
	private ProgressBar progressBar;
	private TextView loadingText;
	public AbsListView.OnScrollListener scrollListener = new FootMoreScrollListener(this);

	/**
	 * Every constructor calls this, so the row starts 50dp tall and passes its clicks to
	 * FootMoreClickListener.
	 */
	private void init() {
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, UiUtil.dpToPx(barHeight)));
		this.setOnClickListener(new FootMoreClickListener(this));
	}

	public ListFootMoreBar(Context context) {
		super(context);
		init();
	}

	public ListFootMoreBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListFootMoreBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The progress bar and label are looked up by id on first use and then cached. R.id.pbFooter
	 * and R.id.tvHint must exist among this view's children by then.
	 */
	private ProgressBar getProgressBar() {
		if (this.progressBar == null) {
			this.progressBar = (ProgressBar) this.findViewById(R.id.pbFooter);
		}
		return this.progressBar;
	}

	private TextView getLoadingText() {
		if (this.loadingText == null) {
			this.loadingText = (TextView) this.findViewById(R.id.tvHint);
		}
		return this.loadingText;
	}

	public final void setLoadMoreListener(final OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public final boolean isFooterShown() {
		return this.footerShown;
	}

	public final boolean showFooter() {
		boolean success = false;
		if (!this.footerShown) {
			this.setVisibility(View.VISIBLE);
			this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, UiUtil.dpToPx(barHeight)));
			this.footerShown = true;
			success = true;
		}
		return success;
	}

	public final boolean hideFooter() {
		boolean success = false;
		if (this.footerShown) {
			// Setting the height to 1px and the visibility to GONE leaves the row taking no useful
			// space in the list. The flag makes a repeat call return false.
			this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			this.setVisibility(View.GONE);
			this.footerShown = false;
			success = true;
		}
		return success;
	}

	public final boolean startLoadMore() {
		boolean success = false;
		// A call made while a load is running returns false and changes nothing. Only
		// finishLoadMore clears the flag.
		if (!this.loading) {
			this.loading = true;
			this.getLoadingText().setText(R.string.system_waiting);
			this.getProgressBar().setVisibility(View.VISIBLE);
			success = true;
		}
		return success;
	}

	public final void finishLoadMore() {
		this.loading = false;
		this.getLoadingText().setText(R.string.system_more);
		this.getProgressBar().setVisibility(View.GONE);
	}

	public final boolean isLoading() {
		return this.loading;
	}

}
