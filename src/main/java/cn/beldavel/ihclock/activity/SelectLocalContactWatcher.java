/*
 * Watches the recipient box of SocialSelectLocalContactActivity. It removes a contact when that
 * contact's "name;" entry is deleted, and leaves search mode when the text ends in ";" or is
 * blank. The text saved in beforeTextChanged is what onTextChanged cuts the deleted span from.
 */
package cn.beldavel.ihclock.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.beldavel.android.util.StringUtil;
import cn.beldavel.ihclock.R;

final class SelectLocalContactWatcher implements TextWatcher {
    final SocialSelectLocalContactActivity activity;
    String lastChange;
    String text;

    SelectLocalContactWatcher(SocialSelectLocalContactActivity socialselectlocalcontactactivity) {
        super();
        text = "";
        lastChange = "";
        activity = socialselectlocalcontactactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        text = editable.toString();
        // Leaving search restores the header to the phone contacts title and the full count. For
        // example, 42 entries in allContacts shows "42".
        if (activity.searchList.getVisibility() == View.VISIBLE &&
                (text.endsWith(";") || !StringUtil.isNotBlank(text))) {
            activity.headerTitle.setText(R.string.k_shoujitongxunlu);
            activity.headerCount.setText((new StringBuilder(String
                    .valueOf(activity.allContacts.size())))
                    .toString());
            activity.searchList.setVisibility(View.GONE);
            activity.allContactsList.setVisibility(View.VISIBLE);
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
        // Only deletions act. Removing "tom;" (before=4) calls deselectContact("tom"); a single deleted
        // ";" is ignored.
        if (count == 0) {
            // start and before index the old text, so this substring is exactly the deleted span.
            lastChange = text.substring(start, start + before);
            if (lastChange.length() > 1 && lastChange.endsWith(";")) {
                activity.deselectContact(lastChange.substring(0, lastChange
                        .length() - 1));
            }
        }
    }
}
