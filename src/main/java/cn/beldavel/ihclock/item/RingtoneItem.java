/*
 * Holds a clock's ringtone settings in fields and shows the ringtone name. bindClock loads the
 * settings from the clock, RingtoneClickListener sends them to the ringtone screen, and
 * onActivityResult replaces them with the returned values. applyToClock copies them back into the
 * clock.
 */
package cn.beldavel.ihclock.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;

public final class RingtoneItem extends BaseClockEditor
{
    private TextView			nameView;

    /**
     * Package-private so RingtoneClickListener can read these fields when building its intent.
     */
    String	ringtoneName;
    String	ringtonePath;
    boolean	isMute;
    boolean	isVibrate;
    boolean	isAlarmInMute;
    /**
     * Stays 100 until a clock or a result supplies another value.
     */
    int		alarmVolume	= 100;

    byte	schemeType;

    public RingtoneItem(Context context)
    {
        super(context);
        defaultType = 2;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ringtone, this, true);
        nameView = (TextView) findViewById(R.id.ringtone_textview);
        this.setOnClickListener(new RingtoneClickListener(this));
    }

    @Override
    public byte getDefaultType()
    {
        return 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Missing extras fall back to false and 100, so a result that lacks them resets those
        // settings.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK)
        {
            ringtoneName = data.getStringExtra("ringtoneName");
            ringtonePath = data.getStringExtra("ringtonePath");
            isMute = data.getBooleanExtra("isMute", false);
            isVibrate = data.getBooleanExtra("isVirbate", false);
            isAlarmInMute = data.getBooleanExtra("isAlarmInMute", false);
            alarmVolume = data.getIntExtra("alarmVolume", 100);
            nameView.setText(ringtoneName);
        }
    }

    @Override
    public void bindClock(MaClock clock)
    {
        schemeType = clock.schemeType;
        // A null or empty path means the default ringtone. Its label is shown, written into
        // clock.ringtoneName and kept here, and the path is set to the empty string.
        if (clock == null || clock.ringtonePath == null || clock.ringtonePath.equals(""))
        {
            nameView.setText(R.string.label_default_ringtone);
            clock.ringtoneName = nameView.getText().toString();
            ringtonePath = "";
            ringtoneName = clock.ringtoneName;
        }
        else
        {
            nameView.setText(clock.ringtoneName);
            ringtoneName = clock.ringtoneName;
            ringtonePath = clock.ringtonePath;
        }
        // Null Boolean wrappers count as false.
        isMute = clock.isMute != null && clock.isMute;
        isVibrate = clock.isVibrate != null && clock.isVibrate;
        isAlarmInMute = clock.alarmInMute != null && clock.alarmInMute;
        // A null volume leaves the current value, which is 100 if nothing has set it.
        if (clock.alarmVolume != null)
        {
            alarmVolume = clock.alarmVolume;
        }
    }

    @Override
    public boolean applyToClock(MaClock clock, boolean valid)
    {
        // All fields are copied whatever valid is, and the method always returns true.
        clock.ringtoneName = ringtoneName;
        clock.ringtonePath = ringtonePath;
        clock.isMute = isMute;
        clock.isVibrate = isVibrate;
        clock.alarmInMute = isAlarmInMute;
        clock.alarmVolume = alarmVolume;
        return true;
    }

}
