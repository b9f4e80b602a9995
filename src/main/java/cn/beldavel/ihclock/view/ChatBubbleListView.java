/*
 * A list without dividers that shows one extra row above its items for loading older entries. The
 * row holds a progress bar and a label and has three states: hidden, loading with the spinner
 * showing, and idle with only the label showing. Any click listener passed to
 * setFooterClickListener is attached to that row. Fields named footer refer to this top row.
 */
package cn.beldavel.ihclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;

public class ChatBubbleListView extends ListView {
	private View footerView;
	private Context context;
	private TextView footerText;
	private ProgressBar progressBar;

	public ChatBubbleListView(Context context) {
		super(context);
		initView(context);
	}

	public ChatBubbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ChatBubbleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.setDivider(null);
		this.footerView = UiUtil.inflateCached(R.layout.view_chat_list_header);
		int footerHeight = UiUtil.dpToPx(36.66f);
		footerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, footerHeight));
		// Starts hidden, so the list shows no loading row until showLoading or showLoadEnd is
		// called.
		footerView.setVisibility(View.GONE);

		this.progressBar = (ProgressBar) footerView.findViewById(R.id.pbGetMore);
		this.footerText = (TextView) footerView.findViewById(R.id.tvGetMore);
		// Older messages load at the top, so the loading row sits above the first message.
		addHeaderView(footerView);
	}

	public final void setFooterClickListener(OnClickListener onClickListener) {
		this.footerView.setOnClickListener(onClickListener);
	}

	/**
	 * 显示页面加载中的状态
	 * 
	 * @return 如果已进行状态切换，返回true
	 */
	public final boolean showLoading() {
		// The method returns false and changes nothing when the row and the spinner are both
		// already visible. Callers can use that result to avoid starting a second load.
		boolean noAction = (this.progressBar.getVisibility() == View.VISIBLE && this.footerView.getVisibility() == View.VISIBLE);
		if (!noAction) {
			this.footerText.setText(R.string.social_chat_geting_more);
			// The footer is made visible along with the progress bar.
			this.progressBar.setVisibility(View.VISIBLE);
			this.footerView.setVisibility(View.VISIBLE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示页面加载完毕的状态
	 */
	public final void showLoadEnd() {
		this.footerText.setText(R.string.social_chat_get_more);
		this.progressBar.setVisibility(View.GONE);
		// The row stays visible with the spinner hidden, so its label can still be tapped to ask
		// for more.
		this.footerView.setVisibility(View.VISIBLE);
	}

	public final void hideFooter() {
		// Hides the row and everything in it. The next showLoading call then returns true, because
		// the row is no longer visible.
		this.footerView.setVisibility(View.GONE);
	}

	public final boolean isFooterShown() {
		return this.footerView.getVisibility() == View.VISIBLE;
	}
}
