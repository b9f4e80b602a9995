/*
 * Caches the views of one chat row, so ChatAdapter looks them up once at inflate time and reuses
 * them whenever the row is recycled.
 */
package cn.beldavel.ihclock.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChatItemHolder
{
  public RelativeLayout bubble;
  public TextView messageText;
  public TextView timeText;
  public ImageView imageView;
  public TextView extraText;
  public RelativeLayout imageContainer;
  final ChatAdapter owner;

  public ChatItemHolder(ChatAdapter owner)
  {
    this.owner = owner;
  }
}
