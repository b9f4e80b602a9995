/*
 * Edits the SMS part of a clock: who receives it and what text is sent. Recipients come from the
 * clock's smsInfo JSON, or else from an intent with comma-separated ids, names and numbers, and
 * are kept split into contacts (type 1) and users (type 2). The text comes back from
 * ClockSetBlessWordActivity under request 22, and the recipient picker returns under request 12.
 * applyToClock rebuilds the users array from the held strings, merges it into smsInfo, and names
 * the clock from the first recipient and the scheme type.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockSetBlessWordActivity;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.template.ClockScheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmsRecipientRow extends BaseClockEditor implements
		OnClickListener {

	private String userIds;
	/**
	 * The id, name and number lists are comma-separated and index-aligned, so the i-th entries
	 * describe one recipient. Loading from smsInfo fills only the id lists; names stay null, and
	 * applyToClock then keeps the stored users array.
	 */
	private String userNames;
	private String userNumbers;
	private String contactIds;
	private String contactNames;
	private String contactNumbers;
	private String smsContent;
	/**
	 * True only for scheme type 4; it is passed to the picker and suppresses the styled note in
	 * loadRecipients.
	 */
	private boolean isSingle = false;

	private String blessCode = "";
	private boolean hasTag = false;
	private TextView recipientsView;
	private TextView blessView;
	private LinearLayout recipientsRow, blessRow;

	private byte schemeType;
	/**
	 * Last festival label from handleEvent. It is used only in the name for scheme types 5 and 6,
	 * and is null if no event has arrived.
	 */
	private String blessSource;

	public SmsRecipientRow(Context context) {
		super(context);
		defaultType = 9;
		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.clock_set_sms_receiver, this, true);
		recipientsView = (TextView) findViewById(R.id.labelRecipient);
		blessView = (TextView) findViewById(R.id.labelSending);
		recipientsRow = (LinearLayout) findViewById(R.id.rowRecipient);
		blessRow = (LinearLayout) findViewById(R.id.rowSending);
		blessRow.setOnClickListener(this);
		recipientsRow.setOnClickListener(this);
	}

	/**
	 * Appends two spaces and a grey styled note after the label's current text; callers call
	 * setText first so the note appears once.
	 */
	private void appendHint(TextView label){
       final SpannableString status = new SpannableString(UiUtil.getString(R.string.bless_need_yun));
       status.setSpan(new TextAppearanceSpan(getContext(), R.style.TextAppearance_BlessRequired), 0, status.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
       // The colour span covers the same range as the appearance span and is added after it.
       status.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, status.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
       label.append("  ");
       label.append(status);
	}

	@Override
	public void bindClockWithIntent(MaClock clock, Intent intent) {
		schemeType=clock.schemeType;
		
		if(schemeType == 4){
			isSingle = true;
		}else{
			isSingle = false;
		}
		
		final ClockScheme clockScheme = ReminderKind
				.createByCode(clock.schemeType.byteValue());
		// Stored smsInfo wins; intent extras are read only when smsInfo is blank and the intent
		// has contactIds or userIds.
		if (StringUtil.isNotBlank(clock.smsInfo)) {
			try {
				JSONObject jsonSms = new JSONObject(clock.smsInfo);
				JSONArray propUsers = jsonSms.getJSONArray("users");
				StringBuffer names = new StringBuffer();
				StringBuffer contactIdsBuff = new StringBuffer();
				StringBuffer userIdsBuff = new StringBuffer();
				int total = propUsers.length();
				// Example: [{name A, type 1, id 5}, {name B, type 2, id 7}] gives names "A; B",
				// contactIds "5" and userIds "7". Any type other than 1 counts as a user.
				for (int i = 0; i < total; i++) {
					JSONObject obj = propUsers.getJSONObject(i);
					if (names.length() != 0)
						names.append("; ");
					names.append(obj.getString("name"));
					if (obj.getInt("type") == 1) {
						if (contactIdsBuff.length() != 0)
							contactIdsBuff.append(",");
						contactIdsBuff.append(obj.getLong("id"));
					} else {
						if (userIdsBuff.length() != 0)
							userIdsBuff.append(",");
						userIdsBuff.append(obj.getLong("id"));
					}
				}
				recipientsView.setText(names.toString());
				smsContent = jsonSms.getString("content");
				blessView.setText(smsContent);
				appendHint(blessView);
				userIds = userIdsBuff.toString();
				contactIds = contactIdsBuff.toString();
			} catch (JSONException e) {
				Logger.logException(e);
			}
		} else if (intent != null
				&& (intent.hasExtra("contactIds") || intent
						.hasExtra("userIds"))) {
			loadRecipients(intent);
		}
		// The text hint comes from the scheme built for this scheme type code.
		blessView.setHint(clockScheme.getHintRes());
		// Type 4 gets no recipient hint here and keeps the layout's own.
		if (clock.schemeType.byteValue() == 4) {
			blessCode = "BTD";
			hasTag = true;
		} else if (clock.schemeType.byteValue() == 17) {
			blessCode = "DAL";
			hasTag = true;
			recipientsView.setHint(getResources().getString(
					R.string.hint_add_person)
					+ getResources().getString(R.string.hint_sms_receiver));
		} else {
			recipientsView.setHint(getResources().getString(
					R.string.hint_add_person)
					+ getResources().getString(R.string.hint_sms_receiver));
		}
	}

	/**
	 * Overwrites all six lists, with null for absent extras, then shows user names before contact
	 * names joined by "; " and followed by a trailing space.
	 */
	private void loadRecipients(Intent intent) {
		userIds = intent.getStringExtra("userIds");
		userNames = intent.getStringExtra("userNames");
		userNumbers = intent.getStringExtra("userNumbers");
		contactIds = intent.getStringExtra("contactIds");
		contactNames = intent.getStringExtra("contactNames");
		contactNumbers = intent.getStringExtra("contactNumbers");
		final StringBuffer allName = new StringBuffer();
		if (StringUtil.isNotBlank(userNames)) {
			String[] names = userNames.split("[,]");
			for (String name : names) {
				if (allName.length() != 0)
					allName.append("; ");
				allName.append(name);
			}
		}
		if (StringUtil.isNotBlank(contactNames)) {
			String[] names = contactNames.split("[,]");
			for (String name : names) {
				if (allName.length() != 0)
					allName.append("; ");
				allName.append(name);
			}
		}
		recipientsView.setText(allName.append(" ").toString());
		
		//判断是否为寿星佬
		if(!isSingle){
           final SpannableString spanned = new SpannableString(UiUtil.getString(R.string.hint_sms_is_singler));
           spanned.setSpan(new TextAppearanceSpan(getContext(), R.style.TextAppearance_BlessSelection), 0, spanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		   recipientsView.append(spanned);
		}
	}

	@Override
	public boolean applyToClock(MaClock clockDetails, boolean justLocal) {
		JSONArray receivers = null;
		// receivers stays null when neither name list is set, for instance when recipients were
		// only read from smsInfo.
		if (StringUtil.isNotBlank(contactNames)
				|| StringUtil.isNotBlank(userNames)) {
			receivers = new JSONArray();
			if (StringUtil.isNotBlank(contactNames)) {
				String[] ids = contactIds.split("[,]");
				// Limit -1 keeps trailing empty entries so names and numbers stay aligned with
				// ids; "A,," splits into three entries, not one.
				String[] names = contactNames.split("[,]", -1);
				String[] numbers = contactNumbers.split("[,]", -1);
				for (int i = 0, total = ids.length; i < total; i++) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("id", Long.parseLong(ids[i]));
						obj.put("name", names[i]);
						obj.put("number", numbers[i]);
						obj.put("type", 1);
						receivers.put(obj);
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
			if (StringUtil.isNotBlank(userNames)) {
				String[] ids = userIds.split("[,]");
				String[] names = userNames.split("[,]", -1);
				String[] numbers = userNumbers.split("[,]", -1);
				for (int i = 0, total = ids.length; i < total; i++) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("id", Long.parseLong(ids[i]));
						obj.put("name", names[i]);
						obj.put("number", numbers[i]);
						obj.put("type", 2);
						receivers.put(obj);
					} catch (JSONException e) {
						Logger.logException(e);
					}
				}
			}
		}

		try {
			JSONObject jsonSms = null;
			// With existing smsInfo, only fields that have new values are replaced. Without it,
			// both recipients and text are required, and a missing one shows a toast and returns
			// false.
			if (StringUtil.isNotBlank(clockDetails.smsInfo)) {
				jsonSms = new JSONObject(clockDetails.smsInfo);
				if (receivers != null) {
					jsonSms.put("users", receivers);
				}
				if (StringUtil.isNotBlank(smsContent)) {
					jsonSms.put("content", smsContent);
				}
			} else {
				jsonSms = new JSONObject();
				if (receivers != null && receivers.length() > 0) {
					jsonSms.put("users", receivers);
				} else {
					UiUtil.showToastRes(R.string.hint_sms_no_receiver);
					return false;
				}
				if (StringUtil.isNotBlank(smsContent)) {
					jsonSms.put("content", smsContent);
				} else {
					UiUtil.showToastRes(R.string.hint_sms_no_message);
					return false;
				}
			}

			// The name is taken from the first receiver. With three receivers, the count 3 is
			// formatted into the appended text.
			String frientName = jsonSms.getJSONArray("users").getJSONObject(0)
					.getString("name");
			if (jsonSms.getJSONArray("users").length() > 1) {
				frientName = frientName
						+ UiUtil.getFormattedString(
								R.string.hint_has_other_single,
								new Object[] { jsonSms.getJSONArray("users")
										.length() });
			}

			clockDetails.smsInfo = jsonSms.toString();

			// The clock name changes only for scheme types 4, 17, 5 and 6; other types keep the
			// current name.
			if (schemeType == 4) {
				clockDetails.name = UiUtil.getFormattedString(
						R.string.hint_bind_btd, frientName);
			} else if (schemeType == 17) {
				clockDetails.name = UiUtil.getFormattedString(
						R.string.hint_bind_dal, frientName);
			} else if (schemeType == 5
					|| schemeType == 6) {
				clockDetails.name = UiUtil.getFormattedString(
						R.string.hint_bind_normal, frientName, blessSource);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return true;
	}

	@Override
	public void handleEvent(byte eventType, Long eventId, String message,
			Object[] target) {
		// The label is not changed; only the source and code used later are updated.
		if (eventType == 2) {
			blessSource = message;
			final Festival festival = Festival.findByLabel(message);
			blessCode = festival.getKey();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12
				&& resultCode == Activity.RESULT_OK) {
			// The picker result replaces every recipient list and redraws the label.
			loadRecipients(data);
		} else if (requestCode == 22
				&& resultCode == Activity.RESULT_OK) {
			final String bless = data.getStringExtra("value");
			blessView.setText(bless);
			// setText runs first, so the appended note appears only once.
			appendHint(blessView);
			smsContent = bless;
		}
	}

	@Override
	public void onClick(View v) {
		final Activity parent = (Activity) this.getContext();
		Intent intent = null;
		// Current non-blank id lists go to the picker along with the single flag.
		if (v == recipientsRow) {
			intent = new Intent(parent, SocialSelectContactActivity.class);
			if(isSingle){
				intent.putExtra("isSingle", true);
			}
			if (StringUtil.isNotBlank(userIds)) {
				intent.putExtra("userIds", userIds);
			}
			if (StringUtil.isNotBlank(contactIds)) {
				intent.putExtra("contactIds", contactIds);
			}
			parent.startActivityForResult(intent,
					12);
		} else if (v == blessRow) {
			intent = new Intent(parent, ClockSetBlessWordActivity.class);
			intent.putExtra("code", blessCode);
			intent.putExtra("bless", "sms");
			intent.putExtra("hasTag", hasTag);
			if (StringUtil.isNotBlank(smsContent)) {
				intent.putExtra("content", smsContent);
			}
			parent.startActivityForResult(intent,
					22);
		}
	}

}
