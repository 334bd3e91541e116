/*
 * Shares a message or link to Facebook through the SDK share dialog. The text, header and link
 * arrive as intent extras. On the first onResume, requestPostStatusUpdate checks the active
 * session: it posts right away with publish permission, asks for the permission on an open
 * session, or opens the dialog with no session when the dialog can be shown. pendingAction holds a
 * post waiting for permission; it survives recreation in the saved bundle and runs when the
 * session reports an updated token. UiLifecycleHelper needs every lifecycle call and activity
 * result so session changes and dialog results reach the two callback classes.
 */
package at.apa.pdfwlclient.ui.sharing;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.MenuHelper;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

import timber.log.Timber;

public class FacebookSharingActivity extends BaseActivity {

    @Inject AppConfig preferences;
    @Inject AppSettings settings;
    @Inject MenuHelper menuHelper;

    private Toolbar toolbar;
    private UiLifecycleHelper lifecycleHelper;
    private String message = "";
    private String header = "";
    private String shareLink = "";
    /**
     * Bundle key under which pendingAction's enum name is saved and read back.
     */
    private final String pendingActionKey =
        "com.facebook.samples.hellofacebook" + ":PendingAction";
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Makes the automatic share request run on the first resume only; a recreated activity starts
     * with true again.
     */
    private boolean firstResume = true;

    /**
     * Set in onCreate. When true, a post may go ahead without an open session.
     */
    private boolean canPresentShareDialog;
    /**
     * Package-private so FacebookDialogCallback can show it again after a failed share.
     */
    Button postStatusButton;
    private Session.StatusCallback
        statusCallback;
    private FacebookDialog.Callback dialogCallback;


    /**
     * The callbacks are built here so they exist before onCreate hands statusCallback to
     * UiLifecycleHelper and before onActivityResult passes on dialogCallback.
     */
    public FacebookSharingActivity() {
        statusCallback = new FacebookSessionCallback(this);
        dialogCallback = new FacebookDialogCallback(this);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because menuHelper and settings are used right after.
        getActivityComponent().inject(this);
        initCrashlytics();
        menuHelper.setup(this, settings.isOrientationLocked(),
            settings.getLockedOrientation());
        lifecycleHelper = new UiLifecycleHelper(this, statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);

        // Restores the enum name written in onSaveInstanceState.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(pendingActionKey);
            pendingAction = PendingAction.valueOf(name);
        }

        setContentView(R.layout.activity_facebooksharing);
        // reset looks up the toolbar, so it must follow setContentView.
        reset();

        postStatusButton = (Button) findViewById(R.id.postStatusUpdateButton);
        postStatusButton.setOnClickListener(new ShareButtonClickListener(this));
        // Hidden at start, because the first share attempt starts by itself in onResume.
        postStatusButton.setVisibility(View.GONE);

        canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
            FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

        // print key hash
        try {
            Timber.w("SOCIAL Packagename: " + getPackageName());

            // Each signing certificate is digested with SHA and logged in Base64. Package lookup
            // and algorithm failures are skipped.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Timber.w(
                    "SOCIAL MY KEY HASH:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        // Missing extras leave null; buildShareDialog treats a null or empty link as no link.
        this.message = this.getIntent().getStringExtra("MESSAGE");
        this.header = this.getIntent().getStringExtra("HEADER");
        this.shareLink = this.getIntent().getStringExtra("SHARELINK");

        Timber.w("FB" + " message=" + message + " , header=" + header + " , sharelink="
            + shareLink);
    }

