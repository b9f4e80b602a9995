/*
 * Row that picks a card for the reminder and keeps its id and picture URL in the clock's cardInfo
 * JSON. A click opens ClockCardListActivity with request code 23, passing the current card id and
 * any reminder text recorded by handleEvent event 4. onActivityResult takes the chosen card's id
 * and picture URL. bindClock restores both from cardInfo, and applyToClock merges them back
 * without dropping other keys.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockCardListActivity;
import cn.beldavel.ihclock.entity.MaCard;
import cn.beldavel.ihclock.entity.MaClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒卡片选择列表项
 */
public final class TimeItem extends BaseClockEditor implements
		View.OnClickListener {
	private TextView hintView;
	private String text = "";// 提醒内容文本
	/**
	 * These defaults are kept when cardInfo holds no card fields and no card has been picked.
	 */
	private Long cardId = 59L;
	private String cardPicUrl = "http://pic.example/pic_upload/card/201301/08/13c182aea2e2.jpg";

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public TimeItem(Context context) {
		super(context);
		defaultType = 8;
		// 布局替换
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clock_item_time, this, true);
		// 初始化内容
		hintView = (TextView) findViewById(R.id.hint);
		setOnClickListener(this);
	}

	@Override
	public final void handleEvent(byte e, Long value, String text, Object[] tag) {
		switch (e) {
		case 4:// 记录提醒内容文本
			this.text = text;
			break;
		}
	}

	/**
	 * 处理选择提醒卡片界面的返回结果
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 23) {// 选择提醒卡片返回
			if (resultCode == Activity.RESULT_OK) {
				// Reads the card that the list returned under the "card" extra.
				MaCard card = (MaCard) data.getSerializableExtra("card");
				cardId = card.getId();
				cardPicUrl = card.picUrl;
			}
		}
	}

	@Override
	public final void bindClock(MaClock clock) {
		if (StringUtil.isNotBlank(clock.cardInfo)) {
			try {
				JSONObject json = new JSONObject(clock.cardInfo);
				// A missing key keeps the current value.
				if (json.has("cardId")) {
					cardId = json.getLong("cardId");
				}
				if (json.has("cardPicUrl")) {
					cardPicUrl = json.getString("cardPicUrl");
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	public final boolean applyToClock(MaClock clock, boolean validate) {
		JSONObject json;
		try {
			// Parsing existing cardInfo keeps other keys, such as the users array that DateItem
			// stores.
			if (StringUtil.isNotBlank(clock.cardInfo)) {
				json = new JSONObject(clock.cardInfo);
			} else {
				json = new JSONObject();
			}
			json.put("cardId", cardId);
			json.put("cardPicUrl", cardPicUrl);
			clock.cardInfo = json.toString();
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		Activity activity = (Activity) getContext();
		Intent intent = new Intent(activity, ClockCardListActivity.class);
		// Blank reminder text is not passed to the card list.
		if (StringUtil.isNotBlank(text)) {
			intent.putExtra("text", text);
		}
		intent.putExtra("cardId", cardId);
		activity.startActivityForResult(intent, 23);
	}
}
