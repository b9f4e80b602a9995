/*
 * Confirm-dialog handler for the popup's ahead-send button. It sets the clock's status to 1 and
 * saves it, then closes the current activity if it is a ClockAlarmLocalActivity. It records a
 * "CL_AHEAD_SEND" track with the related-user count, opens the local clock preview and dismisses
 * the popup.
 */
package cn.beldavel.ihclock.view;

import android.content.DialogInterface;

import cn.beldavel.android.activity.BaseActivity;
import cn.beldavel.ihclock.activity.ClockAlarmLocalActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.api.ActionTrackApi;

final class ClockAheadSendListener implements DialogInterface.OnClickListener
{
  final ClockOperationPopup popup;  
  
  ClockAheadSendListener(ClockOperationPopup popup)
  {
    this.popup = popup;
  }
  
  public final void onClick(DialogInterface dialog, int position)
  {
    popup.clock.status = (byte) 1;
    popup.clock.save();
    if(BaseActivity.instance != null && BaseActivity.instance instanceof ClockAlarmLocalActivity) {
    	BaseActivity.instance.finish();
    }
    ActionTrackApi.saveTrack("CL_AHEAD_SEND", 1, popup.clock.schemeType, popup.clock.getId(), null, popup.clock.getRelateUserAmount());
 
    ClockLauncher.previewLocalClock(popup.context, popup.clock.getId(), null, false);
    popup.dismiss();
  }
}
