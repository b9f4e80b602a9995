/*
 * Watches the recipient box of SocialSelectContactActivity, where each chosen name ends with ";".
 * It keeps the text from before each edit and uses it to find a deleted tag and remove it. After
 * each edit it closes the search list when the text ends in ";" or is blank.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldavel.android.util.StringUtil;

final class SelectContactWatcher implements TextWatcher {
    final SocialSelectContactActivity activity;
    /**
     * Holds the text from before the current edit, refreshed by beforeTextChanged, so
     * onTextChanged can read what was deleted.
     */
    String text;
    String lastChange;

    SelectContactWatcher(SocialSelectContactActivity socialselectcontactactivity) {
        super();
        text = "";
        lastChange = "";
        activity = socialselectcontactactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        text = editable.toString();
        // Acts only while the search list shows. For example, "ann;" or blank text returns to the
        // contact list, while "an" keeps search open.
        if (activity.searchListView.getVisibility() == View.VISIBLE &&
                (text.endsWith(";") || !StringUtil.isNotBlank(text))) {
            activity.searchResultLayout.setVisibility(View.GONE);
            activity.searchListView.setVisibility(View.GONE);
            activity.contactListView.setVisibility(View.VISIBLE);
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
        // count == 0 means a pure deletion of before characters at start. Deleting "bob;" from
        // "ann;bob;" (start=4, before=4) removes tag "bob"; a lone ";" is too short to act on.
        if (count == 0) {
            lastChange = text.substring(start, start + before);
            if (lastChange.length() > 1 && lastChange.endsWith(";")) {
                activity.removeByTag(lastChange.substring(0, lastChange
                        .length() - 1));
            }
        }
    }
}
