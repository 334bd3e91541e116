/*
 * Builds and shows a non-cancelable star-rating dialog and wires its three buttons to the listener
 * classes in this package. show() inflates the layout, tints the stars, creates and shows the
 * AlertDialog, and then sets each button's click handler. Those handlers read the package-visible
 * fields (dialog, helpView, ratingBar, threshold, listeners, preferences) to get the rating,
 * record state in AppSettings and dismiss. The setters return this so they can be chained.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;

/**
 * Rating dialog.
 */
public class RatingDialog {

    private static final String LOG_TAG = "a";

    private Context              context;
    AlertDialog                  dialog;
    private View                 view;
    TextView                     helpView;
    private TextView             contentView;
    CustomRatingBar              ratingBar;

    RatingListener               ratingListener;
    LowRatingListener            lowRatingListener;
    /**
     * Ratings strictly below this go to the low-rating callback; ratings at or above it open the
     * store. Default 4.
     */
    int                          threshold = 4;

    AppSettings                  preferences;



    public RatingDialog(Context context, AppSettings preferences) {
        this.context = context;
        this.preferences = preferences;
    }


    /**
     * Runs on every show(), so each show builds a fresh view and AlertDialog.
     */
    private void buildDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);

        contentView = view.findViewById(R.id.text_content);
        contentView.setText(context.getResources().getString(R.string.ratedialog_text));
        helpView = view.findViewById(R.id.text_help);

        ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        // Set colors for dialog
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // The cast expects the progress drawable to be a LayerDrawable with at least three layers:
        // layers 2 and 1 get the accent color, layer 0 the background color.
        tintDrawable(stars.getDrawable(2), ContextCompat.getColor(context, R.color.rating_dialog_stars_accent));
        tintDrawable(stars.getDrawable(1), ContextCompat.getColor(context, R.color.rating_dialog_stars_accent));
        tintDrawable(stars.getDrawable(0), ContextCompat.getColor(context, R.color.rating_dialog_stars_background));

        // These builder listeners have empty bodies; show() replaces the button handlers once the
        // dialog is shown.
        dialog = builder.setTitle(context.getResources().getString(R.string.ratedialog_header)).setView(view)
                .setNegativeButton(context.getResources().getString(R.string.ratedialog_buttonnotnow), new NegativeClickListener(this))
                .setPositiveButton(context.getResources().getString(R.string.ratedialog_buttonok), new PositiveClickListener(this))
                .setNeutralButton(context.getResources().getString(R.string.ratedialog_buttonnever), new NeutralClickListener(this))
                .create();
    }

    private void tintDrawable(Drawable drawable, @ColorInt int color) {
        // DrawableCompat tinting is used from API 21 on; older versions get an SRC_IN color filter
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            // workaround for pre-L
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    final void saveRatedFlag() {
        preferences.setRatingDialogDone(true);
    }

    final void openStore() {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Builds and show dialog.
     */
    public void show() {
        buildDialog();

        // Back presses and outside taps do not close the dialog; only the button handlers do.
        dialog.setCancelable(false);
        dialog.show();
        // getButton returns the buttons only after show(). Setting a View listener replaces
        // AlertDialog's default dismiss on button click, which lets SubmitClickListener keep the
        // dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SubmitClickListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new LaterClickListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Setter values are read when a button is clicked, so they take effect whether set before or
     * after show().
     */
    public RatingDialog setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public RatingDialog setLowRatingListener(LowRatingListener lowRatingListener) {
        this.lowRatingListener = lowRatingListener;
        return this;
    }

    public RatingDialog setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
        return this;
    }
}
