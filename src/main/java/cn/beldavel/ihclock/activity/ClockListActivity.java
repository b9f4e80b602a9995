/*
 * Shows the user's own clocks, a send-log list and a preset grid as pages of a ScrollLayout, with
 * a tab strip marking the current page. onCreate binds the views and attaches adapters over empty
 * placeholder data. Each onResume reloads the clocks from storage, jumps to page 1 and highlights
 * its tab. Only the first resume also runs the login and backup check and a delayed task. The
 * clocks list and selectedClock are shared with ClockListAdapter and the popup, while refreshTask
 * is posted on handler after loads and removed on pause. The static pendingPage lets other code
 * pick the page shown on the next resume.
 */
package cn.beldavel.ihclock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ClockListAdapter;
import cn.beldavel.ihclock.adapter.ClockViewHolder2;
import cn.beldavel.ihclock.adapter.HintCardView;
import cn.beldavel.ihclock.adapter.PresetAdapter;
import cn.beldavel.ihclock.adapter.SendLogAdapter;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.view.ClockOperationPopup;
import cn.beldavel.ihclock.view.ScrollLayout;
import cn.beldavel.ihold.api.DataBackupApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ClockListActivity extends IHClockActivity implements View.OnClickListener {
	/**
	 * Read and cleared at the end of onResume, after the default page 1 is set, so a value stored
	 * before the activity resumes overrides that default exactly once.
	 */
	public static Integer pendingPage = null;
	
	ScrollLayout scrollLayout;
	private LinearLayout emptyLayout;
	ListView sendLogList;
	private List<SendLog> sendLogs;
	private SendLogAdapter sendLogAdapter;
	private TextView emptyText;
	private PresetAdapter gridAdapter;
	private GridView gridView;
	String[] gridItems;
	AudioManager audioManager;
	/**
	 * Captured once in onCreate from AudioManager; the code here never refreshes it.
	 */
	int ringerMode;
	private ImageView tabIcon1;
	private ImageView tabIcon2;
	private ImageView tabIcon3;
	private TextView tabLabel1;
	private TextView tabLabel2;
	private TextView tabLabel3;
	private TextView tabLabel4;
	private TextView tabLabel5;
	private TextView tabLabel6;
	private ImageView tabMark1;
	private ImageView tabMark2;
	
	private ClockListAdapter clockAdapter;
	List<MaClock> clocks;
	private ListView clockList;
	private Festival holidayScheme;
	private View footerView;
	
	TextView cardCount;
	TextView cardTitle;
	TextView cardSubtitle;
	TextView cardTime;
	TextView cardContent;
	ImageView cardIcon;
	TextView cardHint;
	Button sendCardButton;
	/**
	 * Reset to null by every reloadClocks, set by setSelectedClock, and cleared by
	 * removeInvalidClocks when the selected clock is dropped.
	 */
	MaClock selectedClock = null;
	TextView addClockButton;
    private RelativeLayout cardRow1;
    private RelativeLayout cardRow2;
    private RelativeLayout cardRow3;

	
	private boolean firstResume;
	private Handler uiHandler;
	/**
	 * Set to true by onListScrollStarted, which is wired through ClockListScrollListener on the
	 * send-log list.
	 */
	boolean refreshNeeded = false;
	private ClockOperationPopup clockPopup;
	long lastClickTime = 0L;
	/**
	 * Stamped with the wall-clock time at the end of each reloadClocks.
	 */
	long lastLoadTime = 0L;
	/**
	 * Both objects are built with this activity. refreshTask is queued by reloadClocks and by
	 * setSelectedClock(clock, false), and unqueued in onPause and at the start of reloadClocks.
	 */
	Handler handler = new ClockListRefreshHandler(this);
	Runnable refreshTask = new ClockListStartTask(this);

	/**
	 * Both marks are hidden first so that exactly one ends up visible. Index 0 highlights icon 1
	 * and labels 1–2 under mark 1, and 1 highlights icon 2 and labels 3–4, also under mark 1. Any
	 * other value, not only 2, falls to the last branch: icon 3, labels 5–6 and mark 2. For
	 * example, onResume calls selectTab(1), so labels 3 and 4 turn red and the rest gray.
	 */
	final void selectTab(int index) {
		tabMark1.setVisibility(View.GONE);
		tabMark2.setVisibility(View.GONE);
		if (index == 0) {
			tabIcon1.setImageResource(R.drawable.tab_clock);
			tabIcon2.setImageResource(R.drawable.task_box_icon);
			tabIcon3.setImageResource(R.drawable.task_box_icon);
			tabLabel1.setTextColor(Color.RED);
			tabLabel2.setTextColor(Color.RED);
			tabLabel3.setTextColor(0xFF999999);
			tabLabel4.setTextColor(0xFF999999);
			tabLabel5.setTextColor(0xFF999999);
			tabLabel6.setTextColor(0xFF999999);
			tabMark1.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			tabIcon1.setImageResource(R.drawable.task_box_icon);
			tabIcon2.setImageResource(R.drawable.tab_clock);
			tabIcon3.setImageResource(R.drawable.task_box_icon);
			tabLabel1.setTextColor(0xFF999999);
			tabLabel2.setTextColor(0xFF999999);
			tabLabel3.setTextColor(Color.RED);
			tabLabel4.setTextColor(Color.RED);
			tabLabel5.setTextColor(0xFF999999);
			tabLabel6.setTextColor(0xFF999999);
			tabMark1.setVisibility(View.VISIBLE);
		} else {
			tabIcon1.setImageResource(R.drawable.task_box_icon);
			tabIcon2.setImageResource(R.drawable.task_box_icon);
			tabIcon3.setImageResource(R.drawable.tab_clock);
			tabLabel1.setTextColor(0xFF999999);
			tabLabel2.setTextColor(0xFF999999);
			tabLabel3.setTextColor(0xFF999999);
			tabLabel4.setTextColor(0xFF999999);
			tabLabel5.setTextColor(Color.RED);
			tabLabel6.setTextColor(Color.RED);
			tabMark2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The popup is created on first use and then reused for every later clock and anchor.
	 */
	public final void showClockPopup(MaClock clock, View anchor, int offsetX) {
		if (clockPopup == null) {
			clockPopup = new ClockOperationPopup(this);
		}
		clockPopup.showAt(clock, anchor, offsetX);
	}

	/**
	 * A null clock is ignored completely. Only list rows that currently exist as child views get
	 * their check box updated. Rows are matched by id with equals, so a different MaClock instance
	 * with the same id still counts as selected. Children without a ClockViewHolder2 tag, such as
	 * the footer, are skipped by the null check.
	 */
	public final void setSelectedClock(MaClock clock, boolean updateAdapter) {
		if ((clock != null)) {
			selectedClock = clock;

			// When the caller does not ask for an adapter update, the refresh task is queued
			// instead.
			if (!updateAdapter) {
				handler.post(refreshTask);
			}

			int count = clockList.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = clockList.getChildAt(i);
				ClockViewHolder2 holder = (ClockViewHolder2) view.getTag();
				if (holder != null) {
					if ((holder.clock != null)
							&& holder.clock.getId().equals(
									selectedClock.getId())) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				}
			}

		}
	}
	
	/**
	 * With checkStatus false this only notifies the adapter. Otherwise it keeps clocks whose
	 * status is 1, 2 or 3, the same set reloadClocks queries. It drops the selection if the
	 * selected clock is removed, re-sorts, and calls ClockHelper.startClockService with (byte) 2
	 * and false before notifying.
	 */
	public final void removeInvalidClocks(boolean checkStatus) {
		if (checkStatus) {
			Iterator<MaClock> iterator = clocks.iterator();
			while (iterator.hasNext()) {
				MaClock item = iterator.next();
				if (item.status.byteValue() == 1
						|| item.status.byteValue() == 2
						|| item.status.byteValue() == 3) {
				} else {
					// remove invalid status clocks
					if (selectedClock != null) {
						if (item.getId().equals(selectedClock.getId())) {
							// we need a newly selected clock
							selectedClock = null;
						}
					}
					iterator.remove();
					clocks.remove(item);
				}
			}
			// The sort uses MaClock's own ordering, the same one reloadClocks applies, so rows
			// keep a consistent order after removals.
			Collections.sort(clocks);
			ClockHelper.startClockService(this, (byte) 2, false);
		}
		
		clockAdapter.notifyDataSetChanged();
	}

	public final void scrollToPage(int page) {
		scrollLayout.snapToScreen(page);
	}

	public static void showToast(String msg) {
		UiUtil.showToast(msg);
	}

	/**
	 * The pending refreshTask is removed first, so after the post at the end at most one copy from
	 * this path is queued. The adapter is created on the first call and reused afterwards through
	 * setClocks. The selection is reset because the rows are rebuilt.
	 */
	public final void reloadClocks() {
		handler.removeCallbacks(refreshTask);

		// The three placeholders receive "1", "2" and "3" from Byte.toString.
		clocks = MaClock.query(MaClock.class,
				"status = ? or status = ? or status = ?",
				new String[] {
						Byte.toString((byte) 1),
						Byte.toString((byte) 2),
						Byte.toString((byte) 3) });

		Collections.sort(clocks);

		if (clockAdapter == null) {
			clockAdapter = new ClockListAdapter(this, clocks);
			clockList.setAdapter(clockAdapter);
		} else {
			clockAdapter.setClocks(clocks);
			clockAdapter.notifyDataSetChanged();
		}

		selectedClock = null;

		lastLoadTime = System.currentTimeMillis();

		handler.post(refreshTask);
	}

	public final MaClock getSelectedClock() {
		return selectedClock;
	}

	/**
	 * The empty layout is shown by default and swapped for the list only when the query returns
	 * rows. The same sendLogs instance is refilled with clear and addAll because SendLogAdapter
	 * was given that list in onCreate. On a null or empty result the old entries stay in the list
	 * but are hidden.
	 */
	public final void loadSendLogs() {
		List<SendLog> data = SendLog.query(SendLog.class,
				"status!=9 order by triggerTime desc");
		sendLogList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);

		if (data != null && data.size() > 0) {
			sendLogList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			sendLogs.clear();
			sendLogs.addAll(data);
			sendLogAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the empty placeholder adapter set in onCreate with one built from the
	 * app_index_items string array.
	 */
	public final void loadGridAdapter() {
		gridItems = this.getResources().getStringArray(R.array.app_index_items);
		gridAdapter = new PresetAdapter(gridItems, this);
		gridView.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * For action 3 the notice carries the success and failure counts. The matching SendLog is
	 * updated only when every send succeeded; for example, count 5 and success 5 stores 5 and 0,
	 * while count 5 and success 4 leaves the log unchanged. Any other action shows the reset
	 * notice. Then every visible row whose content view is tagged with logId gets the text.
	 */
	@Override
	public final void onDataChanged(Long clockId, Long logId, byte trigger, byte action,
			int count, int success, int failure) {
		super.onDataChanged(clockId, logId, trigger, action, count, success, failure);

		String text = "";
		if(action == 3) {
			text = getResources().getString(R.string.send_send_notice, success, failure);
			
			if(count == success) {
				for(SendLog log : sendLogs) {
					if(log.getId().equals(logId)) {
						log.succeed = success;
						log.failed = failure;
					}
				}
				sendLogAdapter.notifyDataSetChanged();
			}
		}else{
			text = getResources().getString(R.string.send_reset_notice);
		}

		int count2 = sendLogList.getChildCount();
		for (int i = 0; i < count2; i++) {
			View view = sendLogList.getChildAt(i);
			HintCardView holder = (HintCardView) view.getTag();
			// The tag is compared with equals against a Long, so a row matches only if its content
			// view is tagged with a Long of the same value.
			if(holder.contentView.getTag().equals(logId)) {
				holder.contentView.setText(text);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == sendCardButton) {// SEND_CARD_NOW
			if(selectedClock != null){				
				ClockHelper.dispatchClockAlarm(this, selectedClock);
			}
		}else if(view == cardRow1) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.HOLIDAY_CARD.getTypeCode(), null, null);
		}else if(view == cardRow2) {
			// mainActivity comes from the IHClockActivity base class.
			mainActivity.showContactPicker();
		}else if(view == cardRow3) {
			ClockLauncher.startAddClockForUser(this, ReminderKind.HOLIDAY_CARD.getTypeCode(), null, null);
			
		}else if(view == addClockButton) {
			// Does nothing when there is no upcoming festival. A non-empty festival key opens the
			// general add screen with schemeType 6 and the key as holidayCode; a null or empty key
			// sends schemeType 5 alone.
			if (holidayScheme != null) {
				String holiday = holidayScheme.getKey();
				Intent intent = new Intent(this, ClockAddGeneralActivity.class);
				if (holiday != null && !holiday.equals("")) {
					intent.putExtra("schemeType",
							(byte) 6);
					intent.putExtra("holidayCode", holiday);
				} else {
					intent.putExtra("schemeType",
							(byte) 5);
				}
				this.startActivity(intent);
			}
		}else if(view == emptyLayout) {
			ClockLauncher.startAddClock(this, ReminderKind.HOLIDAY_SMS.getTypeCode());
		}

	}

	/**
	 * Views are looked up before any listener or adapter is attached. The holiday footer exists
	 * only when Festival.nextFestival returns a scheme, so cardRow1–3 stay null otherwise. The
	 * send-log and grid adapters start on empty data that loadSendLogs and loadGridAdapter fill
	 * later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_list);

		uiHandler = new Handler();
		clockList = (ListView) findViewById(R.id.clock_list_clock);
		addClockButton = (TextView)findViewById(R.id.clock_list_add);
		emptyLayout = (LinearLayout) findViewById(R.id.send_list_empty_layout);
		cardCount = (TextView) findViewById(R.id.clock_list_card_num);
		cardTitle = (TextView) findViewById(R.id.clock_list_card_title);
		cardSubtitle = (TextView) findViewById(R.id.clock_list_card_subtitle);
		cardTime = (TextView) findViewById(R.id.clock_list_card_time);
		cardContent = (TextView) findViewById(R.id.clock_list_card_body);
		cardIcon = (ImageView) findViewById(R.id.clock_list_card_image);
		cardHint = (TextView) findViewById(R.id.clock_list_card_hint);
		sendCardButton = (Button) findViewById(R.id.clock_list_send_card_button);

		tabIcon1 = (ImageView) findViewById(R.id.clock_list_tab_icon1);
		tabIcon2 = (ImageView) findViewById(R.id.clock_list_tab_icon2);
		tabIcon3 = (ImageView) findViewById(R.id.clock_list_tab_icon3);
		tabLabel1 = (TextView) findViewById(R.id.clock_list_tab_label1);
		tabLabel2 = (TextView) findViewById(R.id.clock_list_tab_label2);
		tabLabel3 = (TextView) findViewById(R.id.clock_list_tab_label3);
		tabLabel4 = (TextView) findViewById(R.id.clock_list_tab_label4);
		tabLabel5 = (TextView) findViewById(R.id.clock_list_tab_label5);
		tabLabel6 = (TextView) findViewById(R.id.clock_list_tab_label6);
		tabMark1 = (ImageView) findViewById(R.id.clock_list_tab_indicator1);
		tabMark2 = (ImageView) findViewById(R.id.clock_list_tab_indicator2);

		sendLogList = (ListView) findViewById(R.id.send_list_log_list);
		emptyText = (TextView) findViewById(R.id.send_list_empty_label);
		gridView = (GridView) findViewById(R.id.clock_list_app_index_gridview);
		scrollLayout = (ScrollLayout) findViewById(R.id.clock_list_scroll_layout);

		scrollLayout.setOnScreenChangeListener(new ClockListPagingListener(this));
		sendCardButton.setOnClickListener(this);
		addClockButton.setOnClickListener(this);
		emptyLayout.setOnClickListener(this);

		// add friend cards from holiday scheme
		holidayScheme = Festival.nextFestival();
		if (holidayScheme != null) {
			footerView = UiUtil.inflateCached(
					R.layout.clock_list_card_footer);

			cardRow1 = (RelativeLayout) footerView
					.findViewById(R.id.holiday_card_row_1);
			cardRow2 = (RelativeLayout) footerView
					.findViewById(R.id.holiday_card_row_2);
			cardRow3 = (RelativeLayout) footerView
					.findViewById(R.id.holiday_card_row_3);
			cardRow1.setOnClickListener(this);
			cardRow2.setOnClickListener(this);
			cardRow3.setOnClickListener(this);

			cardRow1.setVisibility(View.GONE); // only show two rows
			// The footer is added here in onCreate, before reloadClocks first calls setAdapter
			// from onResume; older ListView versions accept footers only before an adapter is set.
			clockList.addFooterView(footerView);
			footerView.setOnClickListener(this);
			
			addClockButton.setText(UiUtil.getString(R.string.clock_list_button_holiday));
		} 
		
		sendLogs = new ArrayList<SendLog>();
		sendLogAdapter = new SendLogAdapter(sendLogs, this);
		sendLogList.setAdapter(sendLogAdapter);

		gridItems = new String[] {};
		gridAdapter = new PresetAdapter(gridItems, this);
		gridView.setAdapter(gridAdapter);

		sendLogList.setOnScrollListener(new ClockListScrollListener(this));

		// Makes the login, backup and delayed-task block in onResume run only once per activity
		// instance.
		firstResume = true;

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		ringerMode = audioManager.getRingerMode();
	}

	// From the first touch scroll on, scrolling hides the rows' hints.
	void onListScrollStarted() {
		refreshNeeded = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops a queued refresh from running while the activity is not in the foreground.
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Logger.logInfo("ClockListActivity.onResume()");

		reloadClocks();

		scrollLayout.setToScreen(1);
		selectTab(1);

		if (firstResume) { 
			// The backup fetch starts only if the user is logged in and BACKUP_CHECKED is not yet
			// set; the progress dialog is raised before the asynchronous call returns through
			// ClockBackupCallback.
			if (ClockLauncher.checkLoginAndPrompt(this, false)) {
				// login
				if (!SettingStore.getBoolean(SettingKey.BACKUP_CHECKED)) {
					// show progress while the backup is fetched
					tryShowProgress(R.string.login_backup_message);

					DataBackupApi.fetchBackup(new ClockBackupCallback(this));
				}
			}

			// This is queued one second after the first resume only, because firstResume is
			// cleared right after.
			uiHandler.postDelayed(new ClockListRefreshTask(this), 1000L);

			firstResume = false;
		}

		if (pendingPage != null) {
			scrollToPage(pendingPage.intValue());
			pendingPage = null;
		}
	}
}
