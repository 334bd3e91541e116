/*
 * Static factories for the app's alert dialogs, progress dialogs and snackbars. The create methods
 * return a dialog for the caller to show, while showLogoutDialog shows its own. Every snackbar
 * goes through buildSnackbar, which applies shared colours, line limits and a SnackbarCallback,
 * and then through displaySnackbar, which logs and shows it. createVoucherDialog inflates one
 * block per voucher into its layout, and showVoucherResult maps a server error type to a snackbar
 * message.
 */
package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.data.model.VoucherListData;
import at.apa.pdfwlclient.suedtiroler.R;

import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.List;

public final class DialogHelper {
    /**
     * Reset to false by SnackbarCallback whenever a snackbar is dismissed.
     */
    static boolean snackbarShown;
    /**
     * Custom duration in milliseconds passed to Snackbar.make, so each snackbar stays three
     * seconds instead of using one of the LENGTH constants.
     */
    private static int snackbarDuration = 3000;

    /**
     * An empty or null title is skipped, so the dialog has no title bar. The OK button has no
     * listener because the AlertDialog closes itself when one of its buttons is pressed.
     */
    public static Dialog createDialog(Context context, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        builder.setMessage(message)
            .setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }

    public static Dialog createDialogFromResources(Context context, @StringRes int message, @StringRes int title) {
        return createDialog(context, context.getString(message), context.getString(title));
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(message);
        // Picks the theme style by API level, below 21 or from 21 on; passing true lets the style
        // override attributes the dialog theme already sets.
        if (Build.VERSION.SDK_INT < 21) {
            progressDialog.getContext().getTheme().applyStyle(R.style.ProgressDialogBelow21, true);
        } else {
            progressDialog.getContext().getTheme().applyStyle(R.style.ProgressDialog21, true);
        }
        return progressDialog;
    }

    public static ProgressDialog createProgressDialogFromResource(Context context, @StringRes int message) {
        return createProgressDialog(context, context.getString(message));
    }

