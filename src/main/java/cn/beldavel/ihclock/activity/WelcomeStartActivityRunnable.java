/*
 * Runnable that opens the given intent and then finishes WelcomeActivity, so the welcome screen
 * leaves the back stack once the next screen starts.
 */
package cn.beldavel.ihclock.activity;

import android.content.Intent;

final class WelcomeStartActivityRunnable implements Runnable {
    final WelcomeActivity activity;
    private final Intent intent;

    WelcomeStartActivityRunnable(WelcomeActivity welcomeactivity,
                                 Intent intent1) {
        super();
        activity = welcomeactivity;
        intent = intent1;
    }

    public final void run() {
        activity.startActivity(intent);
        activity.finish();
    }
}
