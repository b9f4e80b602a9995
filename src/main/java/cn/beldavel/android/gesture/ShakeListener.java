package cn.beldavel.android.gesture;

/**
 * Called once for each detected shake, on the thread that delivers sensor events.
 */
public interface ShakeListener {

    /**
     * Dispatch shake event
     */
    void onShake();
}
