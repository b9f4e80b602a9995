/*
 * Confirm-dialog handler for the popup's skip button. It asks the clock's RepeatType to advance
 * triggerTime and sets status to 8 only when that returns false. The clock is saved in both cases
 * before a "CL_SKIP" track is recorded, the host list is refreshed and the popup is dismissed.
 */
package cn.beldavel.ihclock.view;

import android.content.DialogInterface;

import cn.beldavel.ihclock.factory.RepeatType;
import cn.beldavel.ihold.api.ActionTrackApi;

final class ClockSkipListener implements DialogInterface.OnClickListener
{
  final ClockOperationPopup popup;  
  
  ClockSkipListener(ClockOperationPopup popup)
  {
    this.popup = popup;
  }
  
  public final void onClick(DialogInterface dialog, int position)
  {
    if(RepeatType.fromCode(popup.clock.cycleType.byteValue()).updateTriggerTime(popup.clock) == false) {
    	popup.clock.status = (byte) 8;
    }
    popup.clock.save();
    ActionTrackApi.saveTrack("CL_SKIP", 1, popup.clock.schemeType, popup.clock.getId(), null, null);
    popup.notifyListChanged(true);
    popup.dismiss();
  }
}
