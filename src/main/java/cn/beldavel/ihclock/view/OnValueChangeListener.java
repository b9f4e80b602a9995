/*
 * Callback for a value as it changes and for the value it settles on.
 */
package cn.beldavel.ihclock.view;

public interface OnValueChangeListener {
  public void onValueChanged(int value);
  
  public void onValueSettled(int value);
}
