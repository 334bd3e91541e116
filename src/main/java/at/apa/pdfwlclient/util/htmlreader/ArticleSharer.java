/*
 * Builds a share sheet for one news article. share() reads the article's downloaded text through
 * readArticleText, wraps it in a localized header and a templated footer, and builds a subject
 * from the issue date, edition name, title and page. All of this goes to a ShareTargetListener,
 * which fills in the plain-text ACTION_SEND intent once the user picks a target app. The context,
 * preferences, analytics and fileStorage fields have package access because that listener reads
 * them through its reference to this sharer.
 */
package at.apa.pdfwlclient.util.htmlreader;

import android.content.Context;
import android.content.Intent;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.FileStorage;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.io.File;
import java.io.IOException;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import timber.log.Timber;
/**
 * Helper for sharing an article
 */
public class ArticleSharer {
    /**
     * Package-visible so ShareTargetListener can start activities, read the twitter user and the
     * facebook id, and log events through this sharer; fileStorage is used the same way to locate
     * the mail HTML file.
     */
    Context context;
    AppConfig preferences;
    StatisticsManager analytics;
    private DateFormatHelper dateFormatter;
    FileStorage fileStorage;

    /**
     * @param context callers context
     */
    public ArticleSharer(Context context, AppConfig preferences,
                         StatisticsManager analytics, DateFormatHelper dateFormatter,
                         FileStorage fileStorage) {
        this.context = context;
        this.preferences = preferences;
        this.analytics = analytics;
        this.dateFormatter = dateFormatter;
        this.fileStorage = fileStorage;
    }

    /**
     * Creates the share sheet for a specific article
     */
    public IntentPickerSheetView share(String issueId, NewsItem item, BottomSheetLayout bottomSheetLayout) {
        //check if this item has a sharing link
        boolean itemWithSharingLink = false;
        // A link counts only when it is non-null and non-empty; itemWithSharingLink later decides
        // whether the link is appended to the message and which branch the listener takes.
        if ((item.getSharinglink() != null && !item.getSharinglink().equals(""))) {
            itemWithSharingLink = true;
        } else if (preferences.getAppKey().equals("BADZTGAHTAMTYZQS")) {
            return null; //without sharinglink skip item
        }

        //fetch and reformat data
        String content = readArticleText(item, false);

        //create footer
        String footer = TextTemplate.of(context.getString(R.string.sharing_mail_footer))
                .put("CUSTOMERNAME", APAWlApp.getAppName())
                .put("ISSUEDATE", dateFormatter.formatShareDate(item.getSection().getSubIssue().getIssueDate()))
                .build();

        //create header
        String header = context.getResources().getString(R.string.sharing_mail_header);

        //create the share message
        String shareMessage;
        // Sections are joined with blank lines, e.g. header, blank line, text, blank line, footer,
        // and then the link only when one exists.
        if (itemWithSharingLink) {
            shareMessage = header + "\n\n" + content + "\n\n" + footer + "\n\n" + item.getSharinglink();
        } else {
            shareMessage = header + "\n\n" + content + "\n\n" + footer;
        }

        //create the subject for the intent
        String shareSubject;
        // Two subject templates exist, one with a page placeholder and one without, so an item
        // with no page number gets no dangling page label.
        if (item.getPageNumber() != null) {
            shareSubject = TextTemplate.of(context.getResources().getString(R.string.sharing_subject))
                    .put("CUSTOMERNAME", APAWlApp.getAppName())
                    .put("ISSUEDATE", dateFormatter.formatShareDate(item.getSection().getSubIssue().getIssueDate()))
                    .put("ISSUEMUTATION", item.getSection().getSubIssue().getMutationName())
                    .put("ARTICLETITLE", "" + item.getTitle())
                    .put("PAGENUMBER", item.getPageNumber() != null ? "" + item.getPageNumber() : "")
                    .build();
        } else {
            shareSubject = TextTemplate.of(context.getResources().getString(R.string.sharing_subject_without_page))
                    .put("CUSTOMERNAME", APAWlApp.getAppName())
                    .put("ISSUEDATE", dateFormatter.formatShareDate(item.getSection().getSubIssue().getIssueDate()))
                    .put("ISSUEMUTATION", item.getSection().getSubIssue().getMutationName())
                    .put("ARTICLETITLE", "" + item.getTitle())
                    .put("PAGENUMBER", "")
                    .build();
        }

        Timber.d("shareAction triggerShareSheet: \nshareMessage=" + shareMessage + "\nshareSubject=" + shareSubject);

        // create the send intent
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // The listener receives the same sendIntent object that the picker sheet gets; it adds the
        // extras only after a target is picked, so the intent stays bare until then.
        ShareTargetListener intentListener = new ShareTargetListener(this, sendIntent, itemWithSharingLink, item,
                shareSubject, issueId, shareMessage, bottomSheetLayout);

        //create the intent chooser
        return new IntentPickerSheetView(
                context,
                sendIntent,
                "Share with...",
                intentListener);
    }

    // returns text including paragraphs (\n\n)
    public String readArticleText(NewsItem item, boolean trimSpace) {
        // An empty filename (null item) makes the File below not exist, so a null item yields ""
        // without reading anything.
        String filename = "";
        String content = "";
        if (item != null) {
            // The text file is found at downloadDir/owningIssueId/directory/textName, the same
            // layout ShareTargetListener uses for the item's mail HTML file.
            filename = fileStorage.getIssuesDownloadDir()
                    + File.separator + item.getOwningIssueId()
                    + File.separator + item.getDirectory()
                    + File.separator + item.getText();
        }

        File f = new File(filename);
        if (f.exists()) {
            try {
                content = fileStorage.readFile(filename);

                if (trimSpace) {
                    // Trimmed mode collapses runs of spaces and then turns every newline not
                    // directly followed by another newline into a space. For example "a\nb\n\nc"
                    // becomes "a b \nc", because the newline before "\n" stays and only the second
                    // one becomes a space.
                    content = content.trim().replaceAll(" +", " "); //remove double spaces
                    content = content.replaceAll("\n(?!\n)", " "); //replace single newlines with space
                } else {
                    // Untrimmed mode first turns line-wrapping newlines into spaces and then
                    // doubles the newlines that are left. For example "a\nb\n\nc" becomes "a b
                    // \n\n c", since the first newline of the pair is doubled and the second has
                    // already become a space.
                    content = content.replaceAll("\n(?!\n)", " "); //replace single newlines with one space
                    content = content.replaceAll("\n", "\n\n");
                }

            } catch (IOException e) {
                // A read failure is only logged; content stays "", so callers get empty text
                // instead of an exception.
                Timber.e("File " + filename + " could not be read");
            }
        }
        return content;
    }
}
