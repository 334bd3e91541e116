/*
 * Handles the TextToSpeech engine's init result for a TextToSpeechReader. On success, and only
 * while the reader still holds an engine, it checks the device's default locale. A language
 * available with or without country or variant is set on the engine. An unsupported one shows a
 * long toast, and missing data is logged. A failed init is only logged.
 */
package at.apa.pdfwlclient.util;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import at.apa.pdfwlclient.suedtiroler.R;

import timber.log.Timber;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
	final TextToSpeechReader owner;

	TtsInitListener(TextToSpeechReader owner) {
		this.owner = owner;
	}

	@Override
	public void onInit(int status) {

		// Init is reported asynchronously, and the reader's shutdown may already have nulled tts
		// by then.
		if (status == TextToSpeech.SUCCESS && owner.tts != null) {
			Locale locale = Locale.getDefault();

			switch (owner.tts.isLanguageAvailable(locale)) {
				case TextToSpeech.LANG_MISSING_DATA:
                    /*
                    apparently, language-pack is missing;
                    the default engine is assumed to be installed
                    */
					Timber.w("TTS: MISSING_DATA ... require data...");
					Intent installIntent = new Intent();
					installIntent.setAction(
							TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					break;
				case TextToSpeech.LANG_NOT_SUPPORTED:
					Toast.makeText(owner.context, R.string.htmlreader_language_not_supported,
							Toast.LENGTH_LONG).show();
					Timber.e("TTS: This Language is not supported");
					break;
				case TextToSpeech.LANG_AVAILABLE:
				case TextToSpeech.LANG_COUNTRY_AVAILABLE:
				case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
					Timber.w("TTS: Language SUPPORTED, locale="+locale);
					// Some devices throw IllegalArgumentException here; it is caught and logged so
					// onInit still returns normally.
					try {
						owner.tts.setLanguage(locale);
					} catch (IllegalArgumentException ex) {
						Timber.e("Samsung-bug on some devices, can't set languagelocale: " + ex.getMessage());
						//ignore and continue..
					}
					break;
			}
		} else {
			Timber.e("Initialization Failed!");
		}
	}
}
