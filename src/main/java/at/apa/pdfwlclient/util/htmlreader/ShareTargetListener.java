/*
 * Receives the app the user picked in the share sheet and fills the shared ACTION_SEND intent
 * according to that app's package name. Twitter gets a short title and link or a length-capped
 * subject, messengers get a title and link or a 300-character excerpt, and facebook gets the link
 * or a dedicated sharing activity. Mail, notes and storage apps get the item's prepared mail HTML
 * as text when that file exists, and any other app gets subject plus full body. Every branch
 * starts one activity and logs one analytics event with the issue and item ids, after which the
 * bottom sheet is dismissed.
 */
package at.apa.pdfwlclient.util.htmlreader;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;

import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.sharing.FacebookSharingActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import timber.log.Timber;
/**
 * Intent listener for share sheet
 */

class ShareTargetListener implements IntentPickerSheetView.OnIntentPickedListener {
    /**
     * The owning sharer supplies context, preferences, analytics and fileStorage; the other fields
     * are the values share() computed for this one item.
     */
    final ArticleSharer sharer;
    final Intent intent;
    final boolean hasSharingLink;
    final NewsItem item;
    final String subject;
    final String issueId;
    final String shareBody;
    final BottomSheetLayout layout;

    ShareTargetListener(ArticleSharer sharer, Intent intent, boolean hasSharingLink, NewsItem item, String subject, String issueId, String shareBody, BottomSheetLayout layout) {
        this.sharer = sharer;
        this.intent = intent;
        this.hasSharingLink = hasSharingLink;
        this.item = item;
        this.subject = subject;
        this.issueId = issueId;
        this.shareBody = shareBody;
        this.layout = layout;
    }

