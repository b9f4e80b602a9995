/*
 * Confirm-dialog handler for the popup's delete button. It sets the clock's status to 9, saves it
 * and records a "CL_DELETE" track. It then asks the host list to refresh as a status change and
 * dismisses the popup.
 */
package cn.beldavel.ihclock.view;

import android.content.DialogInterface;

import cn.beldavel.ihold.api.ActionTrackApi;

final class ClockDeleteListener implements DialogInterface.OnClickListener
{
  final ClockOperationPopup popup;  
  
  ClockDeleteListener(ClockOperationPopup popup)
  {
    this.popup = popup;
  }
  
  public final void onClick(DialogInterface dialog, int position)
  {
    popup.clock.status = (byte) 9;
    popup.clock.save();
    ActionTrackApi.saveTrack("CL_DELETE", 1, popup.clock.schemeType, popup.clock.getId(), null, null);
    popup.notifyListChanged(true);
    popup.dismiss();
  }
}
