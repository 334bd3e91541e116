package at.apa.pdfwlclient;

import android.content.Context;

import at.apa.pdfwlclient.receipt.VerificationListener;

// Hooks for app variants; both do nothing by default.
@SuppressWarnings("ALL")
public abstract class AppHook {

    /**
     * Not abstract, so a variant overrides only the callbacks it uses.
     */
    public void onAttach(Context context) {
    }

    public void onEvent(VerificationListener listener, String text, String fullResponse) {
    }
}
