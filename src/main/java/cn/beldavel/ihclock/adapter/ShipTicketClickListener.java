/*
 * Opens the ship-ticket screen when a ticket picture in the chat is tapped; no extras are passed.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Intent;
import android.view.View;

import cn.beldavel.ihclock.activity.ClockShipTicket;

final class ShipTicketClickListener
  implements View.OnClickListener
{
  final ChatAdapter owner;

  ShipTicketClickListener(ChatAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.context.startActivity(new Intent().setClass(this.owner.context, ClockShipTicket.class));
  }
}
