/*
 * Fills ClockMyCardActivity's card list from the server reply. On the empty-code path it rebuilds
 * the list from scratch, saves the card count in settings and tells the adapter to redraw. Other
 * codes go to the parent error handling.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.entity.MoChatContent;

/**
 * 我的贺卡加载回调函数。
 * 
 */
final class MyCardLoadCallback extends
		JsonResponseHandler<MoChatContent> {
	final ClockMyCardActivity myCardActivity;

	MyCardLoadCallback(ClockMyCardActivity myCardActivity) {
		this.myCardActivity = myCardActivity;
	}

	@Override
	public final void handleResult(ApiResult<MoChatContent> result) {
		myCardActivity.dismissProgress();

		if (result.code.equals("")) {
			// 获取成功或列表为空。
			myCardActivity.cards.clear();

			// With a ship ticket, a placeholder card with relateType 5 goes first in the list.
			if (ClockMyCardActivity.hasShipTicket()) {
				MoChatContent card = new MoChatContent();
				card.relateType = (byte) 5;
				myCardActivity.cards.add(card);
			}

			// A null list counts as zero cards. The saved count leaves out the placeholder card,
			// so it can be one less than cards.size().
			if (result.list == null) {
				SettingStore.saveInt(SettingKey.MY_CARD_AMOUNT, 0);
			} else {
				SettingStore.saveInt(SettingKey.MY_CARD_AMOUNT,
						result.list.size());
				myCardActivity.cards.addAll(result.list);
			}
			myCardActivity.cardAdapter.notifyDataSetChanged();
		} else {
			// 父类实现基本错误提示。
			super.handleResult(result);
		}
	}
}
