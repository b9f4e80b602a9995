package cn.beldavel.android.gesture;

import android.view.View;

/**
 * Touch listener
 */
public interface TouchTarget {

    /**
     * Get the specified view which defines gesture
     * 
     * @return The view
     */
    View getView();

    /**
     * Invoked when the view is clicked
     * 
     * @return True for consumed
     */
    boolean consumesTouch();
}
