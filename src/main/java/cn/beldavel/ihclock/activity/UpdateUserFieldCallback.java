/*
 * Applies a single user-field update after the server accepts it. The field name and value given
 * at construction decide which property of the current user changes, and the user is then saved.
 * One of two UI paths follows: with showContactCount it shows the contact row and opens the
 * partner screen; otherwise it refreshes the panel and shows a toast chosen by field. The progress
 * is always dismissed first, and other result codes go to the superclass handler.
 */
package cn.beldavel.ihclock.activity;

import android.view.View;

import cn.beldavel.android.device.SettingStore;
import cn.beldavel.android.net.ApiResult;
import cn.beldavel.android.net.JsonResponseHandler;
import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.factory.SettingKey;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
     * 更新后端用户字段回调
     * 
     */
    final class UpdateUserFieldCallback extends JsonResponseHandler<MoUser> {
        /**
         * 闹钟设置界面
         */
        final SettingClockActivity activity;
        /**
         * 字段名称
         */
        private final String fieldName;
        /**
         * 字段值
         */
        private final String value;
        /**
         * 是否显示联系人数量
         */
        private final boolean showContactCount;
        
        UpdateUserFieldCallback(SettingClockActivity activity, String fieldName, String value,
                boolean showContactCount) {
            this.activity = activity;
            this.fieldName = fieldName;
            this.value = value;
            this.showContactCount = showContactCount;
        }
        
        @Override
        public void handleResult(final ApiResult<MoUser> result) {
            // Set only on the birthday path; it is true when the stored birthday falls after the
            // new one, meaning the new date makes the user older.
            boolean bir = false;
            activity.dismissProgress();
            if (result.code.equals("")) {
                if (fieldName.equals("nickName")) {
                    UserApi.currentUser.nickName = value;
                } else if (fieldName.equals("mobile")) {
                    UserApi.currentUser.phoneNum = value;
                    activity.mobileText.setText(value);
                } else if (fieldName.equals("gender")) {
                    UserApi.currentUser.gender = value;
                } else if (fieldName.equals("birthday")) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Both parses read the same string; if it is not yyyy-MM-dd the first
                        // parse throws, so the birthday and bir stay unchanged and only the stack
                        // trace prints. A null stored birthday leaves bir false.
                        bir = UserApi.currentUser.birthday != null && UserApi.currentUser.birthday.after(sf.parse(value));
                        UserApi.currentUser.birthday = sf.parse(value);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Unknown field names reach here too: nothing changes, but the user is still saved
                // and the generic modify toast follows.
                UserApi.currentUser.save();
                
                if (showContactCount) {
                    activity.contactsRow.setVisibility(View.VISIBLE);

                    // 更新联系人的数量
                    if (SettingStore.getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT) == -1) {
                        activity.contactsCountText.setText("0");
                        activity.contactsText.setText(UiUtil.getFormattedString(R.string.setting_clock_title_36, new Object[]{"0"}));
                    } else {
                        activity.contactsCountText.setText(String.valueOf(SettingStore
                                .getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT)));
                        activity.contactsText.setText(UiUtil.getFormattedString(R.string.setting_clock_title_36,
                                new Object[]{String.valueOf(SettingStore
                                        .getInt(SettingKey.CONTACT_IN_IHOLD_AMOUNT))}));
                    }
                    SettingClockActivity.startAddFriendPartner(activity, 1, null);
                } else {
                    // 更新用户数据面板
                    activity.refreshUi();

                    if (fieldName.equals("nickName")) {
                        UiUtil.showToastRes(R.string.user_status_upload_nickname_success);
                    } else if (fieldName.equals("gender")) {
                        // Only "F" picks the female toast; any other code, including "M", picks
                        // the male one.
                        if (UserApi.currentUser.gender.equals("F")) {
                            UiUtil.showToastRes(R.string.user_status_upload_gender_female_success);
                        } else {
                            UiUtil.showToastRes(R.string.user_status_upload_gender_male_success);
                        }
                    } else if (fieldName.equals("birthday")) {
                        // An earlier birthday (bir true) shows the older toast; a later one, a
                        // first birthday or a failed parse shows the younger one.
                        if (bir) {
                       UiUtil.showToastRes(R.string.user_status_upload_birthday_older_success);
                        } else {
                       UiUtil.showToastRes(R.string.user_status_upload_birthday_younger_success);
                        }
                    } else if (fieldName.equals("mobile")) {
                        UiUtil.showToastRes(R.string.setting_clock_update_phone_success);
                    } else {
                        UiUtil.showToastRes(R.string.add_clock_modify_success);
                    }
                }
            } else {
                super.handleResult(result);
            }
        }
    }
