/*
 * Shows a list dialog whose entries come from string resource ids, then runs the action that
 * matches the tapped entry. The same ids act as labels, turned into text once in the constructor,
 * and as action codes, compared against known resources in onClick. target carries the data for
 * each action: a send-log id or the value handed to sharing. show2 stores type and id, which are
 * used only when opening a friend's clock list.
 */
package cn.beldavel.ihclock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.activity.ClockListActivity;
import cn.beldavel.ihclock.activity.ClockListFriendActivity;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.helper.ClockHelper;
import cn.beldavel.ihclock.helper2.ShareHelper;

import java.util.List;

public class ChoicesDialogWindow implements DialogInterface.OnClickListener {

	private String title;
	private Object target;
	private String[] items;
	private Context context;
	private Byte type;
	private Long id;
	private List<Integer> actions;

	public ChoicesDialogWindow(Context context, final List<Integer> actions, final String title, final Object target) {
		this.context = context;
		this.title = title;
		this.target = target;

		// items[i] holds the text of actions.get(i), so the index that the dialog passes as which
		// maps back to the same action.
		this.items = new String[actions.size()];
		for (int i = 0; i < actions.size(); i++) {
			items[i] = context.getResources().getString(actions.get(i));
		}
		this.actions = actions;

	}

	public final void show2(Byte type, Long id) {
		this.type = type;
		this.id = id;

		AlertDialog alert = new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_star).setTitle(title).setItems(items, this).create();
		alert.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An id that matches none of the branches below leaves the tap with no effect.
		int action = this.actions.get(which);
		if (action == R.string.btn_resend_sms) {
			// target is parsed as a long through its string form, so it must hold a number such as
			// 42 or "42". Anything else throws NumberFormatException.
			long sendLogId = Long.valueOf(String.valueOf(this.target));
			ClockHelper.startClockServiceForSendLog(context, sendLogId);
		} else if (action == R.string.btn_resend_card) {
			String sendLogId = String.valueOf(this.target);
			ClockHelper.startClockServiceType9ForSendLog(context, Long.valueOf(sendLogId));
		} else if (action == R.string.btn_ta_clock_detail) {
			Intent intent = new Intent(context, ClockListFriendActivity.class);
			intent.putExtra("type", this.type);
			intent.putExtra("id", this.id);
			context.startActivity(intent);
		} else if (action == R.string.btn_delete) {
			String sendLogId = String.valueOf(this.target);
			// The log row is not removed. Its status is set to 9 and saved, and the list is
			// reloaded only when the dialog's context is a ClockListActivity.
			SendLog sendLog = SendLog.querySingle(SendLog.class, "id=?", new String[] { sendLogId });
			sendLog.status = 9;
			sendLog.save();
			if (this.context instanceof ClockListActivity) {
				((ClockListActivity) this.context).loadSendLogs();
			}
			UiUtil.showToast("删除成功！");
		} else if (action == R.string.setting_clock_title_29) {
			// The three share actions differ only in the package list passed in, and btn_more
			// passes null.
			ShareHelper.shareImageWithText(context, String.valueOf(target), null, null, ShareHelper.weiboPackages);
		} else if (action == R.string.setting_clock_title_30) {
			ShareHelper.shareImageWithText(context, String.valueOf(target), null, null, ShareHelper.tencentWeiboPackages);
		} else if (action == R.string.btn_more) {
			ShareHelper.shareImageWithText(context, String.valueOf(target), null, null, null);
		}

	}

}
