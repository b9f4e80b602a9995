/*
 * When a RingtoneItem is tapped, opens ClockSetRingtoneActivity with the item's current ringtone
 * settings as extras and request code 10, which is the code RingtoneItem.onActivityResult checks.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockSetRingtoneActivity;

final class RingtoneClickListener implements View.OnClickListener
{
    final RingtoneItem	item;

    RingtoneClickListener(RingtoneItem item)
    {
        super();
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        // The item's context must be an Activity to start the screen for a result. The extra keys
        // match those RingtoneItem reads back, including isVirbate.
        final Activity activity = (Activity) item.getContext();
        Intent intent = new Intent(activity, ClockSetRingtoneActivity.class);
        intent.putExtra("ringtoneName", item.ringtoneName);
        intent.putExtra("ringtonePath", item.ringtonePath);
        intent.putExtra("isMute", item.isMute);
        intent.putExtra("isVirbate", item.isVibrate);
        intent.putExtra("isAlarmInMute", item.isAlarmInMute);
        intent.putExtra("alarmVolume", item.alarmVolume);
        intent.putExtra("schemeType", item.schemeType);
        activity.startActivityForResult(intent, 10);
    }
}
