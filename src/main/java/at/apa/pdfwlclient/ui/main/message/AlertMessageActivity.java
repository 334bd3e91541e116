/*
 * Shows the caller's text from the "BUNDLE_MESSAGE" intent extra under an attention title, with
 * the OK button hidden and all touches dropped, so the screen can only be left with the back key.
 */
package at.apa.pdfwlclient.ui.main.message;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AlertMessageActivity extends AppCompatActivity {

	@BindView(R.id.start_message_text)
	TextView tvMessage;

	@BindView(R.id.start_message_button)
	TextView tvOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.bind(this);

		setTitle(R.string.attention);
		// getStringExtra returns null when the extra is missing, and the TextView then shows no
		// text.
		String messageText = getIntent().getStringExtra("BUNDLE_MESSAGE");
		tvMessage.setText(messageText);

		// The button is hidden rather than wired up, so nothing on screen can dismiss the
		// activity.
		tvOk.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Returning false without calling super stops every touch from reaching any view in the
	 * window.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//block input
		return false;
	}
}
