/*
 * Edits the friends and contacts stored under the "users" key of the clock's cardInfo JSON. A
 * click opens the picker through SocialSelectListener with request code 11, and onActivityResult
 * passes the result to loadSelection. bindClockWithIntent either restores ids and names from saved
 * cardInfo or, with no cardInfo, loads a selection from the given intent. loadSelection keeps
 * parallel comma-separated strings of ids, names and notes or numbers, and applyToClock rebuilds
 * the JSON array from them by index. userIds, contactIds, singleSelect and blessCode are
 * package-visible because SocialSelectListener reads them to prefill the picker.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定好友列表项
 */
public final class DateItem extends BaseClockEditor {
	private TextView textView;
	/**
	 * Empty by default. bindClockWithIntent sets it for scheme type 7, and it is always sent to
	 * the picker.
	 */
	String blessCode = "";
	String userIds;
	private String userNames;
	private String userNotes;
	String contactIds;
	private String contactNames;
	private String contactNumbers;
	/**
	 * When true, the picker is asked for a single choice and loadSelection leaves off the styled
	 * social_to suffix.
	 */
	boolean singleSelect = false;
	private String eventText; // 事件内容文本

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public DateItem(Context context) {
		super(context);
		defaultType = 9;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_date, this, true);
		// 初始化内容
		textView = (TextView) findViewById(R.id.date_text);
		setOnClickListener(new SocialSelectListener(this));
	}

	/**
	 * Copies the six selection strings from the picker result and shows user notes first, then
	 * contact names, joined by "; ". For example, userNotes "Ann,Bob" and contactNames "Cy" show
	 * "Ann; Bob; Cy ", followed by the styled suffix when singleSelect is false.
	 */
	private void loadSelection(Intent data) {
		userIds = data.getStringExtra("userIds");
		userNames = data.getStringExtra("userNames");
		userNotes = data.getStringExtra("userNotes");
		contactIds = data.getStringExtra("contactIds");
		contactNames = data.getStringExtra("contactNames");
		contactNumbers = data.getStringExtra("contactNumbers");
		StringBuffer text = new StringBuffer();
		if (StringUtil.isNotBlank(userNotes)) {
			String[] notes = userNotes.split("[,]");
			for (String note : notes) {
				if (text.length() != 0) {
					text.append("; ");
				}
				text.append(note);
			}
		}
		if (StringUtil.isNotBlank(contactNames)) {
			String names[] = contactNames.split("[,]");
			for (String name : names) {
				if (text.length() != 0) {
					text.append("; ");
				}
				text.append(name);
			}
		}
		// The trailing space keeps the names apart from the suffix appended below, and is also
		// left when nothing was chosen.
		text.append(" ");
		textView.setText(text.toString());
		if (!singleSelect) {// 非单选时追加带样式的提示文本
			String str = UiUtil.getString(R.string.social_to);
			SpannableString ss = new SpannableString(str);
			// The span covers the whole suffix string, so only the appended text takes the
			// social_to_text style.
			ss.setSpan(new TextAppearanceSpan(getContext(),
					R.style.social_to_text), 0, ss.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textView.append(ss);
		}
	}

	/**
	 * Event 2 stores the given text in eventText. All other event codes are ignored.
	 */
	@Override
	public final void handleEvent(byte e, Long value, String text, Object[] tag) {
		switch (e) {
		case 2:// 记录事件内容文本
			this.eventText = text;
			break;
		}
	}

	/**
	 * 处理子界面返回结果
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request 11, the code SocialSelectListener starts the picker with, is handled. A
		// cancelled picker leaves the previous selection in place.
		if (requestCode == 11) {
			if (resultCode == Activity.RESULT_OK) {
				loadSelection(data);
			}
		}
	}

	/**
	 * Saved cardInfo takes precedence over the intent. From a users array, names are shown joined
	 * by "; " and ids are split by type: 1 goes to contactIds and any other type to userIds.
	 * Names, notes and numbers are not restored here, so applyToClock sees blank names and keeps
	 * the stored array unless a new selection arrives.
	 */
	@Override
	public void bindClockWithIntent(MaClock clock, Intent data) {
		if (StringUtil.isNotBlank(clock.cardInfo)) {
			JSONObject json;
			try {
				json = new JSONObject(clock.cardInfo);
				if (json.has("users")) {
					JSONArray users = json.getJSONArray("users");
					StringBuffer names = new StringBuffer();
					StringBuffer cts = new StringBuffer();
					StringBuffer uts = new StringBuffer();
					JSONObject user;
					// Example: [{name "A", type 1, id 5}, {name "B", type 2, id 7}] shows "A; B"
					// and sets contactIds "5" and userIds "7".
					for (int i = 0, len = users.length(); i < len; i++) {
						user = users.getJSONObject(i);
						if (names.length() != 0) {
							names.append("; ");
						}
						names.append(user.getString("name"));
						if (user.getInt("type") == 1) {
							if (cts.length() != 0) {
								cts.append(",");
							}
							cts.append(user.getLong("id"));
						} else {
							if (uts.length() != 0) {
								uts.append(",");
							}
							uts.append(user.getLong("id"));
						}
					}
					textView.setText(names.toString());
					userIds = uts.toString();
					contactIds = cts.toString();
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
		} else {
			// Without cardInfo, the intent is used only when it carries a user or contact
			// selection.
			if (data != null
					&& (data.hasExtra("userIds") || data
							.hasExtra("contactIds"))) {// 好友选择返回
				loadSelection(data);
			}
		}
		// Scheme type 7 sets blessCode. Every other scheme instead gets a hint built from who_do
		// followed by something.
		if (clock.schemeType.byteValue() == 7) {
			blessCode = "BTD";
		} else {
			StringBuffer hint = new StringBuffer();
			hint.append(getResources().getString(R.string.who_do));
			hint.append(getResources().getString(R.string.something));
			textView.setHint(hint.toString());
		}
	}

	/**
	 * 应用到提醒对象
	 */
	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		// Users become type 2 entries with id, name and note, and contacts become type 1 entries
		// with id, name and number. Each entry is matched across the strings by its index. Names,
		// notes and numbers are split with limit -1 so empty trailing parts still count, e.g.
		// "Ann," gives two names.
		JSONArray users = null;
		if (StringUtil.isNotBlank(contactNames)
				|| StringUtil.isNotBlank(userNames)) {
			users = new JSONArray();
			if (StringUtil.isNotBlank(userNames)) {
				String ids[] = userIds.split("[,]");
				String names[] = userNames.split("[,]", -1);
				String notes[] = userNotes.split("[,]", -1);
				JSONObject user;
				for (int i = 0, len = ids.length; i < len; i++) {
					try {
						user = new JSONObject();
						user.put("id", Long.parseLong(ids[i]));
						user.put("name", names[i]);
						user.put("note", notes[i]);
						user.put("type", 2);
						users.put(user);
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
			if (StringUtil.isNotBlank(contactNames)) {
				String ids[] = contactIds.split("[,]");
				String names[] = contactNames.split("[,]", -1);
				String nums[] = contactNumbers.split("[,]", -1);
				JSONObject user;
				for (int i = 0, len = ids.length; i < len; i++) {
					try {
						user = new JSONObject();
						user.put("id", Long.parseLong(ids[i]));
						user.put("name", names[i]);
						user.put("number", nums[i]);
						user.put("type", 1);
						users.put(user);
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
		}
		// Existing cardInfo is parsed and updated rather than replaced, so other keys, such as the
		// card fields TimeItem writes, are kept.
		JSONObject json;
		try {
			if (StringUtil.isNotBlank(clock.cardInfo)) {
				json = new JSONObject(clock.cardInfo);
				if (users != null) {
					json.put("users", users);
				} else {
					// With no new selection, existing cardInfo passes only if it already has a
					// users array. Otherwise a toast is shown and false is returned.
					if (!json.has("users")) {
						UiUtil.showToastRes(R.string.please_choose_object);
						return false;
					}
				}
			} else {
				json = new JSONObject();
				// Without prior cardInfo, a non-empty users array is required.
				if (users != null && users.length() > 0) {
					json.put("users", users);
				} else {
					UiUtil.showToastRes(R.string.please_choose_object);
					return false;
				}
			}
			clock.cardInfo = json.toString();
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return true;
	}
}
