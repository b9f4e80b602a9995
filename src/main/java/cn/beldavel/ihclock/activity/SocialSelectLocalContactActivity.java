/*
 * Lets the user pick phone contacts on the device and returns their ids, names and numbers as
 * comma-joined extras. When the "type" extra is 1, it also opens an SMS compose screen for them.
 * onResume loads the contacts once, sorted by most recently contacted, into the full list. Search
 * hides that list and shows a second list filtered by name or number. selectContact and
 * deselectContact maintain selectedContacts and refresh both adapters. selectContact also mirrors
 * the selection into the search box as spans whose text is "c" plus the contact id. Multi-select
 * mode allows at most 10 contacts.
 */
package cn.beldavel.ihclock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.android.contact.SmsContacts;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.adapter.ContactListAdapter2;
import cn.beldavel.ihclock.view.ViewDrawableSpan;

import java.util.ArrayList;
import java.util.List;

public class SocialSelectLocalContactActivity extends IHClockActivity implements OnClickListener {

	/**
	 * Created here so selection works before any contacts load; kept in selection order, which is
	 * the order of the returned extras.
	 */
	private List<Contact> selectedContacts = new ArrayList<Contact>();
	private EditText searchInput;
	TextView headerTitle;
	TextView headerCount;
	private TextView searchHeaderTitle;
	private TextView searchHeaderCount;
	private TextView searchButton;
	ListView searchList;
	ListView allContactsList;
	/**
	 * Stays null until the first onResume, which makes the load happen once.
	 */
	List<Contact> allContacts;
	private List<Contact> searchResults;
	private ContactListAdapter2 allContactsAdapter;
	private ContactListAdapter2 searchAdapter;
	private Button toggleButton;
	private Button confirmButton;
	private Button cancelButton;
	private boolean singleSelect;
	private String preselectedUserIds;
	private String preselectedContactIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_contact_layout);
		this.singleSelect = getIntent().getBooleanExtra("isSingle", false);
		this.preselectedUserIds = getIntent().getStringExtra("userIds");
		this.preselectedContactIds = getIntent().getStringExtra("contactIds");

		// 创建联系人列表头
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each list has its own header showing "all contacts" or "search result" together with a
		// count, since a view can only have one parent.
		RelativeLayout contactHeader = (RelativeLayout) inflater.inflate(
				R.layout.contact_list_item_category, null);
		// The header height is given in dp and converted to pixels so it matches on every screen
		// density.
		contactHeader.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(37.33F)));

		this.confirmButton = (Button) findViewById(R.id.btnConfirm);
		this.cancelButton = (Button) findViewById(R.id.btnCancel);
		this.searchInput = (EditText) findViewById(R.id.editFriendName);
		this.searchButton = (TextView) findViewById(R.id.btnSearchFriend);
		this.toggleButton = (Button) findViewById(R.id.btnAddFriend3);
		this.allContactsList = (ListView) findViewById(R.id.listAllContacts);
		this.searchList = (ListView) findViewById(R.id.SelectFriendsSearchResultListView);
		headerTitle = (TextView) contactHeader
				.findViewById(R.id.contact_category_text);
		headerCount = (TextView) contactHeader
				.findViewById(R.id.tvSelectedContactCount);

		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);

		this.searchInput.setText("");
		// A list header takes position 0, so positions in this list are one greater than the
		// adapter index.
		this.allContactsList.addHeaderView(contactHeader);

		RelativeLayout searchHeader = (RelativeLayout) inflater.inflate(
				R.layout.contact_list_item_category, null);
		searchHeader.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(37.33F)));
		searchHeaderTitle = (TextView) searchHeader
				.findViewById(R.id.contact_category_text);
		searchHeaderCount = (TextView) searchHeader
				.findViewById(R.id.tvSelectedContactCount);
		// The search list gets its own header instead of sharing the other, because a view can
		// have only one parent.
		this.searchList.addHeaderView(searchHeader);
		this.searchList.setVisibility(View.GONE);
		this.toggleButton.setVisibility(View.GONE);

		searchInput.addTextChangedListener(new SelectLocalContactWatcher(this));

		this.searchList.setVisibility(View.GONE);

	}

	/**
	 * In single-select mode, a new selection first clears the previous contact's flag. In
	 * multi-select mode, the eleventh selection is refused: its flag is reset and false is
	 * returned. Otherwise a matching contactId is removed and re-added, so no duplicates appear,
	 * and the result is true.
	 */
	public final boolean selectContact(Contact contact, boolean select) {
		if (singleSelect && selectedContacts.size() > 0 && select) {
			selectedContacts.get(0).selected = false;
			selectedContacts.clear();
		}
		if (select) {
			if (!singleSelect && selectedContacts.size() == 10) {
				UiUtil.showToast("最多只能选择10位联系人！");
				contact.selected = false;
				return false;
			}
			for (Contact c : selectedContacts) {
				// A null contact is skipped in the scan and never added.
				if (contact == null) {
					continue;
				} else if (c.contactId.equals(contact.contactId)) {

					selectedContacts.remove(c);
					break;
				}
			}
			if (contact != null)
				selectedContacts.add(contact);
		} else {
			for (Contact c : selectedContacts) {
				if (contact == null) {
					continue;
				} else if (c.contactId.equals(contact.contactId)) {
					selectedContacts.remove(c);
					break;
				}
			}
		}

		if (this.searchAdapter != null)
			this.searchAdapter.notifyDataSetChanged();
		this.allContactsAdapter.notifyDataSetChanged();
		// Each selected contact becomes span text "c<contactId>;", drawn as its display name;
		// contact 7 gives "c7;". deselectContact strips that one-character prefix.
		List<Contact> mSelects = selectedContacts;
		try {
			EditText et = new EditText(this);
			for (Contact c : mSelects) {
				TextView tv = new TextView(this);

				tv.setText(c.displayName + ";");

				ViewDrawableSpan imgSpan = new ViewDrawableSpan(this, tv);
				SpannableString spanString = new SpannableString("c"
						+ c.contactId + ";");
				spanString.setSpan(imgSpan, 0, spanString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				et.append(spanString);

			}

			this.searchInput.setText(et.getText());
			int position = this.searchInput.getText().toString().length();

			this.searchInput.setSelection(position);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return true;
	}


	/**
	 * The id must carry a one-character prefix: "c7" matches contactId "7". This clears the flag
	 * and removes the entry but leaves the search box text as it is.
	 */
	public final void deselectContact(String id) {
		for (Contact contact : selectedContacts) {
			if (contact.contactId.equals(id.substring(1))) {
				contact.selected = false;
				selectedContacts.remove(contact);
				break;
			}
		}

		if (this.searchAdapter != null)
			this.searchAdapter.notifyDataSetChanged();
		this.allContactsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Each value is added with a leading comma that substring(1) then drops; ",7,9" becomes
		// "7,9". A buffer left empty gives an empty-string extra.
		if (v == this.confirmButton) {
			if (selectedContacts.isEmpty()) {
				UiUtil.showToastRes(R.string.social_add_friend_chose_contact);
			} else if (singleSelect && selectedContacts.size() > 1) {
				UiUtil.showToast("仅选择一位,按红点可取消");
			} else {
				StringBuffer contactIds = new StringBuffer();
				StringBuffer contactNames = new StringBuffer();
				StringBuffer contactNumbers = new StringBuffer();
				StringBuffer userIds = new StringBuffer();
				StringBuffer userNumbers = new StringBuffer();
				StringBuffer userNames = new StringBuffer();
				for (Object obj : this.selectedContacts) {
					if (obj instanceof Contact) {
						contactIds.append(",").append(
								((Contact) obj).contactId);
						contactNames.append(",").append(
								((Contact) obj).displayName);
						contactNumbers.append(",").append(
								((Contact) obj).phoneNumber);
					}
				}

				// With type 1, an SMS compose screen opens addressed to all selected numbers, for
				// example "smsto:123,456", with a default message body.
				if (getIntent().getIntExtra("type", 0) == 1) {
					Intent intent2 = new Intent(Intent.ACTION_VIEW,Uri.parse("smsto:" + contactNumbers.substring(1)));
					intent2.putExtra("sms_body", UiUtil.getString(R.string.send_default_msg));
					startActivity(intent2);
					this.finish();
				}
				Intent intent = new Intent();
				intent.putExtra("userIds", userIds.length() > 1 ? userIds.substring(1) : "");
				intent.putExtra("userNames", userNames.length() > 1 ? userNames.substring(1) : "");
				intent.putExtra("userNumbers", userNumbers.length() > 1 ? userNumbers.substring(1) : "");
				intent.putExtra("contactIds", contactIds.length() > 1 ? contactIds.substring(1) : "");
				intent.putExtra("contactNames", contactNames.length() > 1 ? contactNames.substring(1) : "");
				intent.putExtra("contactNumbers", contactNumbers.length() > 1? contactNumbers.substring(1) : "");
				// schemeType, a non-zero scheme byte and addClock are copied unchanged from the
				// request into the result.
				if (getIntent().getStringExtra("schemeType") != null)
					intent.putExtra("schemeType", getIntent().getStringExtra("schemeType"));
				if (getIntent().getByteExtra("scheme", Byte.valueOf("0")) != 0)
					intent.putExtra("scheme", getIntent().getByteExtra("scheme", Byte.valueOf("0")));
				if (getIntent().hasExtra("addClock"))
					intent.putExtra("addClock", getIntent().getBooleanExtra("addClock", false));
				this.setResult(Activity.RESULT_OK, intent);
				this.finish();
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

				// Only the text after the last ";" is searched, so the "c<id>;" spans are left
				// out. The remaining text must appear in the display name or the phone number.
				names = names.substring(names.lastIndexOf(";") + 1);
				if (StringUtil.isNotBlank(names)) {
					this.allContactsList.setVisibility(View.GONE);
					this.searchList.setVisibility(View.VISIBLE);
					searchResults = new ArrayList<Contact>();
					for (Contact contact : allContacts) {
						if (contact.displayName.contains(names) || contact.phoneNumber.contains(names)) {
							this.searchResults.add(contact);
						}
					}
					this.searchAdapter = new ContactListAdapter2(this,searchResults);

					this.searchList.setAdapter(searchAdapter);
					searchHeaderTitle.setText(R.string.search_result);
					searchHeaderCount.setText("" + searchResults.size());
					if (searchResults.size() == 0) {
						UiUtil.showToastRes(R.string.no_result_please_input_another_name);
					}
				} else {
					// An empty query restores the full list and its header count.
					headerTitle.setText(R.string.all_contacts);
					headerCount.setText(allContacts.size() + "");
					this.searchList.setVisibility(View.GONE);
					this.allContactsList.setVisibility(View.VISIBLE);

				}
				this.dismissProgress();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.allContacts == null) {
			// Contacts are read here on the main thread, sorted by the last_time_contacted column
			// in descending order, before the header and adapter are set.
			this.allContacts = SmsContacts.getPhoneContacts("",
					"last_time_contacted desc ", this);

			headerTitle.setText(R.string.all_contacts);
			headerCount.setText(allContacts.size() + "");

			this.allContactsAdapter = new ContactListAdapter2(this,
					this.allContacts);
			this.allContactsList.setAdapter(this.allContactsAdapter);
		}
	}

}
