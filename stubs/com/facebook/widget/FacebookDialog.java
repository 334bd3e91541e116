// Stand-in for the Facebook Android SDK 3.x (com.facebook.widget.FacebookDialog). The share dialog
// hands the link, or the name, description and link, to the installed Facebook app as a plain text
// share; without that app it can't be shown (see com.facebook.FacebookException for why a
// stand-in).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class FacebookDialog {

    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    static final int SHARE_REQUEST_CODE = 0xface;

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    /**
     * A share handed to the Facebook app, waiting for its answer.
     */
    public static class PendingCall {
        private final int requestCode;

        public PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private String link;
        private String name;
        private String description;
        private String caption;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * The Facebook app takes no picture with a text share; the picture is left out.
         */
        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public FacebookDialog build() {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{name, description, caption, link}) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(part);
                }
            }
            return new FacebookDialog(activity, name, text.toString());
        }
    }

    private final Activity activity;
    private final String subject;
    private final String text;

    FacebookDialog(Activity activity, String subject, String text) {
        this.activity = activity;
        this.subject = subject;
        this.text = text;
    }

    /**
     * True when the Facebook app is there to take a share.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return !context.getPackageManager().queryIntentActivities(shareIntent(), 0).isEmpty();
    }

    private static Intent shareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_PACKAGE);
        return intent;
    }

    public PendingCall present() {
        Intent intent = shareIntent();
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
        return new PendingCall(SHARE_REQUEST_CODE);
    }
}
