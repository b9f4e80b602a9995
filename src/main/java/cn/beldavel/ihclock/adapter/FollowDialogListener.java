/*
 * Runs once the follow is confirmed: it builds a local clock from the suggestion, then reports the
 * acceptance through the adapter.
 */
package cn.beldavel.ihclock.adapter;

import android.content.DialogInterface;

import cn.beldavel.ihclock.entity.MaClockSuggest;
import cn.beldavel.ihclock.helper.ClockHelper;

final class FollowDialogListener implements DialogInterface.OnClickListener {
    private final MaClockSuggest suggest;
    final FollowClickListener parent;

    FollowDialogListener(FollowClickListener aParent, MaClockSuggest aSuggest) {
        this.parent = aParent;
        this.suggest = aSuggest;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The adapter's context is reached through the parent listener. The local clock is created
        // before acceptSuggest sends the acceptance.
        ClockHelper.createClockFromSuggest(this.parent.adapter.context, this.suggest);
        this.parent.adapter.acceptSuggest(this.suggest.getId(), this.suggest);
    }
}
