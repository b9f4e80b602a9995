/*
 * Tracks edits to the recipient box of SocialSelectFriendActivity, whose entries end in ";".
 * beforeTextChanged saves the prior text, and onTextChanged uses it to find a deleted name and
 * deselect that user. afterTextChanged returns from the search list to friendList when the text
 * ends in ";" or is blank.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldavel.android.util.StringUtil;

final class SelectFriendWatcher implements TextWatcher {
    final SocialSelectFriendActivity activity;
    String lastChange;
    /**
     * Prior contents: the callbacks run before, then on, then after, so onTextChanged reads the
     * text as it was before the deletion.
     */
    String text;

    SelectFriendWatcher(SocialSelectFriendActivity socialselectfriendactivity) {
        super();
        text = "";
        lastChange = "";
        activity = socialselectfriendactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        text = editable.toString();
        // Nothing changes while the search list is hidden. While it shows, "amy;" or
        // whitespace-only text hides searchResultLayout and searchList.
        if (activity.searchList.getVisibility() == View.VISIBLE &&
                (text.endsWith(";") || !StringUtil.isNotBlank(text))) {
            activity.searchResultLayout.setVisibility(View.GONE);
            activity.searchList.setVisibility(View.GONE);
            activity.friendList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
        text = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Only deletions act. Deleting "amy;" at start=0 with before=4 deselects "amy"; insertions and
        // replacements never deselect.
        if (count == 0) {
            lastChange = text.substring(start, start + before);
            if (lastChange.length() > 1 && lastChange.endsWith(";")) {
                activity.deselectUser(lastChange.substring(0, lastChange
                        .length() - 1));
            }
        }
    }
}
