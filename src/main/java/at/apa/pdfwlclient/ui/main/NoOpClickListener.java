package at.apa.pdfwlclient.ui.main;

import android.content.DialogInterface;

// Click handler für Dialoge ohne Reaktion.
class NoOpClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The click has no effect beyond what the dialog itself does.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NO OP
    }
}
