package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A fade hint with extra title, info and icon fields, tied to its adapter.
 */
public final class HintCardView extends FadeHintView
{
  public TextView titleText;
  public TextView contentText;
  public TextView infoText;
  public TextView extraText;
  public ImageView iconImage;
  final SendLogAdapter owner;

  public HintCardView(SendLogAdapter owner, Context context)
  {
    super(context);
    this.owner = owner;
  }
}
