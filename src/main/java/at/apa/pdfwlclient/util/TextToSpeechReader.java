package at.apa.pdfwlclient.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import at.apa.pdfwlclient.data.local.AppSettings;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives TextToSpeech: creates the engine, picks a language per article from stop-word counts, and
 * splits long text into queued chunks.
 */
public class TextToSpeechReader {
	Context context;
	TextToSpeech tts = null;
	boolean speaking = false;
	private AppSettings prefs;

	public TextToSpeechReader(Context context, AppSettings prefs) {
		this.context = context;
		this.prefs = prefs;
	}

	public void start(final Context myTTS, final SpeechCallback callback) {
		// The engine initialises asynchronously. TtsInitListener sets the default language once it
		// is ready.
		tts = new TextToSpeech(context, new TtsInitListener(this));
		Timber.w( "textToSpeech created");

		tts.setOnUtteranceProgressListener(new TtsProgressListener(this, callback));

		tts.setPitch(1.0f);

		float factor;
		// exponential interpolation
		factor = (float) (Math.pow(prefs.getSpeechRate(), 2.05f) * 0.015f) + 0.5f;
		tts.setSpeechRate(factor);

	}

	private Locale detectLocale(String text) {
		// 	get locale from device-language
		Locale loc = Locale.getDefault();

		// select text excerpt for language detection
		if (text.length() > 500) {
			// Only the first 500 characters are scanned.
			text = text.substring(0,500); // take a several words from beginning of string
		}
		text = text.toLowerCase();

		// Each word needs a space on both sides. Words at the very start or end, or next to
		// punctuation, are not counted. Adjacent stop-words count once, because the first match
		// consumes the shared space.
		String wordsOfXLetters = "( der | die | und | in | den | von | zu | das | mit | sich | nicht | werden)";
		Locale otherLocale = Locale.GERMAN;
		// Only the language is compared, so any German default, with or without a country,
		// switches the check to English stop-words.
		if (loc.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			wordsOfXLetters = "( the | be | to | of | and | that | have | for | not | with | they | make )";
			otherLocale = Locale.ENGLISH;
		}
		Pattern uppercase = Pattern.compile(wordsOfXLetters);
		Matcher matcher = uppercase.matcher(text);
		int count = 0;
		while (matcher.find()) {
			count++;
			// Six matches or more switch the language.
			if(count > 5) {
				// if more than 5 stop-words of the other language
				// were found, it's very likely, that the language of the
				// article is a different one than that of the mobile phone
				loc = otherLocale;
				break;
			}
		}

		return loc;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public void shutdown() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
	}

	public void readArticle(final String s) {
		Timber.w("# readArticle started");
		HashMap<String, String> params = new HashMap<String, String>();
		// Every chunk carries the same utterance id.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");

		tts.setLanguage(detectLocale(s));

		// To speak the text and take care of the shortage of allocated memory
		// the text is divided into a list of strings
		int MAX_TTS_BUFF_SIZE = 900;  	// requires cut at space-chars
		// Example: 2000 characters give numBuff 3. The first cut is at the first space at or after
		// index 900. Each later cut is at the first space at least 900 past the previous one, and
		// the last chunk runs to the end. A chunk after the first starts with that space and may
		// exceed 900.
		if( s.length() >= MAX_TTS_BUFF_SIZE) {
			int len = s.length();
			ArrayList<String> tempStringList = new ArrayList<String>();
			int lengthOfText = len;
			int numBuff = 1;
			if (lengthOfText % MAX_TTS_BUFF_SIZE == 0) {
				numBuff = lengthOfText / MAX_TTS_BUFF_SIZE;
			} else {
				numBuff = lengthOfText / MAX_TTS_BUFF_SIZE + 1;
			}
			int nextSpace = s.indexOf(" ", MAX_TTS_BUFF_SIZE);
			int lastPos = 0;
			for (int i=0; i<numBuff; i++) {
				// tts: don't cut words in the middle (cut out partly German compound words and just read the remaining word-parts)
				if (nextSpace==-1) {
					nextSpace = s.length();
				}
				tempStringList.add( s.substring(lastPos, nextSpace));
				lastPos = nextSpace;
				nextSpace += MAX_TTS_BUFF_SIZE;
				if (nextSpace < len) {
					nextSpace = s.indexOf(" ", nextSpace);
				} else {
					nextSpace = len; // speak remaining text
				}
			}
			for (int i = 0; i < tempStringList.size(); i++) {
				// QUEUE_ADD appends to whatever is still queued. Short text uses QUEUE_FLUSH and
				// replaces it.
				tts.speak(tempStringList.get(i), TextToSpeech.QUEUE_ADD, params);
			}
		} else {
			tts.speak(s, TextToSpeech.QUEUE_FLUSH, params);
		}
	}
	public void stop() {
		if(tts != null) {
			tts.stop();
			// speaking is cleared here directly, without waiting for the progress listener.
			speaking = false;
		}
	}
}
