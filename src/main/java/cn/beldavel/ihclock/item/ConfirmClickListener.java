/*
 * Dialog button handler for HolidayPicker's past-date confirmation: any click sends event code 9
 * to the picker's callback, but only when a callback is set.
 */
package cn.beldavel.ihclock.item;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final HolidayPicker owner;
    
    ConfirmClickListener(HolidayPicker owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onParentEvent(null, (byte) 9, 0, null, null);
        }
    }
}
