/*
 * Shows another user's profile and turns taps on it into calls, chat, note edits, clock lists and
 * card creation. onCreate only looks up the views. The first onResume wires the click listeners
 * and reads "userId" from the intent, which defaults to 1. For id 1 it builds a robot user locally
 * and binds it at once; for any other id it shows progress and asks UserApi for the open profile
 * through ProfileLoadCallback. bindProfile fills the views from the shared user field and hides
 * the friend-only parts for non-friends. onClick and onActivityResult both dereference that field,
 * so it must be set before they run.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.util.DateUtil;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

public class OtherProfileActivity extends IHClockActivity implements View.OnClickListener {

	/**
	 * Shared by bindProfile, onClick and onActivityResult. onResume assigns it only for id 1, so
	 * for other ids it must be set from outside this class before bindProfile runs.
	 */
	MoUser user;
	private TextView ageView;
	private TextView nickNameView;
	private TextView snView;
	private TextView genderView;
	private TextView birthdayView;
	private TextView phoneView;
	private Button secondCallButton;
	private Button backButton;
	private Button chatButton;
	private Button callButton;
	private RelativeLayout holidayCardButton;
	private RelativeLayout birthdayCardButton;
	private RelativeLayout dailyCardButton;
	private RelativeLayout extraRow;
	private RelativeLayout friendRow;
	private LinearLayout cardsLayout;
	private TextView uidView;
	private TextView countView;
	private TextView cardsLabel;
	TextView noteView;
	private TextView clockListButton;
	private TextView friendLabel;
	private ImageView avatarView;
	private ImageView badgeView;

	/**
	 * Touches views, so it runs on the UI thread after user is set. Badge and count start hidden
	 * and come back only for id 1 or a friend. For a non-friend, the friend row, the cards section
	 * and the call button are hidden as well.
	 */
	final void bindProfile(){
		badgeView.setVisibility(View.GONE);
		countView.setVisibility(View.GONE);
		// Id 1 is the robot user from ClockHelper.createRobotUser: it gets a fixed avatar, no
		// cards section and no avatar click listener.
		if (user.getId().equals(Long.valueOf(1))){
			avatarView.setImageResource(R.drawable.x_axis_helper);
			cardsLayout.setVisibility(View.GONE);
			cardsLabel.setVisibility(View.GONE);
			badgeView.setVisibility(View.VISIBLE);
			countView.setVisibility(View.VISIBLE);
		}else{
			if (!UserApi.isFriend(user.getId())){
				friendRow.setVisibility(View.GONE);
				friendLabel.setVisibility(View.GONE);
				cardsLayout.setVisibility(View.GONE);
				cardsLabel.setVisibility(View.GONE);
				callButton.setVisibility(View.GONE);
			}else{
				badgeView.setVisibility(View.VISIBLE);
				countView.setVisibility(View.VISIBLE);
			}
			UserViewHelper.setUserAvatar(user, avatarView);
			avatarView.setOnClickListener(this);
		}
		// Type byte 2 is the same type the clock list screen is opened with in onClick; the two
		// flags are passed on as they stand.
		int count = ClockHelper.countRelatedClocks((byte) 2, user.getId(), false, true);
		
		countView.setText(String.valueOf(count));
		
		UserViewHelper.setUserNameColor(user, uidView);
		UserViewHelper.setUserOnlineStatus(user, ageView);
		// Spaces go after the third and sixth characters, and the second index 7 counts the first
		// space: "123456789" becomes "123 456789" and then "123 456 789". The sn needs at least
		// six characters, or the second insert throws.
		StringBuffer sb = new StringBuffer(user.sn.toString()).insert(3, " ").insert(7, " ");
		snView.setText(sb.toString());
		UserViewHelper.setUserNameColor(user, nickNameView);
		nickNameView.setText(user.nickName);
		// Only an exact "M" gets the male icon; null, blank or any other value falls to the female
		// icon.
		if (StringUtil.isNotBlank(user.gender) && user.gender.equals("M")) {
			genderView.setTextColor(getResources().getColor(R.color.fullBlue));
			genderView.setText(R.string.iconGenderMale);
		} else {
			genderView.setTextColor(getResources().getColor(R.color.fontGenderFemale));
			genderView.setText(R.string.iconGenderFemale);
		}
		
		// Shown as it stands when no birthday is set.
		String userBirthday = "1970-1-1";
		if(user.birthday!=null){
			userBirthday = DateUtil.formatDate("yyyy-MM-dd",user.birthday);
		}
		birthdayView.setText(userBirthday);
		// With no number, the phone text becomes a notice and both call buttons get the grey card
		// look. They stay clickable, and onClick then shows a dialog instead of dialing.
		if(user.phoneNum==null||user.phoneNum.equals("")){
			phoneView.setTextColor(Color.parseColor("#0099FF"));
			phoneView.setText(R.string.no_inputed_phone_number);
			callButton.setBackgroundResource(R.drawable.bg_mycard);
			callButton.setTextColor(Color.parseColor("#999999"));
			secondCallButton.setBackgroundResource(R.drawable.bg_mycard);
			secondCallButton.setTextColor(Color.parseColor("#999999"));
		}else{
			phoneView.setTextColor(Color.parseColor("#0099FF"));
			phoneView.setText(R.string.click_to_call);
			callButton.setBackgroundResource(R.drawable.show_button_bg);
			secondCallButton.setBackgroundResource(R.drawable.show_button_bg);
		}
		// Text and colour change only when a note exists; otherwise the layout's own text stays.
		if(user.friendNote!=null&&!user.friendNote.equals("")){
			noteView.setTextColor(Color.parseColor("#000000"));
			noteView.setText(user.friendNote);
		}
	}

	///申请加为好友
	private void requestFriend(){
	 	// Reached from every friend-only tap when the user is not a friend.
	 	ClockLauncher.confirmSendChat(this, user.getId());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any OK result is sent on as a follow-info update. data
		// must be non-null and carry "code" and "text".
		if (resultCode == Activity.RESULT_OK){
			Bundle params = data.getExtras();
			final String infoCode = params.getString("code");
			final String text = params.getString("text");
			UserApi.updateFollowInfo(user.getId(), infoCode, 
					text, 
					new FollowNoteCallback(this, infoCode, text));
		}
	}
	
	@Override
	public void onClick(View view) {
		// Both call buttons and the phone text share one path: dial when a number exists,
		// otherwise a confirm dialog with ConfirmChatListener.
		if(view==secondCallButton||view==callButton||view==phoneView){
			if(user.phoneNum!=null&&!user.phoneNum.equals("")){
				SmsContacts.dialNumber(user.phoneNum, this);
			}else{
				UiUtil.showConfirmDialog(UiUtil.getString(R.string.user_remark_notice), R.string.user_no_phone_number_call_notice,new ConfirmChatListener(this));
			}
		}else
		if (view==backButton){
			finish();
		}else
		if (view==chatButton){
			Intent intent = new Intent(this, SocialChatDetailActivity.class);
			intent.putExtra("targetUserId", user.getId());
			startActivity(intent);
		}else
		if (view==noteView){
			// The robot user cannot get a note. Others open the edit dialog with type 8 and the
			// current note, and its result returns with request code 2 to onActivityResult.
			if(user.getId().equals(Long.valueOf(1))){
				UiUtil.showToast("小秘书不能设置备注名");
			}else{
				Intent intent = new Intent(this, DialogFastBindActivity.class);
				intent.putExtra("type", 8);
				intent.putExtra("text", user.friendNote);
				startActivityForResult(intent, 2);
			}
		}else
		if (view==clockListButton){
			// The robot user and friends both open the clock list for type 2 and this id; anyone
			// else gets the friend request instead.
			if(user.getId().equals(Long.valueOf(1))){
				Intent intent = new Intent(this, ClockListFriendActivity.class);
				intent.putExtra("type", (byte) 2);
				intent.putExtra("id", user.getId());
				startActivity(intent);
			}else{
				if (UserApi.isFriend(user.getId())){
					Intent intent = new Intent(this, ClockListFriendActivity.class);
					intent.putExtra("type", (byte) 2);
					intent.putExtra("id", user.getId());
					startActivity(intent);
				}else{
					requestFriend();
				}
			}
		}else
		if(view==holidayCardButton){
			// Each card button opens clock creation for its own reminder kind, but only for
			// friends; anyone else falls back to requestFriend.
			if (UserApi.isFriend(user.getId())){
				ClockLauncher.startAddClockForUser(this, ReminderKind.HOLIDAY_CARD.getTypeCode(), user,null);
			}else{
				requestFriend();
			}
		}else
		if(view==birthdayCardButton){
			if (UserApi.isFriend(user.getId())){
				ClockLauncher.startAddClockForUser(this, ReminderKind.BIRTHDAY_CARD.getTypeCode(), user,null);
			}else{
				requestFriend();
			}
		}else
		if(view==dailyCardButton){
			if (UserApi.isFriend(user.getId())){
				ClockLauncher.startAddClockForUser(this, ReminderKind.DAILY_CARD.getTypeCode(), user,null);
			}else{
				requestFriend();
			}
		}else
			if(view==avatarView){
				// The listener exists only for users other than id 1, and the dialog opens only
				// when face is non-empty.
				if(user.face!=null&&!user.face.equals("")){
					showMessageDialog(OtherProfileActivity.this, user.face);
				}
			}
	}
	
	/**
	 * Boxed flag; onCreate sets it before onResume unboxes it, so it is never null there.
	 */
	private Boolean firstResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_friend_portrait);
		firstResume=true;
		clockListButton=(TextView)findViewById(R.id.my_clock_button);
		avatarView = (ImageView)findViewById(R.id.avatar);
		uidView = (TextView)findViewById(R.id.user_id);
		ageView = (TextView)findViewById(R.id.tv_age);
		snView = (TextView)findViewById(R.id.sn);
		nickNameView = (TextView)findViewById(R.id.nick_name);
		genderView = (TextView)findViewById(R.id.tv_female);
		birthdayView = (TextView)findViewById(R.id.birthday);
		phoneView = (TextView)findViewById(R.id.click_to_call);
		secondCallButton = (Button)findViewById(R.id.second_call_button);
		backButton = (Button)findViewById(R.id.btn_back);
		chatButton = (Button)findViewById(R.id.chat_button);
		callButton = (Button)findViewById(R.id.call_button);
		noteView = (TextView)findViewById(R.id.note);
		cardsLayout=(LinearLayout)findViewById(R.id.rl_cards);
		cardsLabel=(TextView)findViewById(R.id.tv_cards_label);
		friendRow=(RelativeLayout)findViewById(R.id.rl_friend);
		friendLabel=(TextView)findViewById(R.id.tv_friend_label);
		countView=(TextView)findViewById(R.id.count);
		badgeView = (ImageView)findViewById(R.id.badge);
		holidayCardButton=(RelativeLayout)findViewById(R.id.holiday_card_button);
		birthdayCardButton=(RelativeLayout)findViewById(R.id.birthday_card_button);
		dailyCardButton=(RelativeLayout)findViewById(R.id.daily_card_button);
		extraRow=(RelativeLayout)findViewById(R.id.rl_more);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners and the profile load run once per activity instance; later resumes leave the
		// bound views untouched.
		if(firstResume){
			clockListButton.setOnClickListener(this);
			secondCallButton.setOnClickListener(this);
			backButton.setOnClickListener(this);
			chatButton.setOnClickListener(this);
			callButton.setOnClickListener(this);
			noteView.setOnClickListener(this);
			phoneView.setOnClickListener(this);
			holidayCardButton.setOnClickListener(this);
			birthdayCardButton.setOnClickListener(this);
			dailyCardButton.setOnClickListener(this);
			extraRow.setVisibility(View.GONE);
			
			// A missing extra gives 1, which selects the robot user.
			final Long userId = getIntent().getLongExtra("userId", 1);
			if (userId.equals(Long.valueOf(1))){
				user = ClockHelper.createRobotUser(this);
				bindProfile();
			}else{
				// Nothing is bound here; the result arrives through ProfileLoadCallback, which is
				// given this activity.
				showProgress(R.string.fetching);
				UserApi.getUserOpenProfile(userId, new ProfileLoadCallback(this));
			}
			firstResume=false;
			if(UserApi.isFriend(userId)||userId.equals(Long.valueOf(1))){
			}
		}
	}
	
}
