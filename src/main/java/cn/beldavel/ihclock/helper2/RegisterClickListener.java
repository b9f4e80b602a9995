/*
 * Dialog button listener that opens RegisterActivity from the context captured at construction;
 * checkLoginAndPrompt uses it as the OK action when no user is logged in and the network is up.
 */
package cn.beldavel.ihclock.helper2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.beldavel.ihclock.activity.RegisterActivity;

final class RegisterClickListener implements android.content.DialogInterface.OnClickListener {

   private final Context context;

   RegisterClickListener(Context context) {
      this.context = context;
   }

   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(this.context, RegisterActivity.class);
      this.context.startActivity(intent);
   }

}
