/*
 * Holds the avatar, name, status, action button and time views of one card row so they are looked
 * up only once.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder
{
  public ImageView avatar;
  public TextView nameText;
  public TextView statusText;
  public Button actionButton;
  public TextView timeText;
}
