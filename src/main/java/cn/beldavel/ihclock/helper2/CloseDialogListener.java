/*
 * Dismisses the dialog on click; the Cancel action of ClockLauncher.confirmSendChat's confirmation
 * dialog.
 */
package cn.beldavel.ihclock.helper2;

import android.content.DialogInterface;

final class CloseDialogListener implements android.content.DialogInterface.OnClickListener {
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
