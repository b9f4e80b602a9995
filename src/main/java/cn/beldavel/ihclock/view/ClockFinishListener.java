/*
 * Confirm-dialog handler for the popup's finish button. It follows the same sequence as the delete
 * handler, but with status 8 and a "CL_FINISH" track: save, track, refresh the host list as a
 * status change, dismiss.
 */
package cn.beldavel.ihclock.view;

import android.content.DialogInterface;

import cn.beldavel.ihold.api.ActionTrackApi;

final class ClockFinishListener implements DialogInterface.OnClickListener
{
  final ClockOperationPopup popup;  
  
  ClockFinishListener(ClockOperationPopup popup)
  {
    this.popup = popup;
  }
  
  public final void onClick(DialogInterface dialog, int position)
  {
    popup.clock.status = (byte) 8;
    popup.clock.save();
    ActionTrackApi.saveTrack("CL_FINISH", 1, popup.clock.schemeType, popup.clock.getId(), null, null);
    
    popup.notifyListChanged(true);
    popup.dismiss();
  }
}
