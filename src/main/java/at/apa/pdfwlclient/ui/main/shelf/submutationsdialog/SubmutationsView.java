/*
 * The contract the presenter drives: it receives the progress table, keyed by issue id, for the
 * dialog to show.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import java.util.Hashtable;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.ui.MvpView;

public interface SubmutationsView extends MvpView {
    void updateDownloadProgress(Hashtable<String, ProgressItem> ht);

}
