/*
 * Holds the child views of one clock-list row and the clock last bound to it; ClockListAdapter
 * keeps one in each row's tag, so recycled rows skip findViewById and a row click can read clock.
 */
package cn.beldavel.ihclock.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldavel.ihclock.entity.MaClock;

public final class ClockViewHolder2 {

    public MaClock clock;

    public TextView nameView;

    public TextView cycleView;

    public ImageView alarmIcon;

    public ImageView silentIcon;

    public ImageView vibrateIcon;

    public ImageView smsIcon;

    public ImageView cardIcon;

    public ImageView phoneIcon;

    public LinearLayout countLayout;

    public TextView todayText;

    public TextView dayLabel;

    public TextView unitLabel;

    public TextView countText;

    public TextView statusText;

    public ImageView statusIcon;

    public CheckBox checkBox;

    public ViewGroup container;

}
