/*
 * No-op listener; the pressed AlertDialog button already dismisses the dialog.
 */
package cn.beldavel.ihclock.helper;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
