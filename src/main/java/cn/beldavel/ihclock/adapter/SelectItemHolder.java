/*
 * Caches the avatar, checkbox, container and name views of one selectable row for CardListAdapter.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SelectItemHolder
{
  public ImageView avatar;
  public CheckBox checkBox;
  public RelativeLayout container;
  public TextView nameText;
  final CardListAdapter owner;

  public SelectItemHolder(CardListAdapter owner)
  {
    this.owner = owner;
  }
}
