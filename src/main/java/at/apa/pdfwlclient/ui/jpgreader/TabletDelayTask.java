/*
 * Waits briefly on a background thread, then calls back into TabletJPGViewerActivity on the main
 * thread with the value 60.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.os.AsyncTask;

class TabletDelayTask extends AsyncTask<Void, Void, Void> {
    final TabletJPGViewerActivity activity;

    TabletDelayTask(TabletJPGViewerActivity activity) {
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
        activity.onDelayElapsed(60);
    }
}
