/*
 * Dialog button handler that dismisses the dialog it is attached to, ignoring which.
 */
package cn.beldavel.android.util;

import android.content.DialogInterface;

/**
 * 带取消功能的确认对话框的否事件。
 */
final class DismissNegativeListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
