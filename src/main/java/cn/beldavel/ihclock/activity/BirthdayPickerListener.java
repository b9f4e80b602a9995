/*
 * Turns the three wheel selections of the birthday dialog into a yyyy-MM-dd string, sends it as
 * the birthday field through bindAccountSilently, then closes the dialog.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import java.util.Date;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.R;

import kankan.wheel.widget.WheelView;

/**
     * 出生日期拾取器的确认事件
     * 
     */
    final class BirthdayPickerListener implements View.OnClickListener {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        
        BirthdayPickerListener(SettingClockActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(View view) {
            WheelView year = (WheelView) view.getTag(R.id.wvYY);
            WheelView month = (WheelView) view.getTag(R.id.wvMM);
            WheelView day = (WheelView) view.getTag(R.id.wvDD);
            // Date.getYear counts from 1900, so wheel item 0 is the year 70 years before the
            // current one, and item k lies k years after it.
            int yearNum = (new Date().getYear()) - 70;
            int yearValue = year.getCurrentItem() + yearNum;
            // Month stays zero-based as the Date constructor expects, and day item 0 becomes day
            // 1.
            int monthValue = month.getCurrentItem();
            int dayValue = day.getCurrentItem() + 1;
            
            Date date = new Date(yearValue, monthValue, dayValue);
            SettingClockActivity.bindAccountSilently(activity, "birthday", DateUtil.formatDate("yyyy-MM-dd", date));
            
            // 关闭对话框
            activity.birthdayDialog.dismiss();
        }
    }
