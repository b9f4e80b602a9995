/*
 * Shows a dialog of actions for one send-log row. The choices list is built from the log's failure
 * state, and the dialog is opened for the first user in the row's JSON.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.SendLog;
import cn.beldavel.ihclock.view.ChoicesDialogWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ChoicesClickListener
  implements View.OnClickListener
{
  final SendLogAdapter owner;
  private final SendLog log;
  private final JSONObject userJson;

  ChoicesClickListener(SendLogAdapter owner, SendLog log, JSONObject userJson)
  {
    this.owner = owner;
    this.log = log;
    this.userJson = userJson;
  }

  @Override
  public final void onClick(View view)
  {
    List<Integer> choices = new ArrayList<Integer>();
    // Failed logs get an extra retry choice depending on their type
    if (this.log.failed.intValue() > 0)
    {
      if (this.log.type.equals(Byte.valueOf((byte)1)))
        choices.add(Integer.valueOf(R.string.btn_resend_sms));
      else if (this.log.type.equals(Byte.valueOf((byte)2)))
        choices.add(Integer.valueOf(R.string.btn_resend_card));
    }
    choices.add(Integer.valueOf(R.string.btn_delete));
    // The log id is passed to the dialog as a string.
    ChoicesDialogWindow dialogWindow = new ChoicesDialogWindow(this.owner.context, choices, "选择操作", this.log.getId().toString());
    try
    {
      // Only the first entry of the users array is used, and its type string is parsed into a
      // Byte. If the array is missing or empty, a JSONException is caught and the dialog is never
      // shown.
      JSONObject user = this.userJson.getJSONArray("users").getJSONObject(0);
      dialogWindow.show2(Byte.valueOf(user.getString("type")), Long.valueOf(user.getLong("id")));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
