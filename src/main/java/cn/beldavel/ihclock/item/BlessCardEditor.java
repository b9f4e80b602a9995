/*
 * Edits a greeting card attached to a clock: the recipient, sender, card image and bless text,
 * kept as JSON in clock.cardInfo. bindClockWithIntent either restores a saved card from that JSON
 * or starts a new one from the intent's contacts and the current user. Taps open picker
 * activities, and onActivityResult applies their results by request code. applyToClock writes the
 * content, sender and blessCode back into cardInfo and names the clock from its scheme type. Every
 * content change is also sent to the host callback as event type 4.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.android.util.DeviceInfo;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockCardListActivity;
import cn.beldavel.ihclock.activity.ClockSetBlessWordActivity;
import cn.beldavel.ihclock.activity.DialogFastBindActivity;
import cn.beldavel.ihclock.activity.SocialSelectContactActivity;
import cn.beldavel.ihclock.entity.BlessWord;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.factory.Festival;
import cn.beldavel.ihclock.factory.ReminderKind;
import cn.beldavel.ihclock.helper.SmileyHelper;
import cn.beldavel.ihclock.helper.ImageLoader;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihclock.template.ClockScheme;
import cn.beldavel.ihold.api.UserApi;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlessCardEditor extends BaseClockEditor implements
		View.OnClickListener {

	/**
	 * When true, an evtId 2 event replaces the text with a random bless word. It is set for scheme
	 * types 8 and 9 and cleared when saved content is loaded or the user returns different text.
	 */
	private boolean autoBless = false;
	private LinearLayout fromRow;
	private ImageView cardImage;
	private LinearLayout toRow;
	private LinearLayout toHintRow;
	/**
	 * Sent to the bless-word picker; it is set only for scheme types 7 and 18.
	 */
	private boolean hasTag = false;
	private TextView fromText;
	/**
	 * Code used to query BlessWord rows and passed to both pickers. It is fixed to BTD or DAL for
	 * types 7 and 18, or taken from the festival key on an evtId 2 event.
	 */
	private String blessCode = "";
	/**
	 * Current bless text; applyToClock refuses to save while it is blank.
	 */
	private String content = "";
	private TextView toText;
	private TextView contentText;
	private boolean singleSelect = false;
	private TextView noteText;
	private byte schemeType;
	/**
	 * Festival label from the last evtId 2 event, used as the second argument of the festival
	 * clock name.
	 */
	private String sourceCode;

	public BlessCardEditor(Context context) {
		super(context);
		defaultType = 9;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService("layout_inflater");
		inflater.inflate(R.layout.view_clock_editor_bless_card,
				this, true);

		// Height follows screen width: a 1080 px wide screen with about 100 px for 33.33 dp gives
		// (1080 - 100) * 0.6 = 588 px.
		int width = DeviceInfo.getScreenSize(context)[0];
		int height = (int) ((width - UiUtil.dpToPx(33.33f)) * 0.6);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

		toText = ((TextView) findViewById(R.id.to));
		fromText = ((TextView) findViewById(R.id.from));
		contentText = ((TextView) findViewById(R.id.text));
		noteText = ((TextView) findViewById(R.id.note));
		toRow = ((LinearLayout) findViewById(R.id.editor_bindcard_to));
		toHintRow = ((LinearLayout) findViewById(R.id.editor_bindcard_to_hint));
		fromRow = ((LinearLayout) findViewById(R.id.editor_bindcard_from));
		cardImage = ((ImageView) findViewById(R.id.editor_bindcard_image));

		toRow.setOnClickListener(this);
		fromRow.setOnClickListener(this);
		// The two rows have their own branches in onClick; a tap anywhere else on the editor opens
		// the bless-word picker.
		setOnClickListener(this);
	}

	/**
	 * Counts recipients roughly: a non-blank id list with a comma counts 2 and one without counts
	 * 1, summed over user and contact ids. userIds "5" with blank contactIds gives 1, so one name
	 * is shown; "5" and "7" give 2, which hides the to-row and clears its text.
	 */
	private void refreshContacts(Intent intent) {
		// 显示选中联系人的名单
		String userIds = intent.getStringExtra("userIds");
		String contactIds = intent.getStringExtra("contactIds");
		int i = 0;
		if (StringUtil.isNotBlank(userIds)) {
			if (userIds.indexOf(",") != -1) {
				i = 2;
			} else {
				i = 1;
			}
		}
		if (StringUtil.isNotBlank(contactIds)) {
			if (contactIds.indexOf(",") != -1) {
				i += 2;
			} else {
				i += 1;
			}
		}
		if (i > 1) {
			toRow.setVisibility(View.INVISIBLE);
			toHintRow.setVisibility(View.INVISIBLE);
			toText.setText("");
		} else {
			toRow.setVisibility(View.VISIBLE);
			toHintRow.setVisibility(View.VISIBLE);
			// Prefers contactNames and falls back to userNotes when contact names are blank.
			toText.setText(StringUtil.isNotBlank(intent
					.getStringExtra("contactNames")) ? intent
					.getStringExtra("contactNames") : intent
					.getStringExtra("userNotes"));
			noteText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends two spaces and the "click here to modify" hint in the hint style and #0099ff.
	 * Callers set the text first, so the hint is not repeated on older content.
	 */
	private void appendHintSpan(TextView textView) {
		SpannableString hintText = new SpannableString(
				UiUtil.getString(R.string.click_here_to_modify));
		hintText.setSpan(new TextAppearanceSpan(getContext(),
				R.style.clock_selfdefine_header_hintstyle), 0,
				hintText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		hintText.setSpan(
				new ForegroundColorSpan(Color.parseColor("#0099ff")), 0,
				hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append("  ");
		textView.append(hintText);
	}

	@Override
	public final void handleEvent(byte evtId, Long scheduleId, String label, Object[] data) {
		// Only event id 2 is handled; its label names a festival, whose key becomes blessCode.
		if (evtId == 2) {
			sourceCode = label;
			Festival festival = Festival.findByLabel(label);
			blessCode = festival.getKey();
			if (autoBless) {
				List<BlessWord> words = BlessWord.query(
						BlessWord.class,
						"code = ? and supportCard = 1",
						new String[] { festival.getKey() });
				// Picks one matching word uniformly at random; with no rows the current text is
				// left as it was.
				if ((words != null) && (words.size() != 0)) {
					BlessWord word = (BlessWord) words
							.get(new Random().nextInt(words.size()));
					contentText.setText(SmileyHelper.addFaceSpans(word.content));
					this.content = word.content;
					if (this.callback != null) {
						// Type 4 carries the new content text to the host, with a null evtId and
						// zero param.
						this.callback.onParentEvent(null, (byte) 4, 0L,
								this.content, null);
					}
				}
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Codes 11, 22, 24 and 25 match the launches in onClick; 23 returns a MaCard. Results
		// other than RESULT_OK are ignored.
		if ((requestCode == 11)
				&& (resultCode == Activity.RESULT_OK)) {
			refreshContacts(data);
		} else if ((requestCode == 22)
				&& (resultCode == Activity.RESULT_OK)) {
			String text = data.getStringExtra("value");
			// Text that differs from the current content stops later festival events from
			// overwriting it; unchanged text keeps autoBless as it was.
			if (!text.equals(content)) {
				this.autoBless = false;
			}
			contentText.setText(SmileyHelper.addFaceSpans(text));
			appendHintSpan(contentText);
			this.content = text;
			if (this.callback != null) {
				this.callback.onParentEvent(null, (byte) 4, 0L, this.content,
						null);
			}
		} else if ((requestCode == 24)
				&& (resultCode == Activity.RESULT_OK)) {
			String text = data.getStringExtra("text");
			toText.setText(text);
		} else if ((requestCode == 25)
				&& (resultCode == Activity.RESULT_OK)) {
			String text = data.getStringExtra("text");
			fromText.setText(text);
		} else if ((requestCode == 23)
				&& (resultCode == Activity.RESULT_OK)) {
			MaCard card = (MaCard) data.getSerializableExtra("card");
			if (card != null) {
				// These card ids are shown from bundled drawables through an android.resource URI
				// built from the resource's package, type and entry names. Any other card loads a
				// thumbnail of its picUrl.
				if ((card.getId() == 1L) || (card.getId() == 2L)
						|| (card.getId() == 4L) || (card.getId() == 6L)
						|| (card.getId() == 13L) || (card.getId() == 29L)
						|| (card.getId() == 32L) || (card.getId() == 46L)
						|| (card.getId() == 53L) || (card.getId() == 56L)
						|| (card.getId() == 59L)) {
					int thumbImgId = ClockCardListActivity.getCardDrawable(
							Integer.valueOf(card.getId().toString()).intValue());
					Uri imgUri = Uri.parse("android.resource://"
							+ getResources().getResourcePackageName(
									thumbImgId)
							+ "/"
							+ getResources()
									.getResourceTypeName(thumbImgId)
							+ "/"
							+ getResources().getResourceEntryName(
									thumbImgId));
					cardImage.setImageURI(imgUri);
				} else {

					ImageLoader.displayImage(
							ImageLoader.getThumbnailUrl(card.picUrl),
							cardImage);

				}
			}
		}
	}

	@Override
	public final void bindClockWithIntent(MaClock clock, Intent intent) {
		// Festival types 8 and 9 turn on autoBless; 7 and 18 fix blessCode and enable tags. The
		// scheme also supplies the content hint set at the end.
		this.schemeType = clock.schemeType;
		// 节日类型自动选取祝福语
		if (this.schemeType == 8 || this.schemeType == 9) {
			autoBless = true;
		}

		// Every bound card uses single selection in the contact picker.
		this.singleSelect = true;
		if (clock.schemeType.byteValue() == 7) {
			blessCode = "BTD";
			hasTag = true;
		} else if (clock.schemeType.byteValue() == 18) {
			blessCode = "DAL";
			hasTag = true;
		}
		ClockScheme scheme = ReminderKind
				.createByCode(clock.schemeType.byteValue());
		// 已经进行了绑定,显示正常的内容
		if (StringUtil.isNotBlank(clock.cardInfo)) {
			// The saved JSON must hold a users array and a from string. A missing key throws
			// JSONException, which is logged and skips the rest of the restore.
			try {
				JSONObject json = new JSONObject(clock.cardInfo);
				JSONArray userList = json.getJSONArray("users");
				String name = "";
				// With several recipients the to-row is hidden and name stays empty, so toText is
				// cleared.
				if (userList.length() > 1) {
					toRow.setVisibility(View.INVISIBLE);
					toHintRow.setVisibility(View.INVISIBLE);
				} else {
					toRow.setVisibility(View.VISIBLE);
					toHintRow.setVisibility(View.VISIBLE);
					if (userList.length() > 0) {
						JSONObject user = userList.getJSONObject(0);
						if ((user.has("to"))
								&& (!user.getString("to").equals(""))) {
							name = user.getString("to");
						}
						// Without a saved to-text, the name comes from note when it is non-empty, otherwise from name.
						if (name.equals("") && (user.has("note"))
								&& (!user.getString("note").equals(""))) {
							name = user.getString("note");
						} else if (name.equals("")) {
							name = user.getString("name");
						}
						noteText.setVisibility(View.VISIBLE);
					} else {
						noteText.setVisibility(View.GONE);
					}
				}
				toText.setText(name);
				fromText.setText(json.getString("from"));
				if (json.has("content")) {
					content = json.getString("content");
					if (this.callback != null) {
						this.callback.onParentEvent(null, (byte) 4, 0L,
								content, null);
					}
					// Saved content wins over festival auto-selection.
					autoBless = false;
				}
				if (json.has("cardPicUrl")) {
					// 已经进行设置
					ImageLoader.displayImage(ImageLoader
							.getThumbnailUrl(json.getString("cardPicUrl")),
							cardImage);
					// For bundled card ids, the URL image just requested is replaced by the local
					// drawable. Other ids reload the URL only when checkLoginAndPrompt with false
					// returns true, and otherwise show the not-logged-in placeholder.
					if (json.getLong("cardId") == 1L
							|| json.getLong("cardId") == 2L
							|| json.getLong("cardId") == 4L
							|| json.getLong("cardId") == 6L
							|| json.getLong("cardId") == 13L
							|| json.getLong("cardId") == 29L
							|| json.getLong("cardId") == 32L
							|| json.getLong("cardId") == 46L
							|| json.getLong("cardId") == 53L
							|| json.getLong("cardId") == 56L
							|| json.getLong("cardId") == 59L) {
						int thumbImgId = ClockCardListActivity
								.getCardDrawable(
										Integer.valueOf(
												String.valueOf(json
														.getLong("cardId")))
												.intValue());
						Uri imgUri = Uri.parse("android.resource://"
								+ getResources().getResourcePackageName(
										thumbImgId)
								+ "/"
								+ getResources().getResourceTypeName(
										thumbImgId)
								+ "/"
								+ getResources().getResourceEntryName(
										thumbImgId));
						cardImage.setImageURI(imgUri);
					} else if (ClockLauncher.checkLoginAndPrompt(
							getContext(), false)) {
						ImageLoader.displayImage(ImageLoader
								.getThumbnailUrl(json.getString("cardPicUrl")),
								cardImage);
					} else {
						cardImage.setImageResource(R.drawable.bg_nologin);
					}
				}
				// If no content was saved, the text becomes the empty content plus the hint.
				contentText.setText(SmileyHelper.addFaceSpans(content));
				appendHintSpan(contentText);
			} catch (JSONException e) {
				Logger.logException(e);
			}
		} else {
			// New card: the recipient rows are shown, the sender defaults to the current user's
			// nickname (empty when logged out), and the image shows the placeholder.
			toRow.setVisibility(View.VISIBLE);
			toHintRow.setVisibility(View.VISIBLE);
			noteText.setVisibility(View.GONE);
			if (intent != null
					&& (intent.hasExtra("userIds") || intent
							.hasExtra("contactIds"))) {
				refreshContacts(intent);
			}
			fromText
					.setText(UserApi.currentUser == null ? ""
							: UserApi.currentUser.nickName);
			cardImage.setImageResource(R.drawable.bg_nologin);
			// Birthday and anniversary types get a random matching bless word at once; festival
			// types wait for the evtId 2 event instead.
			if (schemeType == 7 || schemeType == 18) {// 针对生日纪念日模式
				List<BlessWord> blessWords = BlessWord.query(BlessWord.class,
						"code = ? and supportCard = 1",
						new String[] { blessCode });
				if ((blessWords != null) && (blessWords.size() != 0)) {
				BlessWord blessWord = (BlessWord) blessWords
						.get(new Random().nextInt(blessWords.size()));
				contentText.setText(SmileyHelper
						.addFaceSpans(blessWord.content));
				appendHintSpan(contentText);
				this.content = blessWord.content;
				if (this.callback != null) {
					this.callback.onParentEvent(null, (byte) 4, 0L,
							this.content, null);
				}
				}
			}
		}
		contentText.setHint(scheme.getHintRes());
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean isSubmit) {
		try {
			String name = null;
			if (!StringUtil.isNotBlank(clock.cardInfo)) {
				UiUtil.showToastRes(R.string.clock_error_to);

				return false;
			}
			JSONObject cardJson = new JSONObject(clock.cardInfo);
			JSONArray usersList = cardJson.getJSONArray("users");

			if (usersList.length() > 0) {
				JSONObject userJSONObject = usersList.getJSONObject(0);
				// The to-text is saved only when the to-row is visible, which happens only with at
				// most one recipient.
				if (toRow.getVisibility() == View.VISIBLE) {
					userJSONObject.put("to", toText.getText().toString());
				}
				// The display name prefers a non-empty note over name, matching
				// bindClockWithIntent.
				if (userJSONObject.has("note")
						&& !userJSONObject.getString("note").equals("")) {
					name = userJSONObject.getString("note");
				} else {
					name = userJSONObject.getString("name");
				}
				// With several users the multi-person string, formatted with the count, is
				// appended; three users give the first name plus that string formatted with 3.
				if (usersList.length() > 1) {
					name += UiUtil.getFormattedString(
							R.string.clock_info_multi_person,
							new Object[] { Integer.valueOf(usersList.length()) });
				}
			}

			if (!StringUtil.isNotBlank(content)) {
				UiUtil.showToastRes(R.string.clock_error_content);
				return false;
			}
			cardJson.put("content", content);
			cardJson.put("from", fromText.getText().toString());
			cardJson.put("blessCode", blessCode);
			clock.cardInfo = cardJson.toString();

			// The clock name uses the birthday, anniversary or festival template according to
			// scheme type; other types leave clock.name unchanged.
			if (schemeType == 7) {
				// 生日
				clock.name = UiUtil.getFormattedString(R.string.clock_birthday,
						new Object[] { name });
			} else if (schemeType == 18) {

				clock.name = UiUtil.getFormattedString(
						R.string.clock_anniversary, new Object[] { name });
			} else if (schemeType == 8 || schemeType == 9) {
				// 节日
				clock.name = UiUtil.getFormattedString(R.string.clock_festival,
						name, sourceCode);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return true;
	}

	@Override
	public final void onClick(View v) {

		// Each tap passes a login check first (with true); nothing opens if it fails.
		if (ClockLauncher.checkLoginAndPrompt(getContext(), true)) {
			// If a recipient name is shown, the tap opens the quick text dialog (type 9) to edit
			// it, returning 24. Otherwise it opens the contact picker, returning 11, with
			// blessCode and, when singleSelect is set, single selection.
			if (v == toRow) {
				if (StringUtil.isNotBlank(this.toText.getText().toString())) {
					// getContext() must be an Activity here, or the cast throws
					// ClassCastException.
					Activity activity = (Activity) getContext();
					Intent intent = new Intent(activity,
							DialogFastBindActivity.class);
					intent.putExtra("type", 9);
					intent.putExtra("text", this.toText.getText()
							.toString());
					activity.startActivityForResult(intent,
							24);
				} else {
					Activity activity = (Activity) getContext();
					Intent intent = new Intent(activity,
							SocialSelectContactActivity.class);
					if (singleSelect) {
						intent.putExtra("isSingle", true);
					}
					intent.putExtra("needPhoneNum", false);
					// 传入祝福代码
					intent.putExtra("blessCode", blessCode);
					activity.startActivityForResult(intent,
							11);
				}
			} else if (v == this.fromRow) {
				// The sender row always opens the quick text dialog with type 10 and the current
				// sender text, returning 25.
				Activity activity = (Activity) getContext();
				Intent intent = new Intent(activity,
						DialogFastBindActivity.class);
				intent.putExtra("type", 10);
				intent.putExtra("text", this.fromText.getText().toString());
				activity.startActivityForResult(intent,
						25);
			} else {
				// The bless-word picker gets the code, the card flag and hasTag, plus the current
				// content when it is non-blank; it returns 22.
				Activity activity = (Activity) getContext();
				Intent intent = new Intent(activity,
						ClockSetBlessWordActivity.class);
				intent.putExtra("code", blessCode);
				intent.putExtra("bless", "card");
				intent.putExtra("hasTag", hasTag);
				if (StringUtil.isNotBlank(this.content)) {
					intent.putExtra("content", this.content);
				}
				activity.startActivityForResult(intent,
						22);
			}

		}
	}
}
