/*
 * Drives the messages screen: a chat list, a recommended-user list, three card buttons that open
 * one shared type popup, and links to friend selection, friend adding, sharing and clock creation.
 * onResume reloads chats and recommended users when no load is recorded or a newer chat sync
 * exists, and each load shows a wait indicator and hands a callback this activity. The rotating
 * send menu in sendHelper is closed after every click, on each resume and in onMessage. Picking
 * one friend returns through onActivityResult and opens a chat with that user.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.beldavel.android.gesture.GestureTouchListener;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ChatListAdapter;
import cn.beldavel.ihclock.adapter.UserListAdapter;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.RotateToggleHandler;
import cn.beldavel.ihclock.helper2.ShareHelper;
import cn.beldavel.ihclock.view.ClockTypePopup;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;

public class SocialMessageListActivity extends IHClockActivity implements View.OnClickListener{

	ListView chatList;
	ChatListAdapter chatAdapter;
	ListView friendListView;
	UserListAdapter friendAdapter;
	
	List<MoUser> friends;
	List<MoChat> chats;
	private GestureTouchListener dataHelper;
	private Button firstCardButton;
	private Button secondCardButton;
	private Button thirdCardButton;
	private Button selectFriendButton;
	private Button addFriendButton;
	private Button helpButton;
	private TextView topText;
	private TextView refreshText;
	private TextView greetingText;
	private RelativeLayout holidayCardLayout;
	private RelativeLayout ecsLayout;
	private RelativeLayout hiddenLayout;

	private ScrollView scrollView;
	private RotateToggleHandler sendHelper = null;
	private ClockTypePopup shareDialog;

	// Sizes the list so that all of its rows are shown
	void setListHeight(ListView view, List<?> list) {
		// Each row counts as 60.6 dip, so 3 items give dpToPx(181.8F). A null or empty list gives
		// a height of 0.
		int height = list != null && list.size() > 0 ? UiUtil.dpToPx(list.size() * 60.6F) : 0;
		// The height is written into the view's existing layout params, so the view must already
		// have them.
		view.getLayoutParams().height = height;
	}
	
	private void showSendDialog(String title,int[] typeIds){
        // The popup is made on first use and then reused, so all three card buttons share one
        // instance, anchored to the chat list.
        if (shareDialog == null) {
        	shareDialog = new ClockTypePopup(SocialMessageListActivity.this);
        }
        shareDialog.showForContacts(title,typeIds, chatList,null,null);
	}

	@Override
	public final void onMessage(String message){
		// Any incoming message closes the send menu.
		sendHelper.toggle(false);
	}

	public final void loadMessages(){
		tryShowProgress(R.string.system_waiting);
		ChatApi.fetchLatestChat(new ChatMessageCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==11){
			if(resultCode==RESULT_OK){
				// userIds is read as a single number, matching the selection request made in
				// onClick; Long.valueOf throws NumberFormatException if the extra is missing or
				// not numeric.
				Long tid=Long.valueOf(data.getStringExtra("userIds"));
				if(tid!=null){
					Intent intent=new Intent(this,SocialChatDetailActivity.class);
					intent.putExtra("targetUserId", tid);
					this.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v==firstCardButton) {
			showSendDialog(getResources().getString(R.string.pop_menu_title_sms), MainActivity.firstMenuIds);
		}else if (v==secondCardButton) {
			showSendDialog(getResources().getString(R.string.pop_menu_title_clock), MainActivity.secondMenuIds);
		}else if (v==thirdCardButton) {
			showSendDialog(getResources().getString(R.string.pop_menu_title_card), MainActivity.thirdMenuIds);
		}else if(v==selectFriendButton){
			// The result returns under request code 11, which onActivityResult turns into a chat
			// with the chosen user.
			Intent intent=new Intent(this,SocialSelectFriendActivity.class);
			intent.putExtra("isSingle", true);
			intent.putExtra("needMore", false);
			this.startActivityForResult(intent, 11);
		}else if(v==addFriendButton){
			Intent intent=new Intent(this,SocialAddFriendActivity.class);
			startActivity(intent);
		}else if(v==helpButton){
			ShareHelper.showShareDialog(this, (byte) 5);
		}else if(v==holidayCardLayout){
			ClockLauncher.startAddClockForUser(this,
					ReminderKind.HOLIDAY_CARD.getTypeCode(), null, null);
		}else if(v==ecsLayout){
			ClockLauncher.startAddReminderClock(this, Festival.ECS.getKey(),
					null, null);
		}else if(v==refreshText){
			loadFriendChats();
		}else if(v==greetingText){
			// Builds a fixed greeting card as JSON text in cardInfo and previews it; the sender
			// field is the current user's nickname, so UserApi.currentUser must be non-null or
			// this throws NullPointerException.
			MaClock clock=new MaClock();
			String msgInfo = "{\"cardId\":7,"
					+ "\"content\":\"亲，给您拜年啦！春节贺卡漂亮吗？您也可以发贺卡送给联系人好友（短信发送），还可成为好友免费发贺卡哦！\","
					+ "\"users\":[{\"to\":\"爱闹小秘书\",\"id\":1,\"type\":2,\"note\":\"爱闹小秘书\",\"name\":\"爱闹小秘书\"}],"
					+ "\"blessCode\":\"DAL\","
					+ "\"from\":\"" + UserApi.currentUser.nickName + "\","
					+ "\"cardPicUrl\":\"http://pic6.cards.example/pic_upload/card/201301/08/13c182aea2e2.jpg\"}";
			clock.cardInfo=msgInfo;
			ClockLauncher.previewRemoteClock(this, clock);
		}
		// Every click, handled or not, closes the send menu.
		sendHelper.toggle(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.social_message_list);		
		chatList=(ListView)findViewById(R.id.chat_list);
		firstCardButton=(Button)findViewById(R.id.send_first_menu);
		secondCardButton=(Button)findViewById(R.id.send_second_menu);
		thirdCardButton=(Button)findViewById(R.id.send_third_menu);
		selectFriendButton=(Button)findViewById(R.id.select_friend_button);
		addFriendButton=(Button)findViewById(R.id.btnToolbarAddFriend);
		helpButton=(Button)findViewById(R.id.btnToolbarShare);
		friendListView=(ListView)findViewById(R.id.chat_friend_list);
		topText=(TextView)findViewById(R.id.top_bar_text);
		refreshText=(TextView)findViewById(R.id.refresh_text);
		greetingText=(TextView)findViewById(R.id.greet_text);
		scrollView = (ScrollView) findViewById(R.id.page_refresh);
		holidayCardLayout=(RelativeLayout)findViewById(R.id.holiday_card_layout);
		ecsLayout=(RelativeLayout)findViewById(R.id.ecs_layout);
		hiddenLayout=(RelativeLayout)findViewById(R.id.hidden_layout);
		holidayCardLayout.setOnClickListener(this);
		ecsLayout.setOnClickListener(this);
		// Both layouts start hidden; ecsLayout still keeps its click listener, so it answers
		// clicks once shown.
		ecsLayout.setVisibility(View.GONE);
		hiddenLayout.setVisibility(View.GONE);
		
		// Both lists start empty and are wrapped by their adapters here.
		chats=new ArrayList<MoChat>();
		chatAdapter=new ChatListAdapter(chats, this);
		chatList.setAdapter(chatAdapter);
		
		friends=new ArrayList<MoUser>();
		dataHelper=new GestureTouchListener();
		friendAdapter=new UserListAdapter(this,friends);
		friendListView.setAdapter(friendAdapter);
		
		// Scroll and touch handling for the chat list and its scroll view live in listener classes
		// that receive this activity.
		chatList.setOnScrollListener(new MessageListScrollListener(this));
		
		scrollView.setOnTouchListener(new MessageListTouchListener(this));

		addFriendButton.setOnClickListener(this);
		thirdCardButton.setOnClickListener(this);
		selectFriendButton.setOnClickListener(this);
		secondCardButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		firstCardButton.setOnClickListener(this);
		refreshText.setOnClickListener(this);
		greetingText.setOnClickListener(this);
		// sendHelper is created last, yet onClick and onMessage call it, so both rely on onCreate
		// having finished.
		sendHelper = new RotateToggleHandler(this);
	}

	void loadFriendChats() {
		tryShowProgress(R.string.system_waiting);
		UserApi.getRecommendedUsers(new MessageUserCallback(this));
	}

	public long lastLoadTime=0;
	boolean loaded=false;
	@Override
	protected void onResume() {
		super.onResume();
		// lastLoadTime is not updated here, so after the first load only other code setting it
		// changes this check.
		if (lastLoadTime == 0 || lastLoadTime < ChatApi.lastChatSyncTime) {
			loadMessages();
			loadFriendChats();
		}
		sendHelper.toggle(false);
	}	
}
