/*
 * Watches the friend search box. Once it is emptied, it hides the search results and shows the
 * main scroll layout again, the reverse of the switch FriendSearchCallback makes when results
 * arrive.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FriendSearchWatcher implements TextWatcher {
    final SocialFriendListActivity activity;

    FriendSearchWatcher(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Only empty or null text causes the switch. Typing here never starts a search.
        if (s == null || s.length() == 0) {
            activity.searchResultLayout.setVisibility(View.GONE);
            activity.scrollLayout.setVisibility(View.VISIBLE);
        }
    }
}
