/*
 * Opens the system wireless settings when its dialog button is clicked; used by
 * checkLoginAndPrompt's offline-status prompt. An Activity context starts it for a result with
 * request code 1 so the activity hears back; other contexts use plain startActivity.
 */
package cn.beldavel.ihclock.helper2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsOnClickListener implements android.content.DialogInterface.OnClickListener {

   private final Context context;

   WirelessSettingsOnClickListener(Context context) {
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
