/*
 * Greeting-card template page that lists cards in a grid through a MoChatAdapter built over the
 * cards list. The first onResume shows a progress label and starts CardApi.getChatContents with a
 * MyCardLoadCallback that receives this activity. The flag then blocks reloading on later resumes.
 * The back button finishes the page through a FinishClickListener.
 */
package cn.beldavel.ihclock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.MoChatAdapter;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihclock.service.CardApi;
import cn.beldavel.ihold.entity.MoChatContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 贺卡模板页面.
 */
public class ClockMyCardActivity extends IHClockActivity {
	private GridView cardGrid;
	private Button backButton, hideButton;
	/**
	 * Package-visible and handed by reference to cardAdapter in onCreate, so the adapter reads
	 * whatever this same list instance holds.
	 */
	List<MoChatContent> cards = new ArrayList<MoChatContent>();
	MoChatAdapter cardAdapter;
	private boolean showWaitingWhenShow = true;// 打开页面时显示加载程序

	/** 是否已设置船票等级 */
	static boolean hasShipTicket() {
		// Any nonzero stored level counts as set, including negative values; only 0 means none.
		return SettingStore.getInt(SettingKey.SHIP_TICKET_LEVEL) != 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_mycard);
		// 界面控件
		cardGrid = (GridView) findViewById(R.id.mycardGridView);
		backButton = (Button) findViewById(R.id.backButton);
		hideButton = (Button) findViewById(R.id.hiddenButton);
		cardAdapter = new MoChatAdapter(cards, this);
		cardGrid.setAdapter(cardAdapter);
		// 监听器
		backButton.setOnClickListener(new FinishClickListener(this));
		hideButton.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首次显示时载入贺卡
		if (showWaitingWhenShow) {
			// The progress label is shown before the request starts, and the flag is cleared
			// straight after the call without waiting for the callback.
			tryShowProgress(R.string.ih_progresslabel_cardrefresh);
			CardApi.getChatContents(new MyCardLoadCallback(this));
			showWaitingWhenShow = false;
		}
	}
}
