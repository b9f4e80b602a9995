/*
 * Lets the user pick friends from a loaded friend list and returns their ids, nicknames and notes
 * to the calling screen. onResume creates the friend and selection lists once, then starts an
 * asynchronous UserApi friend load with a SelectFriendCallback. showFriends builds a single
 * expanded group from those friends and reapplies any ids passed in the "userIds" extra.
 * selectUser and deselectUser keep selectedUsers in step with the MoUser isSelected flags and
 * refresh both adapters. selectUser also rewrites the search box as one span per selected user.
 * The search button filters by the text after the last ";" and swaps the grouped list for a flat
 * result list.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.FriendListAdapter3;
import cn.beldavel.ihclock.adapter.GroupedFriendAdapter;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.view.ViewDrawableSpan;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;

public class SocialSelectFriendActivity extends IHClockActivity implements OnClickListener, OnGroupClickListener {

	/**
	 * After showFriends this also holds the current user, so the user can pick themselves.
	 */
	List<MoUser> allFriends;
	/**
	 * Kept in selection order, which is the order of the returned extras; in single-select mode it
	 * holds at most one entry after a selection.
	 */
	private List<MoUser> selectedUsers;
	List<GroupInfo> groups;
	RelativeLayout searchResultLayout;
	ListView searchList;
	ExpandableListView friendList;
	private EditText searchInput;
	private TextView searchButton;
	private Button inviteFriendButton;
	private Button addFriendButton;
	GroupedFriendAdapter friendAdapter;
	private FriendListAdapter3 searchAdapter;
	private List<MoUser> searchResults;
	Button smsButton;
	/**
	 * A non-blank value picks the birthday SMS label and reminder kind; a blank or absent value
	 * picks the holiday ones.
	 */
	String blessCode;
	boolean singleSelect;
	/**
	 * Comma-separated user ids to mark as selected once the list loads, for example "12,34".
	 */
	String preselectedIds;
	boolean needMore;
	LinearLayout tipLayout;
	LinearLayout tipExtraLayout;
	TextView tipText;
	private final int maxCount = 5;
	private Button confirmButton;
	private Button cancelButton;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The lists are not created here but in onResume, so the handlers below depend on onResume
		// having run.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_friend_layout);
		blessCode = getIntent().getStringExtra("blessCode");
		needMore = getIntent().getBooleanExtra("needMore", true);
		singleSelect = getIntent().getBooleanExtra("isSingle", false);
		preselectedIds = getIntent().getStringExtra("userIds");
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		countText = (TextView) findViewById(R.id.tvSubTitle);
		smsButton = (Button) findViewById(R.id.btnCelebration);
		searchInput = (EditText) findViewById(R.id.editFriendName);
		searchButton = (TextView) findViewById(R.id.btnSearchFriend);
		inviteFriendButton = (Button) findViewById(R.id.btnAddFriend3);
		searchList = (ListView) findViewById(R.id.SelectFriendsSearchResultListView);
		addFriendButton = (Button) findViewById(R.id.btnAddFriend2);

		
		tipLayout=(LinearLayout)findViewById(R.id.fri_select_tip);
		friendList = (ExpandableListView) findViewById(R.id.friendsExpandableListView);
		searchResultLayout=(RelativeLayout)findViewById(R.id.friendsSearchResultLayout);
		tipExtraLayout=(LinearLayout)findViewById(R.id.fri_select_tip_extra);
		tipText=(TextView)findViewById(R.id.fri_select_tipText);
		
		
		addFriendButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		inviteFriendButton.setOnClickListener(this);
		friendList.setOnGroupClickListener(this);
		
		searchInput.addTextChangedListener(new SelectFriendWatcher(this));
	}

	// Fills the grouped list with the loaded friends plus the current user and restores the preselection
	void showFriends() {
		// Flags are reset first so that only the preselection below marks users as selected.
		this.allFriends.add(UserApi.currentUser);
		for (MoUser friend : allFriends) {
			friend.isSelected = false;
		}
		// isNotBlank is negated here, so a blank blessCode gives the holiday label.
		if (!StringUtil.isNotBlank(blessCode)) {
			smsButton.setText(R.string.social_friend_sms_hol);
		} else {
			smsButton.setText(R.string.social_friend_sms_btd);
		}
		// The tip shows when the list has five or fewer entries, current user included; for
		// example, 4 friends plus self gives 5, so it shows. needMore, which defaults to true,
		// adds the extra tip lines.
		if(allFriends.size()<=5){
			tipLayout.setVisibility(View.VISIBLE);
			if(needMore){
				this.tipExtraLayout.setVisibility(View.VISIBLE);
				this.tipText.setVisibility(View.VISIBLE);
			}else{
				this.tipExtraLayout.setVisibility(View.GONE);
				this.tipText.setVisibility(View.GONE);
			}
		}else{
			tipLayout.setVisibility(View.GONE);
		}
		// There is only one group, and its member count includes the current user.
		groups = new ArrayList<GroupInfo>();
		GroupInfo group = new GroupInfo();
		group.title = getResources().getString(R.string.social_friend_title_1);
		group.memberCount = allFriends.size();
		groups.add(0, group);
		List<List<MoUser>> children = new ArrayList<List<MoUser>>();
		children.add(allFriends);
		friendAdapter = new GroupedFriendAdapter(groups, children, this, this, singleSelect);
		this.friendList.setAdapter(friendAdapter);
		this.friendList.setGroupIndicator(null);
		this.friendAdapter.notifyDataSetChanged();
		// The group is opened here, and onGroupClick consumes taps, so it cannot be collapsed.
		this.friendList.expandGroup(0);
		// Each friend's id is compared as a string with each listed id; for "12,34", users 12 and
		// 34 are selected. In single-select mode each later match replaces the earlier one, so the
		// last match in list order stays selected.
		if (StringUtil.isNotBlank(preselectedIds)) {
			for (MoUser friend : allFriends) {
				for (String id : preselectedIds.split(",")) {
					if (friend.getId().toString().equals(id)) {
						friend.isSelected = true;
						selectUser(friend, true);
						break;
					}
				}
			}
		}
	}

	/**
	 * In single-select mode, a new selection first clears the previous user's flag and empties the
	 * list. A selected user is removed by id and appended again, so no duplicates appear and the
	 * user moves to the end. This method does not set friend.isSelected itself; callers do. It
	 * always returns true.
	 */
	public final boolean selectUser(MoUser friend, boolean select) {
		if (singleSelect && selectedUsers.size() > 0 && select) {
			selectedUsers.get(0).isSelected = false;
			selectedUsers.clear();
		}
		if (select) {
			for (MoUser user : selectedUsers) {
				if (user.getId().equals(friend.getId())) {
					selectedUsers.remove(user);
					break;
				}
			}
			selectedUsers.add(friend);
		} else {
			for (MoUser user : selectedUsers) {
				if (user.getId().equals(friend.getId())) {
					selectedUsers.remove(user);
					break;
				}
			}
		}

		if (searchAdapter != null)
			this.searchAdapter.notifyDataSetChanged();
		this.friendAdapter.notifyDataSetChanged();

		// The search box is rebuilt so each selected user becomes the text "<id>;" drawn as a view
		// that reads "<nickname>;". For ids 12 and 34 the text is "12;34;", shown as two names.
		// The cursor is moved to the end so typing continues after them. Failures are only logged,
		// and the selection stays.
		List<MoUser> mSelects = selectedUsers;
		try {
			EditText et = new EditText(this);
			for (MoUser c : mSelects) {
				TextView tv = new TextView(this);
				tv.setText(c.nickName + ";");
				ViewDrawableSpan imgSpan = new ViewDrawableSpan(this, tv);
				SpannableString spanString = new SpannableString(
						c.getId() + ";");
				spanString.setSpan(imgSpan, 0, spanString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et.append(spanString);
			}

			this.searchInput.setText(et.getText());
			int position = this.searchInput.getText().toString().length();

			searchInput.setSelection(position);
		} catch (Exception e) {
			Logger.logException(e);

		}

		return true;

	}

	/**
	 * userId is parsed with Long.parseLong, which throws NumberFormatException on non-numeric
	 * text. Unlike selectUser, this does not rebuild the search box text.
	 */
	public final void deselectUser(String userId) {

		for (MoUser user : selectedUsers) {
			if (user.getId().equals(Long.parseLong(userId))) {
				selectedUsers.remove(user);
				break;
			}
		}
		for (MoUser friend : allFriends) {
			if (friend.getId().equals(Long.parseLong(userId))) {
				friend.isSelected = false;
				break;
			}
		}

		if (this.searchAdapter != null)
			this.searchAdapter.notifyDataSetChanged();
		this.friendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Selections are joined with commas in selection order, for example "12,34". A note falls
		// back to the nickname when friendNote is blank, so all three extras have the same number
		// of entries.
		if (v == this.confirmButton) {
			if (selectedUsers.isEmpty()) {
				UiUtil.showToastRes(R.string.you_should_select_at_least_1_friend);
			} else if (singleSelect && selectedUsers.size() > 1) {
				UiUtil.showToast("仅选择一位,按红点可取消");
			} else {
				StringBuffer ids = new StringBuffer();
				StringBuffer names = new StringBuffer();
				StringBuffer notes=new StringBuffer();
				for (MoUser user : selectedUsers) {
					if (ids.length() != 0) {
						ids.append(",");
						names.append(",");
						notes.append(",");
					}
					ids.append(user.getId());
					names.append(user.nickName);	
					notes.append(StringUtil.isNotBlank(user.friendNote)?user.friendNote:user.nickName);
				}
				Intent data = new Intent();
				data.putExtra("userIds", ids.toString());
				data.putExtra("userNames", names.toString());
				data.putExtra("userNotes", notes.toString());
				this.setResult(Activity.RESULT_OK, data);
				this.finish();
				return;
			}
		} else if (v == this.cancelButton) {
			this.finish();
		} else if (v == this.searchButton) {
			if (this.searchInput.getText().toString().equals(""))
				// 搜索框未输入内容
				UiUtil.showToastRes(R.string.you_should_input_something);
			else {
				this.tryShowProgress(R.string.processing);
				String names = this.searchInput.getText().toString();
				// Only the text after the last ";" is used, which leaves out the selected-user
				// spans. "12;34;li" searches "li", while "12;34;" leaves nothing and restores the
				// grouped list.
				names = names.substring(names.lastIndexOf(";") + 1);
				if (StringUtil.isNotBlank(names)) {
					this.friendList.setVisibility(View.GONE);
					this.searchList.setVisibility(View.VISIBLE);
					this.searchResultLayout.setVisibility(View.VISIBLE);
					searchResults = new ArrayList<MoUser>();
					for (MoUser friend : allFriends) {
						// Matching is a case-sensitive substring test on nickName.
						if (friend.nickName.contains(names)) {
							this.searchResults.add(friend);
						}
					}
					searchAdapter = new FriendListAdapter3(this, searchResults);
					this.searchList.setAdapter(searchAdapter);
					this.countText.setText(searchResults.size() + "");
					if (searchResults.size() == 0) {
						UiUtil.showToastRes(R.string.no_result_please_input_another_name);
					}
				} else {
					this.searchResultLayout.setVisibility(View.GONE);
					this.searchList.setVisibility(View.GONE);
					this.friendList.setVisibility(View.VISIBLE);								
					// The same tip rule as in showFriends is applied when the full list comes
					// back.
					if(allFriends.size()<=5){
						tipLayout.setVisibility(View.VISIBLE);
						if(needMore){
							this.tipExtraLayout.setVisibility(View.VISIBLE);
							this.tipText.setVisibility(View.VISIBLE);
						}else{
							this.tipExtraLayout.setVisibility(View.GONE);
							this.tipText.setVisibility(View.GONE);
						}					
					}else{
						tipLayout.setVisibility(View.GONE);
					}

				}

				this.dismissProgress();

			}
		} else if (v == this.smsButton) {
			// Starts adding a reminder of the matching SMS kind, then closes without setting a
			// result.
			if (!StringUtil.isNotBlank(blessCode)) {
				ClockLauncher.startAddClock(this,ReminderKind.HOLIDAY_SMS.getTypeCode());
			}else{
				ClockLauncher.startAddClock(this, ReminderKind.BIRTHDAY_SMS.getTypeCode());
			}
			this.finish();
		} else if (v == inviteFriendButton || v == addFriendButton) {
			Intent intent = new Intent(this, SocialAddFriendActivity.class);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// allFriends is null only before the first load, so returning from SocialAddFriendActivity
		// does not reload the list or reset the selection.
		if (allFriends == null) {
			this.allFriends = new ArrayList<MoUser>();
			this.selectedUsers = new ArrayList<MoUser>();
			this.tryShowProgress(R.string.processing);
			UserApi.loadFriendList(new SelectFriendCallback(this));
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
		return true;
	}

}
