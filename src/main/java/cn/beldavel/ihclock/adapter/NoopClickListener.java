/*
 * Click listener that does nothing; ChatAdapter sets it on plain pictures to replace any listener
 * left from a recycled row.
 */
package cn.beldavel.ihclock.adapter;

import android.view.View;

final class NoopClickListener
  implements View.OnClickListener
{
  final ChatAdapter owner;

  NoopClickListener(ChatAdapter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
