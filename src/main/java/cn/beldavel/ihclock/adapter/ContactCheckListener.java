/*
 * Toggles a phone-contact row: it flips entry.selected, passes the new state to the activity's
 * selectItem, and swaps the row's check image only when that call returns true.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.beldavel.android.contact.Contact;
import cn.beldavel.ihclock.R;

final class ContactCheckListener implements View.OnClickListener {

  final ContactListAdapter adapter;

  private final Contact entry;

  ContactCheckListener(ContactListAdapter contactListAdapterIn, Contact entryIn) {
    adapter = contactListAdapterIn;
    entry = entryIn;
  }

  @Override
  public void onClick(View v) {
    ImageView icon = (ImageView) v.findViewById(R.id.thumb);
    entry.selected = !entry.selected;
    boolean isValid = adapter.activity.selectItem(null, entry, entry.selected);
    if (isValid) {
      if (entry.selected) {
        icon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_calen_selected));
      } else {
        icon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_calen_unselected));
      }
    }

    // The refresh rebinds rows, and getChildView draws the icon from entry.selected, so the flag
    // decides the final image either way.
    adapter.notifyDataSetChanged();
  }

}