    /**
     * The logout text resource is a format string whose two placeholders receive the abo_abonumber
     * and abo_abopassword strings. The close button dismisses through DialogDismissListener, and
     * because the dialog is cancelable, back or an outside tap closes it too.
     */
    public static void showLogoutDialog(Context context) {
        final String logoutDialogMessageInsert = context.getResources().getString(R.string.logout_dialog_text);
        final String abonummer = context.getResources().getString(R.string.abo_abonumber);
        final String aboPW= context.getResources().getString(R.string.abo_abopassword);

        final String logoutDialogMessageText = String.format(logoutDialogMessageInsert, abonummer, aboPW);

        final String logoutDialogButtonText = context.getResources().getString(R.string.buttontext_close);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(R.string.logout_dialog_header);
        alertDialog.setMessage(logoutDialogMessageText);
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, logoutDialogButtonText, new DialogDismissListener());
        alertDialog.show();
    }

    public static void showSnackBarFromResource(Activity activity, @StringRes final int message) {
        showSnackBar(activity, activity.getString(message));
    }

    public static void showSnackBar(Activity activity, final String message) {
        // The activity's content view is the root the snackbar attaches to, so the activity's
        // layout must already be set.
        ViewGroup rootLayout = (ViewGroup) activity.findViewById(android.R.id.content);

        Snackbar snackbar = buildSnackbar(rootLayout, message);
        displaySnackbar(snackbar);
    }

    /**
     * action is a string resource for the button label; pressing it calls clickListener, and the
     * snackbar then dismisses.
     */
    public static void showSnackBarWithAction(Activity activity, final String message, @StringRes final int action, View.OnClickListener clickListener) {
        ViewGroup rootLayout = (ViewGroup) activity.findViewById(android.R.id.content);

        Snackbar snackbar = buildSnackbar(rootLayout, message);
        snackbar.setAction(action, clickListener);

        displaySnackbar(snackbar);
    }

    private static void displaySnackbar(Snackbar snackbar) {
        Timber.d("showSnackBar: %s", snackbar);

        snackbar.show();
    }

    /**
     * Colours come from resources through the root's context. The text is held between two and
     * five lines and centred vertically, so long messages can wrap over several lines.
     */
    private static Snackbar buildSnackbar(ViewGroup rootLayout, String message) {
        Snackbar snackbar = Snackbar.make(rootLayout, message, snackbarDuration);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(rootLayout.getContext(), R.color.snackbar_text));
        snackbarView.setBackgroundColor(ContextCompat.getColor(rootLayout.getContext(), R.color.snackbar_background));
        snackbar.setActionTextColor(ContextCompat.getColor(rootLayout.getContext(), R.color.snackbar_actiontext));
        textView.setMinLines(2);
        textView.setMaxLines(5);
        textView.setGravity(Gravity.CENTER_VERTICAL);

        snackbar.addCallback(new SnackbarCallback());
        return snackbar;
    }

    public static Dialog createNoInternetDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setMessage(R.string.no_internet_connection_general_text)
            .setPositiveButton(android.R.string.ok, null)
            .create();

        return alertDialog;
    }

    public static Dialog createNoInternetShelfDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setMessage(R.string.no_internet_connection_shelf_dialog_text)
            .setPositiveButton(android.R.string.ok, null)
            .create();

        return alertDialog;
    }

    /**
     * The date patterns carry no locale argument, so weekday names follow the device default. Each
     * voucher becomes a block with a code row and, only when a start or end date exists, a
     * time-span row. A missing end leaves the start date followed by " - ". An empty list shows
     * the empty view instead.
     */
    public static Dialog createVoucherDialog(Context context, VoucherListData voucherListData) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE, dd.MM");
        SimpleDateFormat simpleLabelDateFormat = new SimpleDateFormat("EE, dd.MM.yy");

        RelativeLayout voucherDialog = (RelativeLayout) LayoutInflater.from(context)
            .inflate(R.layout.dialog_voucher, null);

        // The list must not be null, since size() is called on it directly.
        List<VoucherListData.Voucher> voucherListToDisplay = voucherListData.getVoucherList();
        ViewGroup voucherContent = (ViewGroup) voucherDialog.findViewById(R.id.voucher_dialog_content);

        dialogBuilder.setTitle(null);

        if (voucherListToDisplay.size() > 0) {
            voucherDialog.findViewById(R.id.voucher_dialog_content).setVisibility(View.VISIBLE);
            for (VoucherListData.Voucher voucher : voucherListToDisplay) {
                ViewGroup voucherBlock = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.preferences_dialog_voucher, null);

                TextView voucherTitle = (TextView) voucherBlock.findViewById(R.id.settings_dialog_voucher_name);
                voucherTitle.setText(voucher.getName());

                ViewGroup voucherInfos = (ViewGroup) voucherBlock.findViewById(R.id.settings_dialog_voucher_list);

                View voucherRow = LayoutInflater.from(context).inflate(R.layout.preferences_dialog_row, null);
                TextView voucherRowLabel = (TextView) voucherRow.findViewById(R.id.settings_dialog_row_label);
                voucherRowLabel.setText(R.string.prefs_dialog_voucher_code);

                TextView voucherRowValue = (TextView) voucherRow.findViewById(R.id.settings_dialog_row_value);
                voucherRowValue.setText(voucher.getCode());

                voucherInfos.addView(voucherRow);

                // A fresh row is inflated for the time span because the first row already has a
                // parent and cannot be added twice.
                voucherRow = LayoutInflater.from(context).inflate(R.layout.preferences_dialog_row, null);
                voucherRowLabel = (TextView) voucherRow.findViewById(R.id.settings_dialog_row_label);
                voucherRowLabel.setText(R.string.prefs_dialog_voucher_timespan);

                String from = "";
                String until = "";

                if(voucher.getIssuesFrom() != null) {
                    from = simpleDateFormat.format(voucher.getIssuesFrom());
                }

                if(voucher.getIssuesUntil() != null) {
                    until = simpleDateFormat.format(voucher.getIssuesUntil());
                }

                // With neither date set, the row is inflated but never added.
                if(!from.equals("") || !until.equals("")) {
                    String validDate = from + " - " + until;
                    voucherRowValue = (TextView) voucherRow.findViewById(R.id.settings_dialog_row_value);
                    voucherRowValue.setText(validDate);
                    voucherInfos.addView(voucherRow);
                }

                voucherContent.addView(voucherBlock);
            }
        } else {
            voucherDialog.findViewById(R.id.voucher_dialog_empty).setVisibility(View.VISIBLE);
        }

        dialogBuilder.setView(voucherDialog);
        final AlertDialog voucherAlertDialog = dialogBuilder.create();
        // The layout's own close button dismisses the dialog, since the builder adds no buttons.
        voucherDialog.findViewById(R.id.voucher_dialog_closebtn).setOnClickListener(new DismissDialogListener(voucherAlertDialog));

        return voucherAlertDialog;
    }

    /**
     * A null errorType means success. Otherwise the type is matched by substring in the order
     * shown, and the first match picks the message, so a type containing two keys gets the earlier
     * one. Only the not-permitted message inserts voucherCode. Unmatched types are logged and
     * shown to the user as raw text.
     */
    public static void showVoucherResult(Activity activity, String voucherCode, String errorType) {
        if(errorType == null) {
            showSnackBarFromResource(activity, R.string.dialog_voucher_success);
        } else if(errorType.contains("invalid.already_owned")) {
            showSnackBarFromResource(activity, R.string.dialog_voucher_error_alreadyowned);
        } else if(errorType.contains("invalid.code")) {
            showSnackBarFromResource(activity, R.string.dialog_voucher_error_invalid);
        } else if(errorType.contains("invalid.issue_not_permitted")) {
            showSnackBar(activity, activity.getResources().getString(R.string.dialog_voucher_error_invalid_issueid, voucherCode));
        } else if(errorType.contains("invalid.expired")) {
            showSnackBar(activity, activity.getResources().getString(R.string.dialog_voucher_error_expired));
        } else {
            Timber.e("Add a mapping for the server error %s", errorType);
            showSnackBar(activity, errorType);
        }
    }
}
