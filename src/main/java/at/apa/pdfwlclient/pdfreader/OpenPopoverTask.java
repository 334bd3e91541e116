/*
 * Timer task that opens a page's popover in a separate popover activity when the timer fires. It
 * returns early if the page has no popover, or if the page now shown belongs to a different
 * sub-issue. Otherwise it builds an intent carrying the page's download directory and the popover
 * value, plus the page and issue ids for ad pages. Only popover values that do not start with
 * "http" are launched; others are just logged.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.Intent;
import android.os.Bundle;

import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;

import timber.log.Timber;

import java.io.File;
import java.util.TimerTask;

class OpenPopoverTask extends TimerTask {

    private final PDFReaderActivity activity;

    private final Page page;

    OpenPopoverTask(final PDFReaderActivity activity, final Page page) {
        super();
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        if (page.getPopover() == null) {
            return;
        }

        String currentSubIssueId = page.getSubIssue().getId();
        // getCurrentPageNumber is one-based, hence the -1 to index pages. Sub-issues are compared,
        // not pages, so another page of the same sub-issue still passes.
        String visiblePageSubIssueId = activity.pages.get(activity.getCurrentPageNumber()-1).getSubIssue().getId();
        if (!currentSubIssueId.equals(visiblePageSubIssueId)) {
            return;
        }

        // The issue download directory and the page's own subdirectory, joined with the platform
        // separator.
        String flippingBookPageDirectory = activity.pathHelper.getIssueDownloadDir(page.getOwningIssueId()) + File.separator + page.getDirectory();
        Timber.d("openPagePopover Page Directory: " + flippingBookPageDirectory);
        Intent intent = new Intent(activity, EPaperPopoverActivity.class);
        Bundle bundle = new Bundle();
        // Ad pages also pass their page id and owning issue id; other pages send only the
        // directory and the popover value.
        if (page.isAdPage()) {
            bundle.putString("ADPAGE", page.getId());
            bundle.putString("BUNDLE_ISSUE_ID", page.getOwningIssueId());
        }
        bundle.putString("POPOVERADPAGEDIR", flippingBookPageDirectory);
        bundle.putString("POPOVERADURL", page.getPopover());
        intent.putExtras(bundle);

        // Only local popovers are opened
        if (!page.getPopover().startsWith("http")) {
            activity.startActivity(intent);
        }else{
            // online ads ... webview popup not supported in v5
            Timber.d("Online ad - Do not open popover in v5 (not supported)");
        }
    }

}
