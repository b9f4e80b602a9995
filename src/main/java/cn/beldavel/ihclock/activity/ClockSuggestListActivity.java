/*
 * Shows a pull-to-refresh list of clock suggestions drawn from the shared `suggests` list that
 * SuggestAdapter displays. Every load goes through loadSuggests, which asks ClockSuggestApi for
 * one page in the current sortField order and passes the result to a ClockSuggestCallback built
 * with that page index. A sort choice made in ClockSortPopup arrives in onMessage, which updates
 * the label and restarts the list refresh. Adding a suggestion opens ClockAddSuggestActivity with
 * request code 26, and a successful return reloads the first page.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.SuggestAdapter;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihclock.service.ClockSuggestApi;
import cn.beldavel.ihclock.view.ClockSortPopup;
import cn.beldavel.ihclock.view.PullToRefreshAndMoreListView;

import java.util.ArrayList;
import java.util.List;

public class ClockSuggestListActivity extends IHClockActivity implements View.OnClickListener {

	/**
	 * The adapter receives this exact list instance in onCreate, so assigning a new list to the
	 * field would leave the adapter showing the old one.
	 */
	List<MaClockSuggest> suggests = new ArrayList<MaClockSuggest>();
	PullToRefreshAndMoreListView suggestListView;
	TextView emptyAddButton;
	SuggestAdapter suggestAdapter;
	/**
	 * onMessage treats "id" as the newest-first order and shows the sort_new label; any other
	 * value shows the sort_hot label.
	 */
	String sortField = "id";
	long lastId = 0;
	
	
	private TextView sortText;
	private TextView addButton;
	private LinearLayout sortLayout;
	private ImageView sortArrow;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_suggest_list);
		
		sortLayout = (LinearLayout) findViewById(R.id.sortLayout);
		sortArrow = (ImageView) findViewById(R.id.sortArrow);
		sortText = (TextView) findViewById(R.id.title);
		addButton = (TextView) findViewById(R.id.more_button);
		
		suggestListView = (PullToRefreshAndMoreListView) findViewById(R.id.suggestListView);
		emptyAddButton = (TextView) findViewById(R.id.emptyAddButton);
		
		sortLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		emptyAddButton.setOnClickListener(this);

		suggestAdapter = new SuggestAdapter(this, suggests);
		suggestListView.setAdapter(suggestAdapter);
		suggestListView.setOnRefreshListener(new ClockSuggestPager(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting queues the refresher on the list view's UI thread, so it runs after the current
		// resume work has finished.
		suggestListView.post(new SuggestListRefresher(this));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 26 matches the request code used in onClick, and only a RESULT_OK return triggers a
		// reload. The reload fetches page 0 with 10 items in the current sort.
		if (requestCode == 26 && resultCode == RESULT_OK) {
			loadSuggests(0,10,sortField);
		}
	}
	@Override
	public void onClick(View v) {
		if (v == sortLayout) {
			ClockSortPopup clockSortPopup = new ClockSortPopup(this);
			clockSortPopup.showAt(sortArrow,sortField);
		}
		else if (v == addButton || v == emptyAddButton) {
			Intent addSuggestIntent = new Intent(this, ClockAddSuggestActivity.class);
			// The extra is stored as a byte, so the receiving activity must read it as a byte.
			addSuggestIntent.putExtra("schemeType",(byte) 32);
			startActivityForResult(addSuggestIntent, 26);
		}
	}
	@Override
	public final void onNotice() {
		// Starts the list view's own refresh instead of calling loadSuggests directly.
		suggestListView.beginRefresh();
	}
	@Override
	public final void onMessage(String sortField) {
		// Only the exact value "id" selects the newest label.
		if (sortField.equals("id")) {
			sortText.setText(UiUtil.getString(R.string.sort_new));
		}
		else {
			sortText.setText(UiUtil.getString(R.string.sort_hot));
		}
		// The field is stored before beginRefresh so the refresh that follows already uses the new
		// order.
		this.sortField = sortField;
		suggestListView.beginRefresh();
	}
	
	
	public final void loadSuggests(Integer pageIndex, Integer pageSize, String sortField) {
		// The callback receives the same pageIndex that was requested.
		ClockSuggestApi.listSuggestions(pageIndex, pageSize, sortField, new ClockSuggestCallback(this, pageIndex));
	}
}
