/*
 * Carries the prepared MainActivity intent through the handler delay, then hands it to
 * startActivityAndFinish to close the splash.
 */
package at.apa.pdfwlclient.ui.splash;

import android.content.Intent;

class StartIntentRunnable implements Runnable {

    final SplashActivity activity;

    final Intent intent;

    StartIntentRunnable(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {

        activity.startActivityAndFinish(intent);
    }

}
