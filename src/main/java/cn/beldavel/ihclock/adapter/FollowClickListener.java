/*
 * Row click handler that asks for confirmation before following another user's suggestion. The
 * confirm step goes through FollowDialogListener.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.android.util.UiUtil;
import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihold.api.UserApi;
import cn.beldavel.ihold.entity.MoUser;

final class FollowClickListener implements View.OnClickListener {
    final SuggestAdapter adapter;
    private final MaClockSuggest suggest;
    private final MoUser user;

    FollowClickListener(SuggestAdapter aAdapter, MoUser aUser, MaClockSuggest aSuggest) {
        this.adapter = aAdapter;
        this.user = aUser;
        this.suggest = aSuggest;
    }

    @Override
    public final void onClick(View v) {
        // Clicks on the current user's own suggestion are ignored. Because equals is called on
        // getId(), a null id throws a NullPointerException.
        if (!this.user.getId().equals(UserApi.getCurrentUserId())) {
            UiUtil.showConfirmDialog("跟设提醒", "跟TA一起闹", new FollowDialogListener(this, this.suggest));
        }
    }
}
