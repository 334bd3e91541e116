/*
 * Keeps the user's login state in AppSettings. login runs the remote subscription check on an IO
 * thread and passes the result to a CheckAboSubscriber on the main thread. saveLogin and logout
 * write or clear the username, its suffix, the password and the auto-login flag, and register or
 * unregister the device for bookmark sync. Passwords go through storePassword, which keeps a plain
 * copy and, when the config has an AES key, an encrypted copy. Analytics events are logged when
 * credentials are saved and when the user logs out.
 */
package at.apa.pdfwlclient.data.local;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.authdialog.AuthActivityCallback;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
/**
 * Handles login and auth
 * <p>
 * Access to savePassword, ...
 */

public class AuthManager {
    private IssueRepository authRepository;
    private Context context;
    private AppConfig appConfig;
    AppSettings userPreferences;
    private BookmarkRemoteSync bookmarkRemoteSync;
    private StatisticsManager analyticsTracker;
    private Disposable loginDisposable;
    MessageBus messageBus;

    public AuthManager(Context context, IssueRepository authRepository, StatisticsManager analyticsTracker,
                       AppSettings userPreferences, AppConfig appConfig, BookmarkRemoteSync bookmarkRemoteSync, MessageBus messageBus) {
        this.authRepository = authRepository;
        this.context = context;
        this.appConfig = appConfig;
        this.userPreferences = userPreferences;
        this.bookmarkRemoteSync = bookmarkRemoteSync;
        this.analyticsTracker = analyticsTracker;
        this.messageBus = messageBus;
    }

    /**
     * Start login and subscribe to result via callback.
     */
    public void login(String username, String password, AuthActivityCallback callback, Context context, boolean keepLogin) {
        // The previous check's disposable is handed to dispose before it is replaced, so repeated
        // logins do not leave older subscribers running.
        IssueMenuController.dispose(loginDisposable);
        // The network check runs on the IO scheduler and the result arrives on the main thread, so
        // the callback can touch UI.
        this.loginDisposable = this.authRepository.checkAbo(username, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CheckAboSubscriber(this, context, password, username, callback, keepLogin));
    }

    /**
     * Remember credentials.
     */
    public void saveLogin(String username, String password, boolean keepLogin) {
        // Auto-login and bookmark device registration happen only with keepLogin. The username and
        // password below are stored in either case.
        if (keepLogin) {
            this.userPreferences.setAutoLogin(true);
            this.bookmarkRemoteSync.registerBookmarkDevice(username);
        }
        String refreshToken = "";
        // The suffix is everything after the first '|', e.g. "user|abc123" gives "abc123". Without
        // a '|' the suffix is stored as "". The full username, suffix included, is still saved
        // below.
        if (username.contains("|")) {
            refreshToken = username.substring(username.indexOf("|") + 1, username.length());
        }
        this.userPreferences.setUsernameSuffix(refreshToken);
        this.userPreferences.setUsername(username);
        storePassword(password);
        this.analyticsTracker.logEvent(TrackingEvent.UserLogin);

    }

    /**
     * Clears credentials
     */
    public void logout() {
        // Unregistering reads the stored username, so it must run before the username is cleared
        // two lines later.
        this.bookmarkRemoteSync.unregisterBookmarkDevice(this.userPreferences.getUsername());
        this.userPreferences.setAutoLogin(false);
        this.userPreferences.setUsername("");
        this.userPreferences.setUsernameSuffix("");
        // An empty password clears both the plain and the encrypted stored copies.
        storePassword("");
        this.analyticsTracker.logEvent(TrackingEvent.UserLogout);
    }

    public boolean isAutoLogin() {
        return this.userPreferences.isAutoLogin();
    }

    public String getUsername() {
        return this.userPreferences.getUsername();
    }

    public String getDisplayName() {
        // This returns the stored encrypted password when an AES key is configured and the plain
        // password otherwise.
        return this.appConfig.hasAesKey() ? this.userPreferences.getEncryptedPassword() : this.userPreferences.getPassword();
    }

    /**
     * Stores the given password and, if encryption is turned on in config, its encrypted form.
     */
    private void storePassword(String password) {
        // The password must not be null, since equals is called on it. The empty case sets both
        // fields to "" and skips encryption.
        if (password.equals("")) {
            this.userPreferences.setPassword(password);
            this.userPreferences.setEncryptedPassword(password);
            return;
        }
        // The plain copy is always written for a non-empty password. Without an AES key the
        // encrypted field is left as it was.
        this.userPreferences.setPassword(password);
        if (this.appConfig.hasAesKey()) {
            String key = appConfig.getAesKey();
            // A missing or empty key stores the unencrypted password in the encrypted field.
            if (key == null || key.length() == 0 || password == null || password.equals("")) {
                this.userPreferences.setEncryptedPassword(password);
                return;
            }

            // The stored value is whatever AnalyticsParams.encrypt returns for this password and
            // the configured key.
            password = AnalyticsParams.encrypt(password, key);
            this.userPreferences.setEncryptedPassword(password);
        }
    }

    /**
     * This stores a new password without touching the username, the auto-login flag or bookmark
     * registration.
     */
    public void savePassword(String password) {
        this.storePassword(password);
    }

    /**
     * The refresh token is stored on its own and is separate from the username suffix written in
     * saveLogin.
     */
    public void setRefreshToken(String refreshToken) {
        this.userPreferences.setRefreshToken(refreshToken);
    }

    /**
     * This is false after logout, because logout sets the username to "".
     */
    public boolean hasUsername() {
        return !TextUtils.isEmpty(this.getUsername());
    }
}
