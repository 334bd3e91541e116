/*
 * Keeps the reader's speaking flag in step with the engine's utterance events. The flag turns true
 * on start and false on done, error or stop. Only onDone notifies the SpeechCallback, doing so
 * before clearing the flag, and a null callback is skipped.
 */
package at.apa.pdfwlclient.util;

import android.speech.tts.UtteranceProgressListener;

import timber.log.Timber;

class TtsProgressListener extends UtteranceProgressListener {
	final TextToSpeechReader owner;
	final SpeechCallback callback;

	TtsProgressListener(TextToSpeechReader owner, SpeechCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onStart(String utteranceId) {
		owner.speaking = true;
		//system calls onDone automatically when speaking finish
		Timber.e("onStart");
	}

	@Override
	public void onDone(String utteranceId) {
		if (callback != null) {
			callback.onSpeechDone(utteranceId);
		}
		owner.speaking = false;
		Timber.w("onDone");
	}

	@Override
	public void onError(String utteranceId) {
		owner.speaking = false;
		Timber.w("onError");
	}

	@Override
	public void onStop(String utteranceId, boolean interrupted) {
		super.onStop(utteranceId, interrupted);
		owner.speaking = false;
		Timber.w("onStop");
	}
}
