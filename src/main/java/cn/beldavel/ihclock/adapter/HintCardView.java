/*
 * Adds title, content, subtitle, time and avatar views to the fading hint, so a send-log row can
 * show a card that fades out on its own.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public final class HintCardView extends FadeHintView
{
  public TextView titleView;
  public TextView contentView;
  public TextView subtitleView;
  public TextView timeView;
  public ImageView avatarView;
  final SendLogAdapter owner;

  public HintCardView(SendLogAdapter owner, Context context)
  {
    super(context);
    this.owner = owner;
  }
}