    private void reset() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The view named for the pre-Lollipop shadow is hidden on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.shadow_prelollipop).setVisibility(View.GONE);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
        AppEventsLogger.activateApp(this);
        updateShareButtonState();
        // The share flow starts without a tap; after that, only the button starts it again.
        if (firstResume) {
            requestPostStatusUpdate();
            firstResume = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
        // Saved so that a post waiting for permission can continue after recreation.
        outState.putString(pendingActionKey, pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing dialogCallback lets the helper deliver the share dialog's result to
        // FacebookDialogCallback.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    /**
     * Reached through FacebookSessionCallback. A cancel or authorization failure while a post
     * waits drops the post and shows a dialog. An updated token, as after a publish permission
     * request, runs the waiting post. The button state is refreshed in every case.
     */
    final void onSessionStateChanged(Session session, SessionState state,
        Exception exception) {
        if (pendingAction != PendingAction.NONE && (
            exception instanceof FacebookOperationCanceledException
                || exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(this).setTitle(R.string.facebook_cancelled)
                .setMessage(R.string.facebook_permission_not_granted)
                .setPositiveButton(R.string.facebook_ok, null).show();
            pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            handlePendingAction();
        }
        updateShareButtonState();
    }

    private void updateShareButtonState() {
        Session session = Session.getActiveSession();
        // Usable with an open session, or without one when the share dialog can be shown.
        boolean enableButton = (session != null && session.isOpened());
        postStatusButton.setEnabled(enableButton || canPresentShareDialog);
    }

    private void handlePendingAction() {
        // Cleared before running so that presentShareDialog can set it again when the dialog
        // cannot be shown.
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_STATUS_UPDATE:
                presentShareDialog();
                break;
        }
    }

    final void requestPostStatusUpdate() {
        // allowNoSession is canPresentShareDialog, because the share dialog can post without a
        // session.
        ensurePublishPermission(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }

    private boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains(
            "publish_actions");
    }

    /**
     * With a session that has publish_actions, the action runs at once. With an open session
     * lacking it, permission is requested and the action waits in pendingAction until
     * onSessionStateChanged sees OPENED_TOKEN_UPDATED. With no session or a closed one, the action
     * runs only if allowNoSession is true.
     */
    private void ensurePublishPermission(PendingAction actionOnPermissionGranted,
        boolean allowNoSession) {
        Session session = Session.getActiveSession();
        if (session != null) {
            pendingAction = actionOnPermissionGranted;
            if (hasPublishPermission()) {
                // We can do the action right away.
                handlePendingAction();
                return;
            }
            if (session.isOpened()) {
                // We don't have the proper permission, but we have a session we can request
                // more permissions on behalf of.
                session.requestNewPublishPermissions(
                    new Session.NewPermissionsRequest(this, "publish_actions"));
                return;
            }
        }
        if (allowNoSession) {
            // No usable session, but it is ok by the caller that we don't have one.
            pendingAction = actionOnPermissionGranted;
            handlePendingAction();

        }
    }

    // Builds the share dialog for the given link or the default sharing content
    private FacebookDialog.ShareDialogBuilder buildShareDialog() {
        FacebookDialog.ShareDialogBuilder builder =
            new FacebookDialog.ShareDialogBuilder(FacebookSharingActivity.this);
        // A non-empty link is shared on its own. Otherwise the post is built from the header, the
        // message and the configured URL and icon.
        if (this.shareLink != null && !this.shareLink.equals("")) {
            builder.setLink(shareLink);
        } else {
            builder.setName(header);
            builder.setLink(preferences.getSharingFacebookUrl());
            builder.setDescription(message);
            builder.setPicture(preferences.getSharingFacebookIconUrl());
            builder.setCaption("-- " + preferences.getSharingFacebookUrl());
        }

        return builder;
    }

    private void presentShareDialog() {
        if (canPresentShareDialog) {
            Timber.w("FB" + " canPresentShareDialog=true");
            FacebookDialog shareDialog = buildShareDialog().build();
            // Tracking the call lets UiLifecycleHelper match the later activity result to this
            // dialog.
            lifecycleHelper.trackPendingDialogCall(
                shareDialog.present());
        } else {
            // Keeps the post pending so that a later token update can run it again.
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }
    }
}
