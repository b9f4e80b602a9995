/*
 * Posted by FadeHintView after a delay, so the hint fades out again when no later show call
 * cancels it.
 */
package cn.beldavel.ihclock.adapter;

final class FadeHintHideRunnable
  implements Runnable
{
  final FadeHintView owner;

  FadeHintHideRunnable(FadeHintView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.hide();
  }
}