    @Override
    public void onIntentPicked(IntentPickerSheetView.ActivityInfo picker) {
        // getConcreteIntent binds the chosen activity to the intent, so its component's package
        // name is what the branches below match against using substring tests.
        String matchedPackageName = picker.getConcreteIntent(intent).getComponent().getPackageName();
        Timber.d("shareAction onIntentPicked: " + matchedPackageName);

        // Branch order matters: a package containing "twitter" is handled here before the
        // messenger, facebook and mail lists are checked.
        if (matchedPackageName.contains("twitter")) {
            String tweetText;
            if (hasSharingLink) {
                tweetText = item.getTitle() + " " + item.getSharinglink() + " " + sharer.preferences.getSharingTwitterUser();
            } else {
                //determine the max length of the tweet
                int maxLength = 140 - sharer.preferences.getSharingTwitterUser().length() - 1;

                //add the regular subject, trim if neccessary
                if (subject.length() > maxLength) {
                    // An overlong subject is cut to maxLength - 3 characters so that "..." fits;
                    // with maxLength 129 that keeps 126 characters, then adds "... " and the
                    // handle.
                    tweetText = subject.substring(0, maxLength - 3).concat("... " + sharer.preferences.getSharingTwitterUser());
                } else {
                    tweetText = subject.concat(" " + sharer.preferences.getSharingTwitterUser());
                }
            }

            intent.putExtra(Intent.EXTRA_TEXT, tweetText);
            // The extras are put on the shared intent before getConcreteIntent is called again, so
            // the launched copy carries the tweet text.
            sharer.context.startActivity(picker.getConcreteIntent(intent));

            sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareTwitter, AnalyticsParams.of(TrackingKey.issueId, issueId,
                    TrackingKey.newsitem, item.getId()));

        } else if (matchedPackageName.contains("com.whatsapp") ||
                matchedPackageName.contains("com.android.mms") ||
                matchedPackageName.contains("com.jb.gosms") ||
                matchedPackageName.contains("com.google.android.apps.messaging") ||
                matchedPackageName.contains("com.textra") ||
                matchedPackageName.contains("com.google.android.talk")) {

            //check if there is a sharinglink
            String messageText;
            if (hasSharingLink) {
                messageText = item.getTitle() + " " + item.getSharinglink();

            } else {
                //trim to 300 chars and add "..."
                int maxLength = shareBody.length() > 300 ? 300 : shareBody.length();
                messageText = shareBody.substring(0, maxLength).concat("...");
            }

            intent.putExtra(Intent.EXTRA_TEXT, messageText);
            sharer.context.startActivity(picker.getConcreteIntent(intent));

            sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareOther, AnalyticsParams.of(TrackingKey.issueId, issueId,
                    TrackingKey.newsitem, item.getId()));
        } else if (matchedPackageName.contains("facebook")) {
            if (hasSharingLink) {
                // With a link, only the link is passed as text, together with the app's facebook
                // id from resources under the platform's application-id extra.
                String fbId = sharer.context.getResources().getString(R.string.facebook_app_id);
                intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", fbId);
                intent.putExtra(Intent.EXTRA_TEXT, item.getSharinglink());
                sharer.context.startActivity(picker.getConcreteIntent(intent));
                sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareFB, AnalyticsParams.of(TrackingKey.issueId, issueId,
                        TrackingKey.newsitem, item.getId()));
            } else {
                // Without a link, sharing goes to FacebookSharingActivity in this app rather than
                // to the picked app, so the picked component is not launched here.
                Intent sharingIntent = new Intent(sharer.context, FacebookSharingActivity.class);
                // Pattern.quote makes the title match literally even if it holds regex characters;
                // only its first occurrence is removed. Then at most 120 characters are kept, with
                // "..." appended.
                String msg = shareBody.replaceFirst(Pattern.quote(item.getTitle()), "").trim();
                int maxLength = msg.length() > 120 ? 120 : msg.length();
                msg = msg.substring(0, maxLength).concat("...");
                sharingIntent.putExtra("SHARELINK", item.getSharinglink());
                sharingIntent.putExtra("HEADER", subject);
                sharingIntent.putExtra("MESSAGE", msg);

                sharer.context.startActivity(sharingIntent);

                sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareFB, AnalyticsParams.of(TrackingKey.issueId, issueId,
                        TrackingKey.newsitem, item.getId()));
            }
        } else if (matchedPackageName.contains("com.google.android.gm") ||
                matchedPackageName.contains("com.android.email") ||
                matchedPackageName.contains("com.google.android.keep") ||
                matchedPackageName.contains("com.google.android.apps.docs") ||
                matchedPackageName.contains("com.evernote") ||
                matchedPackageName.contains("com.dropbox.android") ||
                matchedPackageName.contains("com.android.bluetooth") ||
                matchedPackageName.contains("de.gmx.mobile.android.mail") ||
                matchedPackageName.contains("de.web.mobile.android.mail") ||
                matchedPackageName.contains("com.google.android.apps.plus") ||
                matchedPackageName.contains("com.skype.raider") ||
                matchedPackageName.contains("de.mail.android.mailapp")) {


            // A clipboard target in one of these packages gets the plain subject and full body,
            // skipping the HTML mail file.
            if (picker.getConcreteIntent(intent).getComponent().getClassName().contains("SendTextToClipboardActivity")) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharer.context.startActivity(picker.getConcreteIntent(intent));
                sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareOther, AnalyticsParams.of(TrackingKey.issueId, issueId,
                        TrackingKey.newsitem, item.getId()));

            } else {


                // The mail version lives next to the article text as <itemId>-mail.html in the
                // same issue/directory folder.
                String mimeFilename = sharer.fileStorage.getIssuesDownloadDir()
                        + File.separator + item.getOwningIssueId()
                        + File.separator + item.getDirectory()
                        + File.separator + item.getId() + "-mail.html";


                File f = new File(mimeFilename);
                if (f.exists()) {
                    // These two targets keep the "text/plain" type; every other app in this list
                    // gets "text/html", while the extra itself still holds plain text.
                    if (!matchedPackageName.contains("com.google.android.keep") &&
                            !matchedPackageName.contains("com.google.android.apps.plus"))
                        intent.setType("text/html");

                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    try {
                        // Style blocks with no "<" inside are stripped before Html.fromHtml, so
                        // CSS text does not show up in the converted text; Spanned.toString() then
                        // drops all markup.
                        Spanned spanned = Html.fromHtml(sharer.fileStorage.readFile(f.getAbsolutePath()).replaceAll("<style>[^<]*</style>", ""));
                        intent.putExtra(Intent.EXTRA_TEXT, spanned.toString());
                    } catch (IOException e) {
                        // If reading fails, only the subject has been set and the app opens
                        // without body text.
                        e.printStackTrace();
                    }
                } else {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                }

                sharer.context.startActivity(picker.getConcreteIntent(intent));
                // Only the mail apps in the list count as a mail share for analytics; the notes,
                // storage, bluetooth and chat apps in the same list are logged as "other".
                if (matchedPackageName.contains("com.google.android.gm") ||
                        matchedPackageName.contains("com.android.email") ||
                        matchedPackageName.contains("de.gmx.mobile.android.mail") ||
                        matchedPackageName.contains("de.web.mobile.android.mail") ||
                        matchedPackageName.contains("de.mail.android.mailapp")) {
                    sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareMail, AnalyticsParams.of(TrackingKey.issueId, issueId,
                            TrackingKey.newsitem, item.getId()));
                } else {
                    sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareOther, AnalyticsParams.of(TrackingKey.issueId, issueId,
                            TrackingKey.newsitem, item.getId()));
                }
            }
        } else {
            // Any unlisted target gets the generic subject and the full message built by
            // ArticleSharer.share.
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharer.context.startActivity(picker.getConcreteIntent(intent));

            sharer.analytics.logEventWithParams(TrackingEvent.ArticleShareOther, AnalyticsParams.of(TrackingKey.issueId, issueId,
                    TrackingKey.newsitem, item.getId()));
        }

        // Runs after every branch, so the sheet closes even when the facebook fallback opened this
        // app's own activity instead of the picked one.
        layout.dismissSheet();
    }

}
