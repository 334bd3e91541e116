/*
 * Told the utterance id when a text-to-speech utterance finishes.
 */
package at.apa.pdfwlclient.util;

public interface SpeechCallback {
	void onSpeechDone(String utteranceId);
}
