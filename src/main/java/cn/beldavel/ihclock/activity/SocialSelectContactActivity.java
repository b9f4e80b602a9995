/*
 * Lets the user pick app friends and phone contacts, then returns the picks to the calling screen
 * as comma-joined id, name and number lists in the result Intent. onResume builds an expandable
 * list whose group 0 holds friends, group 1 holds every phone contact and later groups hold phone
 * contact groups that load on first click. selectItem, selectItems and removeByTag keep the shared
 * selectedItems list and each row's selected flag in step, and redraw the picks as tagged chips in
 * the search box. Text typed after the last chip is the search keyword, which swaps the grouped
 * list for a flat result list.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.GroupInfo;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ContactListAdapter;
import cn.beldavel.ihclock.adapter.ContactSelectAdapter;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.view.ViewDrawableSpan;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.util.ArrayList;
import java.util.List;

public class SocialSelectContactActivity extends IHClockActivity
		implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

	private EditText searchEdit;
	private Button confirmButton, cancelButton, addFriendButton;
	private TextView searchButton;

	ExpandableListView contactListView;
	List<GroupInfo> groups;
	/**
	 * One child list per entry of groups, at the same index; the adapter reads both, so the two
	 * lists must keep the same size and order.
	 */
	List<List<Object>> groupItems = new ArrayList<List<Object>>();
	ContactListAdapter adapter;

	/** 是否单选 */
	boolean singleSelect;
	/** 是否 需要号码 */
	boolean needPhoneNum;

	private ContactSelectAdapter searchAdapter;
	RelativeLayout searchResultLayout;
	private TextView searchCountText;
	ListView searchListView;
	List<MoUser> friends = new ArrayList<MoUser>();// 好友
	/**
	 * Mixed list of MoUser and Contact in the order they were picked; the confirm button builds
	 * the result from it and single-select mode lets it hold one entry.
	 */
	private List<Object> selectedItems = new ArrayList<Object>();// 被选中的联系人或好友
	private List<Contact> contacts;
	/**
	 * Comma-separated contact ids passed in by the caller, marked as picked once the contacts
	 * load.
	 */
	private String selectedContactIds;
	private List<Object> searchResults;
	/**
	 * Comma-separated friend ids passed in by the caller; showFriends nulls it after the first
	 * marking pass.
	 */
	String selectedUserIds;
	boolean syncStarted = false;

	/**
	 * 把已选中的姓名显示到输入框
	 */
	private void showSelectedNames(List<Object> items) {
		// The text is built in a throwaway EditText and then copied over, so searchEdit is
		// replaced in one step.
		EditText exitText;

		try {
			exitText = new EditText(this);

			for (Object obj : items) {
				if (obj instanceof MoUser) {
					MoUser friend = (MoUser) obj;
					TextView tv = new TextView(this);
					// The text under each chip is "f" plus the friend id and a ";", which is the
					// tag format removeByTag parses; the span draws the nickname in its place.
					SpannableString myStringBuffer = new SpannableString("f"
							+ friend.getId() + ";");
					tv.setText(friend.nickName + ";");
					ViewDrawableSpan span = new ViewDrawableSpan(this, tv);
					myStringBuffer.setSpan(span, 0, myStringBuffer.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					exitText.append(myStringBuffer);
				}
				if (obj instanceof Contact) {
					Contact contact = (Contact) obj;
					TextView tv = new TextView(this);
					// Contacts use the "c" prefix with their contactId, so a chip's text tells the
					// two kinds apart.
					SpannableString myStringBuffer = new SpannableString("c"
							+ contact.contactId + ";");
					tv.setText(contact.displayName + ";");
					ViewDrawableSpan span = new ViewDrawableSpan(this, tv);
					myStringBuffer.setSpan(span, 0, myStringBuffer.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					exitText.append(myStringBuffer);
				}
			}
			this.searchEdit.setText(exitText.getText());
			// The cursor goes to the end so typing continues after the chips; onClick reads the
			// text after the last ";" as the search keyword.
			this.searchEdit.setSelection(this.searchEdit.getText().toString()
					.length());
		} catch (Exception e) {
			Logger.logException(e);
		}

	}

	/**
	 * Sets the selected flag on the matching row in every adapter group, comparing ids only, so a
	 * probe object that carries just an id is enough.
	 */
	private void updateSelection(MoUser friend, Contact contact, boolean checked) {
		if (this.groups.isEmpty()) {
			return;
		}

		for (int i = 0; i < this.groups.size(); i++) {
			if (this.adapter == null) {
				break;
			}
			// A contact can sit in several phone groups; the inner break ends the scan of one
			// group only, so each group's copy is updated.
			List<Object> items = (List<Object>) this.adapter.getChildren().get(
					i);
			if (items == null || items.size() <= 0) {
				continue;
			}

			for (Object obj : items) {
				// 好友分组
				if (i == 0) {
					if (friend == null) {
						continue;
					}

					if (((MoUser) obj).getId().equals(friend.getId())) {
						((MoUser) obj).isSelected = checked;
						break;
					}
				} else if (i > 0) {
					if (contact == null) {
						continue;
					}

					if (((Contact) obj).contactId.equals(contact.contactId)) {
						((Contact) obj).selected = checked;
						break;
					}
				}
			}

		}
	}

	/**
	 * 同步好友
	 */
	final void syncFriends() {
		// Cleared before the request so repeated syncs do not pile up duplicate friends.
		friends.clear();
		UserApi.loadFriendList(new SelectContactCallback(this));
	}

	/**
	 * 显示通讯录联系人
	 */
	private void showContacts() {
		/** 给列表页面添加分组数据 */
		if (this.adapter == null) {
			// Made here only if onResume has not built the adapter yet; both paths pass the same
			// groups and groupItems lists.
			this.adapter = new ContactListAdapter(this.groups, this.groupItems,
					this, this, this.needPhoneNum, this.singleSelect);
			this.contactListView.setAdapter(this.adapter);
			this.contactListView.setGroupIndicator(null);
		}

		/** 标记传入的已选联系人 */
		if (StringUtil.isNotBlank(this.selectedContactIds)) {
			for (Contact contact : this.contacts) {
				// Each passed-in id goes through selectItem, so the 100-item cap and single-select
				// rules apply to preselection too.
				String[] ids = this.selectedContactIds.split(",");
				for (String id : ids) {
					if (contact.contactId.equals(id)) {
						contact.selected = true;
						this.selectItem(null, contact, true);
						break;
					}
				}
			}
		}

		/** 添加通讯录联系人 **/
		((List<Object>) this.adapter.getChildren().get(1))
				.addAll(this.contacts);
		((GroupInfo) this.adapter.getGroups().get(1)).memberCount = this.contacts.size();

		/** 展开通讯录分组 */
		this.contactListView.expandGroup(1);

		// Called once, when contacts are first loaded, so addAll into group 1 runs a single time.
		this.adapter.notifyDataSetChanged();
		this.dismissProgress();
	}

	/**
	 * 加入当前用户并显示好友分组
	 */
	static void showFriends(SocialSelectContactActivity activity) {
		// The current user is added to the list as well, so they can pick themselves.
		activity.friends.add(UserApi.currentUser);
		if (activity.adapter == null) {
			activity.adapter = new ContactListAdapter(activity.groups, activity.groupItems,
					activity, activity, activity.needPhoneNum, activity.singleSelect);
			activity.contactListView.setAdapter(activity.adapter);
			activity.contactListView.setGroupIndicator(null);
		}

		/** 标记传入的已选好友 */
		if (StringUtil.isNotBlank(activity.selectedUserIds)) {
			for (MoUser friend : activity.friends) {
				for (String id : activity.selectedUserIds.split(",")) {
					if (friend.getId().toString().equals(id)) {
						friend.isSelected = true;
						activity.selectItem(friend, null, true);
						break;
					}
				}
			}
			// Nulled so the passed-in ids are applied only on the first friend load; later loads
			// take their state from selectedItems.
			activity.selectedUserIds = null;
		}
		// Re-marks friends already in selectedItems by id, so a new friend list keeps the picks
		// made earlier.
		for (MoUser friend : activity.friends) {
			for (Object obj : activity.selectedItems) {
				if (obj instanceof MoUser && ((MoUser) obj).getId().equals(friend.getId())) {
					friend.isSelected = true;
					break;
				}
			}
		}

		((List<Object>) activity.adapter.getChildren().get(0)).clear();
		((List<Object>) activity.adapter.getChildren().get(0))
				.addAll(activity.friends);
		((GroupInfo) activity.adapter.getGroups().get(0)).memberCount = activity.friends.size();
		// Group 0 opens only when group 1 is closed, so the contact list the user is viewing is
		// not covered.
		if (!activity.contactListView.isGroupExpanded(1)) {
			activity.contactListView.expandGroup(0);
		}
		activity.adapter.notifyDataSetChanged();
		activity.dismissProgress();
	}

	/**
	 * 选中好友或联系人
	 */
	public final boolean selectItem(MoUser friend, Contact contact,
			boolean checked) {
		// In single-select mode a new check first clears the old pick, both in selectedItems and
		// in the rows, so a pick swaps the old one.
		if (this.singleSelect && this.selectedItems.size() > 0 && checked) {
			if (this.selectedItems.get(0) instanceof MoUser) {
				((MoUser) this.selectedItems.get(0)).isSelected = false;
				updateSelection((MoUser) this.selectedItems.get(0), null, false);
			} else if (this.selectedItems.get(0) instanceof Contact) {
				((Contact) this.selectedItems.get(0)).selected = false;
				updateSelection(null, (Contact) this.selectedItems.get(0), false);
			}
			this.selectedItems.clear();
		}
		if (checked) {
			// Hard cap of 100 picks; the contact's flag is reset so its checkbox does not show a
			// pick that was refused.
			if (this.selectedItems.size() == 100) {
				UiUtil.showToastRes(R.string.add_clock_click_receiver_too_much);
				if (contact != null) {
					contact.selected = false;
				}
				return false;
			}

			/** 把已选中的同一项先移除 */
			for (Object obj : this.selectedItems) {
				if (friend != null && obj instanceof MoUser
						&& ((MoUser) obj).getId().equals(friend.getId())) {
					this.selectedItems.remove(obj);
					break;
				}

				if (contact != null && obj instanceof Contact
						&& ((Contact) obj).contactId.equals(contact.contactId)) {
					this.selectedItems.remove(obj);
					break;
				}
			}
			if (friend != null) {
				this.selectedItems.add(friend);
			}
			if (contact != null) {
				this.selectedItems.add(contact);
			}

		} else {
			for (Object obj : this.selectedItems) {
				if (friend != null && obj instanceof MoUser
						&& ((MoUser) obj).getId().equals(friend.getId())) {
					this.selectedItems.remove(obj);
					break;
				}

				if (contact != null && obj instanceof Contact
						&& ((Contact) obj).contactId.equals(contact.contactId)) {
					this.selectedItems.remove(obj);
					break;
				}
			}

		}

		// Row flags, both adapters and the chips in the search box are refreshed after each
		// change.
		updateSelection(friend, contact, checked);

		if (this.searchAdapter != null) {
			this.searchAdapter.notifyDataSetChanged();
		}

		this.adapter.notifyDataSetChanged();

		showSelectedNames(this.selectedItems);
		return true;
	}

	/**
	 * 选中
	 * 
	 * @param items
	 *            被选中的联系人
	 * @param checked
	 *            选中或取消
	 * @return 单选模式下不允许选中时返回false
	 */
	public final boolean selectItems(List<Object> items, boolean checked) {
		// In single-select mode a batch is refused if anything is already picked or the batch has
		// more than one item; false tells the caller nothing changed.
		if (this.singleSelect && (this.selectedItems.size() > 0 || items.size() > 1) && checked) {
			UiUtil.showToast("仅选择一位,按红点可取消");
			return false;
		}
		if (checked) { 		
			for (Object obj : items) {
				if (this.selectedItems.size() == 100) {
					UiUtil.showToastRes(R.string.add_clock_click_receiver_too_much);
					break;
				}
				// Only Contact items are handled here; each obj is cast to Contact without a type
				// check.
				for (Object selectedObj : selectedItems) {
					if (selectedObj instanceof Contact
							&& ((Contact) obj).contactId
									.equals(((Contact) selectedObj).contactId)) {
						selectedItems.remove(selectedObj);
						break;
					}
				}

				// The instance from the contacts list is what gets stored, not the one passed in,
				// so both are flagged; an id not found in contacts is not added.
				for (Contact contact : contacts) {
					if (((Contact) obj).contactId
							.equals(((Contact) contact).contactId)) {
						contact.selected = true;
						((Contact) obj).selected = true;
						selectedItems.add(contact);
						break;
					}
				}
			}
			
		} else {
			for (Object selectedObj : items) {
				for (Object obj : selectedItems) {
					if (obj instanceof Contact
							&& ((Contact) selectedObj).contactId
									.equals(((Contact) obj).contactId)) {
						selectedItems.remove(obj);
						break;
					}
				}
				for (Contact contact : contacts) {
					if (((Contact) selectedObj).contactId
							.equals(((Contact) contact).contactId)) {
						contact.selected = false;
						break;
					}
				}
			}

		}
		showSelectedNames(this.selectedItems);
		return true;
	}

	/**
	 * 根据tag移除选中的
	 * 
	 * @param tag
	 *            "f"加好友id或"c"加联系人id
	 */
	public final void removeByTag(String tag) {
		// Tags are "f" plus a numeric friend id or "c" plus a contactId, as written by
		// showSelectedNames; e.g. "f42" removes the MoUser whose id is 42.
		for (Object selectedObject : this.selectedItems) {
			if (tag.startsWith("f")) {
				if (selectedObject instanceof MoUser) {
					String ids = ((MoUser) selectedObject).getId() + "";
					if (ids.equals(tag.substring(1))) {
						this.selectedItems.remove(selectedObject);
						break;
					}
				}
			} else if (tag.startsWith("c")) {
				if (selectedObject instanceof Contact) {
					if (((Contact) selectedObject).contactId.equals(tag
							.substring(1))) {
						this.selectedItems.remove(selectedObject);
						break;
					}
				}
			}
		}
		if (tag.startsWith("f")) {
			MoUser friend = new MoUser();
			// Long.parseLong throws if the text after "f" is not a number; the probe MoUser
			// carries only the id, which is all updateSelection compares.
			friend.setId(Long.parseLong(tag.substring(1)));
			updateSelection(friend, null, false);
		}
		if (tag.startsWith("c")) {
			Contact contact = new Contact();
			contact.contactId = tag.substring(1);
			updateSelection(null, contact, false);
		}

		if (this.searchAdapter != null) {
			this.searchAdapter.notifyDataSetChanged();
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == this.confirmButton) {

			if (this.selectedItems.isEmpty()) {
				UiUtil.showToastRes(R.string.social_select_friend);
				return;
			}
			if (this.singleSelect && selectedItems.size() > 1) {
				UiUtil.showToast("仅选择一位,按红点可取消");
				return;
			}

			// The separators for the four user lists are added together, so the nth value of each
			// list belongs to the same friend; e.g. friends 5 and 9 give userIds "5,9".
			StringBuffer userIds = new StringBuffer();
			StringBuffer userNames = new StringBuffer();
			StringBuffer userNotes = new StringBuffer();
			StringBuffer userNumbers = new StringBuffer();

			StringBuffer contactIds = new StringBuffer();
			StringBuffer contactNames = new StringBuffer();
			StringBuffer contactNumbers = new StringBuffer();

			for (Object obj : selectedItems) {
				if (obj instanceof MoUser) {
					if (userIds.length() != 0) {
						userIds.append(",");
						userNames.append(",");
						userNotes.append(",");
						userNumbers.append(",");
					}
					MoUser friend = (MoUser) obj;
					userIds.append(friend.getId());
					userNames.append(friend.nickName);
					// Falls back to the nickname when the friend note is blank, so userNotes
					// always has one value per friend.
					userNotes.append(StringUtil.isNotBlank(friend.friendNote) ? friend.friendNote : friend.nickName);
					userNumbers.append(friend.phoneNum);
				}
				if (obj instanceof Contact) {
					if (contactIds.length() != 0) {
						contactIds.append(",");
						contactNames.append(",");
						contactNumbers.append(",");
					}
					Contact contract = (Contact) obj;
					contactIds.append(contract.contactId);
					contactNames.append(contract.displayName);
					contactNumbers.append(contract.phoneNumber);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("userIds", userIds.toString());
			intent.putExtra("userNames", userNames.toString());
			intent.putExtra("userNotes", userNotes.toString());
			intent.putExtra("userNumbers", userNumbers.toString());

			intent.putExtra("contactIds", contactIds.toString());
			intent.putExtra("contactNames", contactNames.toString());
			intent.putExtra("contactNumbers", contactNumbers.toString());
			
			// These extras from the calling Intent are copied to the result so the caller gets
			// them back; scheme is copied only when it is not 0.
			if(getIntent().getStringExtra("schemeType") != null){
				intent.putExtra("schemeType", getIntent().getStringExtra("schemeType"));
			}
			
			if(getIntent().getByteExtra("scheme", Byte.valueOf("0")) != 0){
				intent.putExtra("scheme", getIntent().getByteExtra("scheme", Byte.valueOf("0")));
			}
			
			if(getIntent().hasExtra("addClock")){
				intent.putExtra("addClock", getIntent().getBooleanExtra("addClock",false));
			}
			
			if(getIntent().hasExtra("isCard")){
				intent.putExtra("isCard", getIntent().getBooleanExtra("isCard",false));
			}
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == this.cancelButton) {
			finish();
		} else if (v == this.searchButton) {
			if (this.searchEdit.getText().toString().equals("")) {
				UiUtil.showToastRes(R.string.social_add_friend_input_key_word);
				return;
			}
			tryShowProgress(R.string.system_waiting);

			String values = searchEdit.getText().toString();
			// Only the text after the last ";" is the keyword, so chips are skipped; e.g.
			// "f12;c34;zha" searches for "zha".
			String keyword = values.substring(values.lastIndexOf(";") + 1);

			if (StringUtil.isNotBlank(keyword)) {
				// A non-blank keyword hides the grouped list and shows a flat list: friends
				// matched by nickname, contacts by name or phone number.
				this.contactListView.setVisibility(View.GONE);
				this.searchListView.setVisibility(View.VISIBLE);
				this.searchResultLayout.setVisibility(View.VISIBLE);

				searchResults = new ArrayList<Object>();
				for (MoUser friend : friends) {
					if (friend.nickName.contains(keyword)) {
						searchResults.add(friend);
					}
				}

				for (Contact contact : contacts) {
					if (contact.displayName.contains(keyword)
							|| contact.phoneNumber.contains(keyword)) {
						searchResults.add(contact);
					}
				}

				// A new adapter is made for each search; selectItem and removeByTag refresh it
				// when picks change.
				this.searchAdapter = new ContactSelectAdapter(this,
						searchResults);
				this.searchListView.setAdapter(searchAdapter);

				this.searchCountText.setText(searchResults.size() + "");
				if (searchResults.size() == 0) {
					UiUtil.showToastRes(R.string.social_search_no_result);
				}
			} else {
				this.searchResultLayout.setVisibility(View.GONE);
				this.searchListView.setVisibility(View.GONE);
				this.contactListView.setVisibility(View.VISIBLE);
			}
			dismissProgress();

		} else if (v == this.addFriendButton) {
			Intent intent =  new Intent(this,SocialAddFriendActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_select_contact);

		// isSingle defaults to false and needPhoneNum to true when the caller leaves them out.
		this.singleSelect = getIntent().getBooleanExtra("isSingle", false);
		this.needPhoneNum = (getIntent().getBooleanExtra("needPhoneNum", true));
		this.selectedUserIds = getIntent().getStringExtra("userIds");
		this.selectedContactIds = getIntent().getStringExtra("contactIds");
		this.confirmButton = ((Button) findViewById(R.id.header_ok));
		this.cancelButton = ((Button) findViewById(R.id.header_cancel));
		this.searchEdit = ((EditText) findViewById(R.id.search_key));
		this.searchButton = ((TextView) findViewById(R.id.select_search));
		this.addFriendButton = ((Button) findViewById(R.id.select_add_friend));
		this.contactListView = ((ExpandableListView) findViewById(R.id.contact_list));
		this.searchListView = ((ListView) findViewById(R.id.contact_result));
		
		
		this.searchResultLayout = ((RelativeLayout) findViewById(R.id.search_result_layout));
		this.searchCountText = ((TextView) findViewById(R.id.search_count));
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.addFriendButton.setOnClickListener(this);
		contactListView.setOnGroupClickListener(this);

		this.searchEdit.setText("");

		this.searchResultLayout.setVisibility(View.GONE);
		this.searchListView.setVisibility(View.GONE);
		this.contactListView.setVisibility(View.VISIBLE);

		/**
		 * 给列表组分组注册分组监听事件
		 */
		contactListView
				.setOnGroupExpandListener(new SelectContactGroupExpandListener(
						this));

		/**
		 * 给EditText添加监听事件
		 */
		this.searchEdit.addTextChangedListener(new SelectContactWatcher(this));
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true for the friends group when not logged in consumes the click, so the group
		// does not expand.
		if (groupPosition == 0) {
			if (!ClockLauncher.checkLoginAndPrompt(SocialSelectContactActivity.this, true)) {
				return true;
			}
		}
		// Phone groups past index 1 are queried on their first click only; a group that is still
		// empty is queried again on the next click.
		if (groupPosition > 1) {
			if (((List<Object>) this.adapter.getChildren()
					.get(groupPosition)).size() == 0) {

				tryShowProgress(R.string.system_waiting);
				
				List<Contact> contacts = SmsContacts.getDistinctContacts(
						"data1 = " + ((GroupInfo) groups.get(groupPosition)).groupId,
						" sort_key asc ", SocialSelectContactActivity.this);
				// Loaded contacts that are already picked get their flag set, so their rows show
				// checked; the inner break skips non-Contact picks.
				if (!selectedItems.isEmpty()) {
					for (Object obj : selectedItems) {
						for (Contact cont : contacts) {
							if (!(obj instanceof Contact)) {
								break;
							}
							if (((Contact) obj).contactId
									.equals(cont.contactId)) {
								cont.selected = true;
								break;
							}
						}
					}
				}
				dismissProgress();
				((List<Object>) adapter.getChildren().get(groupPosition))
						.addAll(contacts);
			}
		}
		// Returning false lets the list do its normal expand or collapse.
		return false;
	}

	/**
	 * 加载分组和通讯录,已登录时同步好友
	 */
	@Override
	protected void onResume() {		
		super.onResume();
		// Groups are built once; later resumes keep the list, its items and the selection.
		if (this.groups == null || this.groups.size() == 0) {
			tryShowProgress(R.string.system_waiting);
			this.groups = SmsContacts.getContactGroups(this);

			GroupInfo friendsGroup = new GroupInfo();
			friendsGroup.title = getResources().getString(R.string.social_friend_title_1);
			friendsGroup.groupId = "friend";
			friendsGroup.memberCount = -1;
			// The friends group goes first at index 0 and the all-contacts group at index 1; every
			// group index check in this class relies on that order.
			this.groups.add(0, friendsGroup);

			GroupInfo groupInfo = new GroupInfo();
			groupInfo.title = getResources().getString(R.string.social_common_contact);
			groupInfo.groupId = "contact";
			groupInfo.memberCount = 0;
			this.groups.add(1, groupInfo);
			// One empty child list is added per group, phone groups included, so their items can
			// be filled in later.
			for (int i = 0; i < this.groups.size(); i++) {
				ArrayList<Object> items = new ArrayList<Object>();
				this.groupItems.add(items);
			}

			this.adapter = new ContactListAdapter(this.groups, this.groupItems,
					this, this, this.needPhoneNum, this.singleSelect);
			this.contactListView.setAdapter(this.adapter);
			this.contactListView.setGroupIndicator(null);
			this.adapter.notifyDataSetChanged();
			for (GroupInfo group : groups) {
				group.checked = false;
			}
		}

		// Phone contacts are loaded once, most recently contacted first, and put into group 1.
		if (this.contacts == null) {
			this.contacts = SmsContacts.getPhoneContacts("",
					"last_time_contacted desc ", this);
			this.showContacts();
		}

		// Friends sync on each resume when logged in; otherwise the friends group shows a count of
		// 0.
		if (ClockLauncher.checkLoginAndPrompt(SocialSelectContactActivity.this, false)) {
			syncFriends();
			syncStarted = true;
		} else {
			((GroupInfo) this.adapter.getGroups().get(0)).memberCount = 0;
		}
		
		
	}
}
