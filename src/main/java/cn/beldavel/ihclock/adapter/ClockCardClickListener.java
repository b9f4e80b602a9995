/*
 * Reloads the card list when its row is tapped, but only after the login check passes.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

import cn.beldavel.ihclock.activity.ClockCardListActivity;
import cn.beldavel.ihclock.helper2.ClockLauncher;

final class ClockCardClickListener
  implements View.OnClickListener
{
  final CardListAdapter owner;

  ClockCardClickListener(CardListAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    // The adapter's context has to be a ClockCardListActivity; any other context would throw
    // ClassCastException here.
    if (ClockLauncher.checkLoginAndPrompt(this.owner.context, true))
      ((ClockCardListActivity)this.owner.context).fetchCards();
  }
}
