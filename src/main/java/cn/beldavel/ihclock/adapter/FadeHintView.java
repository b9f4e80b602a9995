/*
 * Fades a hint container in, then out again six seconds later. One Handler and one hide task are
 * shared between show and hide, so each call cancels any pending hide.
 */
package cn.beldavel.ihclock.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fades a container in and out. Every method does nothing until container is set.
 */
public class FadeHintView
{
  protected Context context;
  private AlphaAnimation hideAnim;
  private Runnable hideTask = new FadeHintHideRunnable(this);
  public RelativeLayout container;
  public ImageView imageView;
  public TextView textView;
  public TextView subTextView;
  /**
   * Created along with the object, so it posts to the looper of the thread that built it.
   */
  private Handler handler = new Handler();
  private AlphaAnimation showAnim;

  public FadeHintView(Context context)
  {
    this.context = context;
    this.showAnim = new AlphaAnimation(0.0F, 1.0F);
    this.showAnim.setDuration(1000L);
    // fillAfter keeps the container at the animation's final alpha, so it stays visible or hidden
    // after the second-long fade ends.
    this.showAnim.setFillAfter(true);
    this.hideAnim = new AlphaAnimation(1.0F, 0.0F);
    this.hideAnim.setDuration(1000L);
    this.hideAnim.setFillAfter(true);
  }

  public final void hide()
  {
    if (this.container != null)
    {
      this.handler.removeCallbacks(this.hideTask);
      this.container.clearAnimation();
      this.container.startAnimation(this.hideAnim);
    }
  }

  // Fades the hint in and hides it again after six seconds
  public final void show()
  {
    if (this.container != null)
    {
      this.handler.removeCallbacks(this.hideTask);
      // If the show animation is already attached, it is not restarted, so calling show again
      // while visible only pushes the hide back by another six seconds.
      if (this.container.getAnimation() != this.showAnim)
      {
        this.container.clearAnimation();
        this.container.startAnimation(this.showAnim);
      }
      this.handler.postDelayed(this.hideTask, 6000L);
    }
  }
}
