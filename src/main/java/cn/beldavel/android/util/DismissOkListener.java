/*
 * Button handler that just dismisses its dialog, serving as an alert's OK action.
 */
package cn.beldavel.android.util;

import android.content.DialogInterface;

/**
 * 对话框关闭事件监听类
 */
final class DismissOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
