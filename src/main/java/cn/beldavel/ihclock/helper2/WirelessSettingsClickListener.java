/*
 * Dialog button listener that opens the system wireless settings screen. From an Activity it uses
 * startActivityForResult with request code 1, so that activity receives a result callback on
 * return; from any other context it starts the screen plainly.
 */
package cn.beldavel.ihclock.helper2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsClickListener implements android.content.DialogInterface.OnClickListener {

   private final Context context;

   WirelessSettingsClickListener(Context context) {
      this.context = context;
   }

   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
      if(this.context instanceof Activity) {
         Activity activity = (Activity)this.context;
         activity.startActivityForResult(intent, 1);
      } else {
         this.context.startActivity(intent);
      }

   }

}
