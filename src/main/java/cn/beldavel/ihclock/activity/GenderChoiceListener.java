/*
 * Maps a choice from the gender list dialog to a one-letter code, sends it as the gender field
 * through bindAccountSilently, then dismisses the dialog.
 */
package cn.beldavel.ihclock.activity;

import android.content.DialogInterface;

import cn.beldavel.ihclock.R;

/**
     * 性别设置
     * 
     */
    final class GenderChoiceListener implements DialogInterface.OnClickListener {
        /**
         * 设置Activity
         */
        final SettingClockActivity activity;
        /**
         * 性别选项
         */
        private final String[] genders;
        
        GenderChoiceListener(SettingClockActivity activity, String[] genders) {
            this.activity = activity;
            this.genders = genders;
        }
        
        /*
         * (non-Javadoc)
         * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String gender = null;
            // Only an entry equal to the common_male_1 string becomes "M"; every other entry,
            // including any third option, becomes "F". which must be a valid index into genders.
            if (genders[which].equals(activity.getResources().getString(R.string.common_male_1))) {
                gender = "M";
            } else {
                gender = "F";
            }
            // 更新性别
            SettingClockActivity.bindAccountSilently(activity, "gender", gender);
            dialog.dismiss();
        }
    }
