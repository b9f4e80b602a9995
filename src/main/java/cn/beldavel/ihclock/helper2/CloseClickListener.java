/*
 * Dismisses the dialog on click; the Cancel action of checkLoginAndPrompt's offline-status prompt.
 */
package cn.beldavel.ihclock.helper2;

import android.content.DialogInterface;

final class CloseClickListener implements android.content.DialogInterface.OnClickListener {
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
