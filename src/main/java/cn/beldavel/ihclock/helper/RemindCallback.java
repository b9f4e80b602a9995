/*
 * Handles the server's list of pending reminders by dispatching each MoRemind on its type byte and
 * updating shared state in RemindManager, ChatApi and UserApi. Only chat reminders (type 6) can
 * end in a system notification. The locals notificationId, pi, title, text and remindCount are
 * reset in each branch so nothing from one remind leaks into the next. The check after the branch
 * chain shows a notification only when both an ID and a PendingIntent were built. Whatever the
 * result, the pending flags are cleared and the clock service is restarted at the end.
 */
package cn.beldavel.ihclock.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.IHClockApplication;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.IHClockActivity;
import cn.beldavel.ihclock.activity.MainActivity;
import cn.beldavel.ihclock.activity.SocialChatDetailActivity;
import cn.beldavel.ihclock.activity.SocialMessageListActivity;
import cn.beldavel.ihclock.service.CardApi;
import cn.beldavel.ihold.api.ChatApi;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoChat;
import cn.beldavel.ihold.entity.MoRemind;

import java.util.List;

final class RemindCallback extends JsonResponseHandler<MoRemind> {


		@Override
		public final void handleResult(ApiResult<MoRemind> result) {
			Logger.logInfo("MoRemindService.handleMessage()-BACK");
			// Stamped on every response, including failures and empty lists.
			RemindManager.lastActiveTime = System.currentTimeMillis();
			List<MoRemind> list = result.list;
			if (result.code.equals("") && list != null && list.size() != 0) {
				// 成功查询到提醒
				if (RemindManager.notificationManager == null) {
					RemindManager.notificationManager = (NotificationManager) IHClockApplication.instance
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				// Counts are rebuilt from this list alone, so counts from an earlier poll are
				// dropped.
				RemindManager.remindCounts.clear();
				PendingIntent pi = null;
				Integer notificationId = null;
				String title = null;
				String text = null;
				int remindCount = 0;

				boolean isNotifyMsg = false;
				for (MoRemind remind : list) {
					if (remind.type.equals((byte) 6)) {
						MoChat chat = null;
						SocialChatDetailActivity lastActivity = null;
						// If the chat this reminder refers to is already open, its contents are
						// reloaded in place and no notification is built.
						if (BaseActivity.instance != null && BaseActivity.instance instanceof SocialChatDetailActivity) {
							lastActivity = (SocialChatDetailActivity) BaseActivity.instance;
							if (lastActivity.getChat() != null && lastActivity.getChat().getId().equals(remind.relateObjectId)) {
								chat = lastActivity.getChat();
							}
						}
						if (chat != null) {
							lastActivity.loadMoreContents();
							notificationId = null;
							pi = null;
							title = null;
							text = null;
							remindCount = 0;
						} else if (remind.relateFlag != null && !remind.relateFlag.equals(Byte.valueOf("1"))) {
							RemindManager.cancelRemind(remind.type, remind.relateObjectId);
							continue;
						} else {
							notificationId = null;
							pi = null;
							title = null;
							text = null;
							remindCount = 0;
							ChatApi.lastChatSyncTime = System.currentTimeMillis();
							// Packs type and related object into one int, e.g. with a stride of
							// 1000, type 6 and object 12345 give 6*1000 + 345 = 6345; the same
							// value is the PendingIntent request code, so each chat gets its own
							// intent.
							notificationId = remind.type * RemindManager.idStride + (int) (remind.relateObjectId % RemindManager.idStride);
							Intent intent = new Intent(IHClockApplication.instance, MainActivity.class);
							intent.putExtra("remindType", remind.type);
							intent.putExtra("remindRelateObjectId", remind.relateObjectId);
							if (remind.relateUserId != 0L) intent.putExtra("remindRelateUserId", remind.relateUserId);
							pi = PendingIntent.getActivity(IHClockApplication.instance, notificationId, intent, 0);
							title = UiUtil.getString(R.string.notify_title_newMsg);
							// The badge count takes lastAmount with null as 0, while the text
							// shows at least 1 message when lastAmount is null or 0.
							remindCount = remind.lastAmount == null ? 0 : remind.lastAmount;
							text = UiUtil.getFormattedString(R.string.notify_text_newMsg, remind.relateName, (remind.lastAmount == null || remind.lastAmount == 0) ? 1
									: remind.lastAmount);
							RemindManager.addCount(RemindKind.SOCIAL_MESSAGE, remind.relateObjectId, remindCount);
							isNotifyMsg = true;
						}

					} else if (remind.type.equals((byte) 8)) {
						// The new-friend count is lastAmount minus remindedAmount, each null taken
						// as 0; e.g. 5 and 2 add 3.
						RemindManager.addCount(RemindKind.FRIEND_NEW, Long.valueOf(0L), (remind.lastAmount == null ? 0 : remind.lastAmount)
								- (remind.remindedAmount == null ? 0 : remind.remindedAmount));
						notificationId = null;
						pi = null;
						title = null;
						text = null;
						remindCount = 0;
						continue;
					} else if (remind.type.equals((byte) 13)) {
						Logger.logInfo("TYPE_FRIEND_CHANGED: " + System.currentTimeMillis());
						UserApi.lastUpdateTime = System.currentTimeMillis();
						if (remind.extendInfo != null && !remind.extendInfo.equals("")) {
							UserApi.friendIds.clear();
							// Every comma-separated piece must parse as a long, or Long.valueOf
							// throws out of this handler; e.g. "3,7,9" yields three IDs and
							// friendCount 4.
							String[] ids = remind.extendInfo.split(",");
							for (String id : ids) {
								UserApi.friendIds.add(Long.valueOf(id));
							}
							if (UserApi.currentUser != null) {
								UserApi.currentUser.friendIds = remind.extendInfo;
								UserApi.currentUser.friendCount = ids.length + 1;
								UserApi.currentUser.save();

							}
						}
						if (Byte.valueOf("1").equals(remind.relateFlag)) {
							RemindManager.lastQueryTime = 0L;
						}
						RemindManager.cancelRemind(remind.type, null);
						notificationId = null;
						pi = null;
						title = null;
						text = null;
						remindCount = 0;
						continue;
					} else if (remind.type.equals((byte) 12)) {
						UserApi.lastSyncTime3 = System.currentTimeMillis();
						if (remind.extendInfo != null && !remind.extendInfo.equals("")) {
							UserApi.idolIds.clear();
							String[] ids = remind.extendInfo.split(",");
							for (String id : ids) {
								UserApi.idolIds.add(Long.valueOf(id));
							}
							if (UserApi.currentUser != null) {
								UserApi.currentUser.idolIds = remind.extendInfo;
								UserApi.currentUser.save();
							}
						}
						if (Byte.valueOf("1").equals(remind.relateFlag)) {
							RemindManager.lastQueryTime = 0L;
						}
						RemindManager.cancelRemind(remind.type, null);
						notificationId = null;
						pi = null;
						title = null;
						text = null;
						remindCount = 0;
						continue;
					} else if (remind.type.equals((byte) 11)) {
						UserApi.lastLoginTime = System.currentTimeMillis();
						RemindManager.cancelRemind(remind.type, null);
						notificationId = null;
						pi = null;
						title = null;
						text = null;
						remindCount = 0;
						continue;
					} else if (remind.type.equals((byte) 41)) {
						// Type 41 fetches chat content asynchronously; because notificationId was
						// cleared, the check after the chain skips it.
						CardApi.getChatContentById(remind.relateObjectId, new ChatContentCallback(this));
						notificationId = null;
						pi = null;
						title = null;
						text = null;
						remindCount = 0;
					} else {
						UiUtil.showToastRes(R.string.network_failed);
						RemindManager.cancelRemind(remind.type, null);
						notificationId = null;
						pi = null;
						title = null;
						text = null;
						remindCount = 0;
						continue;
					}
					// Notifies only when both ID and intent exist and the reminder is not marked
					// opened (opened null or 0); each shown ID is kept in pendingIds.
					if (notificationId == null || pi == null || !(remind.opened == null || remind.opened.equals((byte) 0))) continue;
					RemindManager.showNotification(notificationId, title, text, text, pi, remindCount, RemindManager.notificationManager);
					RemindManager.pendingIds.add(notificationId);
				}
				// The message list is reloaded only when it is the current activity and a chat
				// notification was built in this pass.
				if (BaseActivity.instance != null && BaseActivity.instance instanceof IHClockActivity) {
					((IHClockActivity) BaseActivity.instance).refreshMainActivity();
					if (isNotifyMsg && (BaseActivity.instance instanceof SocialMessageListActivity)) {
						((SocialMessageListActivity) BaseActivity.instance).loadMessages();
					}
				}
			}
			// Runs whether or not the response succeeded, so the pending flags never stay set
			// after a reply.
			RemindManager.psrmPending = false;
			RemindManager.gurlPending = false;
			ClockHelper.startClockService(IHClockApplication.instance, (byte) 7, false);
		}
}
