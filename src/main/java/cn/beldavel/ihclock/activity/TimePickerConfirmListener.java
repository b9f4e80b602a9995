/*
 * Converts the hour and minute wheels of the time dialog into milliseconds, saves them under the
 * setting key tagged on the selected time view, refreshes that view's text and closes the dialog.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.device.SettingKey;
import cn.beldavel.ihclock.R;

import kankan.wheel.widget.WheelView;

/**
     * 时间拾取器的确认事件
     * 
     */
    final class TimePickerConfirmListener implements View.OnClickListener {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        TimePickerConfirmListener(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(View view) {
            WheelView hour = (WheelView) view.getTag(R.id.wvHH);
            WheelView minute = (WheelView) view.getTag(R.id.wvMM);
            
            // The long literals keep the product in long arithmetic; hour 7 and minute 30 give
            // 25,200,000 + 1,800,000 = 27,000,000, stored as the decimal string "27000000".
            Long hourTime = hour.getCurrentItem() * 60l * 60l * 1000l;
            Long minuteTime = minute.getCurrentItem() * 60l * 1000l;
            Long value = hourTime + minuteTime;
            
            SettingClockActivity.saveSetting(activity, (SettingKey) activity.selectedTimeView.getTag(),
                    value.toString());
            SettingClockActivity.refreshTimeText(activity.selectedTimeView);

            // 关闭对话框
            activity.timePickerDialog.dismiss();
        }
    }
