/*
 * Watches the search box of SocialAddFriendActivity; only onTextChanged acts, and only once the
 * text becomes empty.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
     * 搜索框文本变化的监听.
     * 
     */
    final class SearchTextWatcher implements TextWatcher {
        /**
         * 添加信任关系预备界面
         */
        final SocialAddFriendActivity activity;

        SearchTextWatcher(SocialAddFriendActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box hides the keyboard and the result list and brings back the header;
            // typing non-empty text changes nothing here.
            if (s == null || s.length() == 0) {
                activity.hideKeyboard(activity.searchEdit);
                activity.resultList.setVisibility(View.GONE);
                activity.headerLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
