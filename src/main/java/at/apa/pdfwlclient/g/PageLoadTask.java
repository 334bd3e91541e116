package at.apa.pdfwlclient.g;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.jpgreader.SmartphoneJPGViewerActivity;
import at.apa.pdfwlclient.ui.jpgreader.TabletJPGViewerActivity;

/**
 * Hands a page to the activity it was created with once that page reports complete.
 */
public class PageLoadTask extends AsyncTask<Page, Void, Page> {

    Context context;

    @Override
    protected void onPostExecute(Page page) {
        deliverPage(page);
    }

    @Override
    protected Page doInBackground(Page... pages) {
        return awaitPage(pages);
    }

    public PageLoadTask(Context context) {
        this.context = context;
    }

    /**
     * Whichever activity type the context is receives the page. The task is then cancelled, so any
     * other context type gets nothing and the task is not cancelled.
     */
    protected void deliverPage(Page page) {
        if (context instanceof TabletJPGViewerActivity) {
            ((TabletJPGViewerActivity) context).showPage(page);
            cancel(true);
        }
        if (context instanceof SmartphoneJPGViewerActivity) {
            ((SmartphoneJPGViewerActivity) context).showPage(page);
            cancel(true);
        }
        if (context instanceof PDFReaderActivity) {
            ((PDFReaderActivity) context).schedulePopover(page);
            cancel(true);
        }
    }

    /**
     * Only the first argument is used. The call does not return until that page reports complete;
     * the page passed in is a copy, so completion is looked up in the database (twice a second).
     */
    protected Page awaitPage(Page... pages) {
        while (!pages[0].isComplete() && !new IssueModelDatabaseHelper().isPageComplete(pages[0].getId(), pages[0].getOwningIssueId())) {
            SystemClock.sleep(500);
        }

        return pages[0];
    }
}
