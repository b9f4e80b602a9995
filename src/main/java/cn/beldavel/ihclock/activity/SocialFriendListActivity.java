/*
 * Runs a friends screen with two pages in a ScrollLayout: an expandable friend list whose group 0
 * holds server friends and group 1 phone contacts, and an expandable list of phone contact groups
 * whose members load on first click. onResume builds the two friend groups, fills group 1 from the
 * phone once, and asks the server for friends when the data is stale and the user is logged in.
 * searchContacts filters phone contacts locally, while the search button sends the keyword to
 * UserApi.searchUsers. A mobile number bind may go through a dialog whose answer returns in
 * onActivityResult.
 */
package cn.beldavel.ihclock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.gesture.GestureTouchListener;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.FriendListAdapter;
import cn.beldavel.ihclock.adapter.FriendListAdapter2;
import cn.beldavel.ihclock.adapter.UserListAdapter;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper.RemindManager;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.helper2.UserViewHelper;
import cn.beldavel.ihclock.view.ScrollLayout;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.api.UserContactApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SocialFriendListActivity extends IHClockActivity implements
		View.OnClickListener, ExpandableListView.OnGroupClickListener {
	/**
	 * Passed to the friend list adapter when it is built; the contact group adapter always gets
	 * true instead.
	 */
	public boolean selectable=false;

	EditText searchEdit;
	private TextView searchText;
	ScrollLayout scrollLayout;
	ListView searchResultList;
	
	ImageView emptyImage;
	ImageView helpImage;

	LinearLayout searchResultLayout;

	TextView resultCountText;
	
	ExpandableListView friendsListView;
	
	ExpandableListView contactsListView;

	/**
	 * Once onResume has filled it, index 0 is the server friend group and index 1 the phone
	 * contact group; friendChildren holds their child lists at the same indexes.
	 */
	List<GroupInfo> friendGroups = new ArrayList<GroupInfo>();;
	List<GroupInfo> contactGroups;
	
	List<Contact> contacts;
	
	List<MoUser> friends = new ArrayList<MoUser>();

	/**
	 * One child list per contact group, at the same index as the group; an empty list marks a
	 * group whose members have not been loaded yet.
	 */
	List<List<Object>> contactChildren = new ArrayList<List<Object>>();
	
	List<List<Object>> friendChildren = new ArrayList<List<Object>>();
	
	List<Object> searchResults = new ArrayList<Object>();

	FriendListAdapter friendGroupAdapter;
	FriendListAdapter contactGroupAdapter;
	
	
	FriendListAdapter2 searchResultAdapter;

	private Button addFriendButton;

	private UserListAdapter friendAdapter;

	private GestureTouchListener dataHelper = new GestureTouchListener();

	
	/**
	 * Static, so every instance shares it; when non-null, onResume snaps the paged layout to this
	 * screen index.
	 */
	public static Integer scrollPosition=null;

	// Shows the given contact groups in the contact list, each with an empty child list
	void showContactGroups(List<GroupInfo> groups) {
		contactChildren.clear();
		for (int i = 0; i < groups.size(); i++) {
			contactChildren.add(new ArrayList<Object>());
		}
		// The adapter is built only once, so later calls reset the child lists but leave the
		// adapter and contactGroups on the first groups passed in.
		if (contactGroupAdapter == null) {
			contactGroups = groups;
			contactGroupAdapter = new FriendListAdapter(groups, contactChildren,
					this, true, hasContacts);
			contactsListView.setAdapter(contactGroupAdapter);
			contactsListView.setGroupIndicator(null);
		}
		dismissProgress();
	}

	private void bindContact(String type, String value) {
		// The value is handed to the callback as well, together with this activity, for use when
		// the server answers.
		UserApi.updateUserProperty(type, value, new FriendPhoneSaveCallback(this, value));
	}

	final void refreshFriends() {
		// Both lists are emptied before the request; showFriends appends the robot user on every
		// call, so calling it twice without this clear adds the robot twice.
		friends.clear();
		friendsBuffer.clear();
		UserApi.loadFriendList(new FriendListCallback(this));
	}

	@SuppressWarnings("unchecked")
	void showFriends() {
		friends.add(ClockHelper.createRobotUser(this));
		// Built here or in onResume, whichever runs first, over the same friendGroups and
		// friendChildren lists.
		if (friendGroupAdapter == null) {
			friendGroupAdapter = new FriendListAdapter(friendGroups, friendChildren,
					this, selectable, hasContacts);
			friendsListView.setAdapter(friendGroupAdapter);
			friendsListView.setGroupIndicator(null);
		}
		((List<Object>) friendGroupAdapter.getChildLists().get(0)).clear();
		((List<Object>) friendGroupAdapter.getChildLists().get(0)).addAll(friends);
		((GroupInfo) friendGroupAdapter.getGroups().get(0)).memberCount = friends.size();
		// Group 0 is expanded only while group 1 is collapsed.
		if (!friendsListView.isGroupExpanded(1)) {
			friendsListView.expandGroup(0);
		}
		// The child lists were changed in place, so the list redraws only after this notify.
		friendGroupAdapter.notifyDataSetChanged();
		dismissProgress();
	}

	// Filters the phone contacts by the typed keyword, case-insensitively on the phone number
	void searchContacts() {
		tryShowProgress(R.string.system_waiting);
		String keyword = searchEdit.getText().toString();
		if (StringUtil.isNotBlank(keyword)) {
			scrollLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			searchResults.clear();
			for (Contact contact : contacts) {
				// A contact matches when its phone number contains the keyword in any case, or its
				// display name contains it exactly. Pattern.quote makes regex characters literal,
				// so "a.b" matches only the text "a.b".
				if (!contact.phoneNumber.matches("(?i).*" + Pattern.quote(keyword) + ".*")
						&& !contact.displayName.contains(keyword)) {
					continue;
				}
				searchResults.add(contact);
			}
			resultCountText.setText(String.valueOf(searchResults.size()));
			// A new adapter is made over the same searchResults list on every search.
			searchResultAdapter = new FriendListAdapter2(this, searchResults);
			searchResultList.setAdapter(searchResultAdapter);
			if (searchResults.size() == 0) {
				UiUtil.showToastRes(R.string.social_search_no_result);
			}
		} else {
			searchResultLayout.setVisibility(View.GONE);
			scrollLayout.setVisibility(View.VISIBLE);
		}
		dismissProgress();
	}

	// Shows the server search results and their count
	void showSearchResults() {
		// Reattaching the adapter makes the list redraw with whatever searchResults now holds; the
		// count shown is that list's size.
		resultCountText.setText(String.valueOf(searchResults.size()));
		searchResultList.setAdapter(searchResultAdapter);
	}

	void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.social_add_friend_title_2);
		builder.setMessage(R.string.social_add_friend_title_24);
		builder.setPositiveButton(R.string.btn_ok, new FriendListConfirmListener(this));
		builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener2(this)).show();
	}

	// Binds the device's mobile number, or asks for one in a dialog first
	void bindMobile() {
		String mobile = UserViewHelper.getPhoneNumber();
		// A null or empty device number opens the bind dialog. Its result comes back to
		// onActivityResult with request code 1.
		if (mobile != null && !mobile.equals("")) {
			bindContact("mobile", mobile);
		} else {
			Intent intent = new Intent(this, DialogFastBindActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
		}
	}

	void openAddPartner() {
		Intent intent = new Intent(this, SocialAddFriendPartnerActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	void syncContacts() {
		tryShowProgress(R.string.system_waiting);
		UserContactApi.uploadContacts(null, new SyncContactsCallback(this));
	}

	public final void loadContacts(){
		// Only the field is replaced and the adapter is not rebuilt, yet onGroupClick reads group
		// ids from this list by position, so it has to stay aligned with the groups the adapter
		// shows.
		contactGroups = SmsContacts.getContactGroups(this);
	}
	
	boolean refreshing = false, friendsLoaded = false;
	/**
	 * Set in onCreate to true when no user is logged in or the user's contact count is nonzero;
	 * both list adapters receive it.
	 */
	boolean hasContacts;
	public final void showPopMenu(){
		mainActivity.showPopMenuSBar(scrollLayout);
	}
	
	public final void loadGroups(){
		UserContactApi.checkContacts(new FriendContactCallback(this));
	}
    
	private List<MoUser> contactUsers=new ArrayList<MoUser>();
	
	private List<MoUser> friendsBuffer=new ArrayList<MoUser>();


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the bind dialog started by bindMobile; on RESULT_OK its "code" extra
		// is the property type and "text" the value, both passed to bindContact.
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				Bundle extras = data.getExtras();
				String receiver = extras.getString("code");
				String name = extras.getString("text");
				this.bindContact(receiver,name);
			}
		}	
	}
	
	@Override
	public void onClick(View v) {
		if (v == searchText) {
			// An empty box only shows a hint toast; otherwise the keyboard is hidden before the
			// server search starts.
			if (searchEdit.getText().toString().equals("")) {
				UiUtil.showToastRes(R.string.social_add_friend_input_key_word);
			} else {
				hideKeyboard(searchEdit);
				String keyword = searchEdit.getText().toString();
				tryShowProgress(R.string.system_waiting);
				UserApi.searchUsers(keyword, 0, new FriendSearchCallback(this));
			}
		} else if (v == addFriendButton) {
			// Passing true lets the login check prompt, unlike onResume, which passes false.
			if(ClockLauncher.checkLoginAndPrompt(this, true)){
				Intent intent = new Intent(this,SocialAddFriendActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_friend_list);
		searchEdit = (EditText) findViewById(R.id.search_text);
		searchText = (TextView) findViewById(R.id.search_button);
		addFriendButton = (Button) findViewById(R.id.btnAddFriend);
		searchResultList = (ListView) findViewById(R.id.phone_contact_list);
		searchResultLayout = (LinearLayout) findViewById(R.id.search_result);
		resultCountText = (TextView) findViewById(R.id.search_result_text);
		friendsListView=(ExpandableListView)findViewById(R.id.group_list);
		contactsListView=(ExpandableListView)findViewById(R.id.expandableListView1);
		scrollLayout=(ScrollLayout)findViewById(R.id.mainScrollLayout1);
		emptyImage=(ImageView)findViewById(R.id.back_image);	
		helpImage=(ImageView)findViewById(R.id.ivPage2);
		scrollLayout.setOnScreenChangeListener(new FriendListPagerListener(this));
		emptyImage.setImageResource(R.drawable.view_page_select);	
		friendsListView.setOnGroupExpandListener(new GroupExpandListener(this));
		friendsListView.setVisibility(View.VISIBLE);
		searchResultLayout.setVisibility(View.GONE);
		searchText.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);	
		contactsListView.setOnGroupClickListener(this);
		searchEdit.addTextChangedListener(new FriendSearchWatcher(this));

		hasContacts =
				UserApi.currentUser==null||UserApi.currentUser.contactsCount != 0;
		// searchResultList first shows friendAdapter over contactUsers; searchResultAdapter wraps
		// searchResults but is attached only when showSearchResults runs or searchContacts
		// replaces it.
		friendAdapter=new UserListAdapter(this,contactUsers);
		searchResultList.setAdapter(friendAdapter);
		searchResultAdapter = new FriendListAdapter2(this, searchResults);
	}

	@SuppressWarnings("unchecked")
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Members are queried only while a group's child list is empty, so a group with no
		// contacts queries again on each click. The selection compares data1 with the group id at
		// the same position in contactGroups, sorted by sort_key, and showContactGroups must have
		// run so that the adapter exists.
		if (((List<Object>) contactGroupAdapter.getChildLists().get(groupPosition)).size()==0) {
			tryShowProgress(R.string.system_waiting);
			String rawSelection = "data1 = "
					+ contactGroups.get(groupPosition).groupId;
			List<Contact> result = SmsContacts.getDistinctContacts(rawSelection,
					" sort_key asc ", SocialFriendListActivity.this);
			dismissProgress();
			((List<Object>) contactGroupAdapter.getChildLists().get(groupPosition)).addAll(result);
		}		
		// Returning false lets the list expand or collapse the group as it would without this
		// listener.
		return false;
	}

	public long lastSyncTime = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		super.onResume();
		RemindManager.clearRemind(Byte.valueOf((byte) 8), null);
		// The two groups and their child lists are created only while friendGroups is empty; the
		// friend group's memberCount of -1 stays until a load or the logged-out branch below sets
		// it.
		if (friendGroups==null||friendGroups.size()==0) {
			friendGroups.clear();
			GroupInfo friend = new GroupInfo();
			friend.title = getResources().getString(R.string.social_friend_title_1);
			friend.groupId = "friend";
			friend.memberCount = -1;
			friendGroups.add(friend);
			GroupInfo contact = new GroupInfo();
			contact.title = getResources().getString(R.string.social_friend_title_3);
			contact.groupId = "contact";
			contact.memberCount = 0;
			friendGroups.add(contact);
			friendChildren.add(new ArrayList<Object>());
			friendChildren.add(new ArrayList<Object>());
		}
		// Phone contacts are read only on the first resume, most recently contacted first, then
		// placed in group 1, which is expanded.
		if (contacts==null) {
			tryShowProgress(R.string.system_waiting);
			contacts = SmsContacts.getPhoneContacts("","last_time_contacted desc ",this);
			if (friendGroupAdapter == null) {
				friendGroupAdapter = new FriendListAdapter(friendGroups, friendChildren,
						this, selectable, hasContacts);
				friendsListView.setAdapter(friendGroupAdapter);
				friendsListView.setGroupIndicator(null);
			}
			((List<Object>) friendGroupAdapter.getChildLists().get(1)).addAll(contacts);
			((GroupInfo) friendGroupAdapter.getGroups().get(1)).memberCount = contacts.size();
			friendsListView.expandGroup(1);
			friendGroupAdapter.notifyDataSetChanged();
			dismissProgress();
		}

		// A server reload runs when no sync is recorded or the recorded time is older than
		// UserApi.lastUpdateTime; this method never sets lastSyncTime. Without a login no prompt
		// is shown and the friend group count becomes 0.
		if (lastSyncTime == 0 || lastSyncTime < UserApi.lastUpdateTime) {
			if (ClockLauncher.checkLoginAndPrompt(this, false)) {
				refreshFriends();		
				refreshing = true;
			} else {
				((GroupInfo) friendGroupAdapter.getGroups().get(0)).memberCount =0;
			}
		}
		if (scrollPosition!=null) {
			scrollLayout.snapToScreen(scrollPosition);
		}
	}

}
