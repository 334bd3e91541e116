/*
 * Low-rating callback that opens a chooser for an email to the configured feedback address. The
 * subject and body come from string resources.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.ratingdialog.LowRatingListener;

class RatingEmailListener implements LowRatingListener {

    final MainActivity activity;

    RatingEmailListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLowRating(int rating) {
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.appConfig.getSettingsFeedbackEmail()});
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.ratedialog_mail_subject));
        email.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.ratedialog_mail_text));
        // The chooser intent wraps this one, and the flag set here applies to the inner send
        // intent.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If startActivity throws ActivityNotFoundException, it is ignored and the callback
            // returns without showing anything.
            activity.startActivity(Intent.createChooser(email, activity.getString(R.string.ratedialog_mail_intentchooser_text)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
