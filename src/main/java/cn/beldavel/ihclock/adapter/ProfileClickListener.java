/*
 * Opens the OtherProfileActivity screen for the row's user once the login check passes, passing
 * the user's id under the "userId" extra.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.OtherProfileActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;
import cn.beldavel.ihold.entity.MoUser;

final class ProfileClickListener implements View.OnClickListener {
    final SuggestAdapter adapter;
    private final MoUser user;

    ProfileClickListener(SuggestAdapter aAdapter, MoUser aUser) {
        this.adapter = aAdapter;
        this.user = aUser;
    }

    @Override
    public final void onClick(View v) {
        // When the check returns false, nothing is started.
        if (ClockLauncher.checkLoginAndPrompt(this.adapter.context, true)) {
            Intent intent = new Intent(this.adapter.context, OtherProfileActivity.class);
            intent.putExtra("userId", this.user.getId());
            this.adapter.context.startActivity(intent);
        }
    }
}
