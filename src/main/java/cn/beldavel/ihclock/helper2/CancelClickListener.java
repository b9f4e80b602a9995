/*
 * Dismisses the dialog on click; the Cancel action of checkLoginAndPrompt's no-user offline
 * prompt.
 */
package cn.beldavel.ihclock.helper2;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
