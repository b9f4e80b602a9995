/*
 * Negative button of the invite dialog built in ContactClickListener; it only closes the dialog
 * and leaves the user's selection unchanged.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

  final ContactClickListener listener;

  DismissDialogListener(ContactClickListener listenerin) {
    listener = listenerin;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
