/*
 * Waits briefly on a background thread, then calls TabletJPGViewerActivity on the main thread; it
 * differs from TabletDelayTask only in passing 30 instead of 60.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.os.AsyncTask;

class TabletShortDelayTask extends AsyncTask<Void, Void, Void> {
    final TabletJPGViewerActivity activity;

    TabletShortDelayTask(TabletJPGViewerActivity activity) {
        this.activity = activity;
    }
    @Override
    public Void doInBackground(Void... params) {
        return waitBriefly(params);
    }

    @Override
    public void onPostExecute(Void result) {
        hideOverlay(result);
    }

    // waits 100 ms before the activity is notified
    public Void waitBriefly(Void... params) {
        try {
            // An interrupt is swallowed, so the wait may end early but the callback still runs.
            Thread.sleep(100);
        }
        catch (InterruptedException e) {
        }
        return null;
    }

    public void hideOverlay(Void rslt) {
        activity.onDelayElapsed(30);
    }
}
