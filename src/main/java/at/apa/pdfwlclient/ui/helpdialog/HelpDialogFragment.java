/*
 * Shows contextual help as a translucent, dimmed dialog with a two-page pager: one page lists
 * touch gestures and the other lists toolbar buttons for one help section. The section comes from
 * setHelpType or from the BUNDLE_HELPTYPE argument read in onCreate, and the pager adapter reads
 * it back from this fragment when it builds each page. onCreateDialog builds and sizes the window,
 * onCreateView wires the pager, its dot indicators and the close button, and
 * onConfigurationChanged sizes the window again. The dialog field is shared with the close
 * listener and onDestroy; whichever runs first dismisses the dialog and sets the field to null,
 * and getDialog returns that field.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.di2.ShelfModule;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;

import com.balysv.materialripple.MaterialRippleLayout;

import timber.log.Timber;

import javax.inject.Inject;

public class HelpDialogFragment extends AppCompatDialogFragment {

	private static final String FRAGMENT_TAG = "at.apa.pdfwlclient.ui.helpdialog.a";

	/**
	 * Filled by injectDependencies during onCreate, which runs before onCreateDialog and
	 * onCreateView, so the sizing and tracking code can use these fields.
	 */
	@Inject
	DeviceHelper deviceInfo;
	@Inject
	MenuHelper platformUtils;
	@Inject
	StatisticsManager contextualHelpTracker;

	private ViewPager viewPager;
	/**
	 * Package-private so IndicatorPageListener can change the title when the selected page
	 * changes.
	 */
	TextView titleView;
	private MaterialRippleLayout closeButton;
	private LinearLayout indicatorContainer;

	private HelpPagerAdapter pagerAdapter;
	/**
	 * Window built in onCreateDialog; set to null after dismissal by the close listener or
	 * onDestroy, so null means it is no longer shown.
	 */
	Dialog dialog;
	/**
	 * Both are set by setupIndicators from the adapter count, and IndicatorPageListener loops
	 * pageCount times over indicatorDots, so the two must stay equal.
	 */
	int pageCount;
	ImageView[] indicatorDots;
	/**
	 * Read by HelpPagerAdapter when it creates each page, so it must be set before the pager asks
	 * for its items.
	 */
	HelpSection helpType;

	public HelpDialogFragment() { }

	/**
	 * Set the help type
	 */
	public void setHelpType(HelpSection type) {
		this.helpType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// An argument overrides any value given earlier through setHelpType; if the key is absent,
		// the earlier value stays.
		if (args != null && args.containsKey("BUNDLE_HELPTYPE")) {
			helpType = (HelpSection) args.getSerializable("BUNDLE_HELPTYPE");
			Timber.d("Help-Dialog type: %s", helpType.toString());
		}

		// Injection must come before the tracking call below, which uses an injected field.
		injectDependencies();

		contextualHelpTracker.logEventFromActivity(TrackingEvent.ContextualHelpPage, getActivity());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen size or orientation may have changed, so the window bounds are recomputed from
		// the new metrics.
		applyWindowSizing(this.dialog, getActivity());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_dialog, container, false);

		viewPager = view.findViewById(R.id.help_dialog_viewpager);
		titleView = view.findViewById(R.id.help_dialog_title);
		closeButton = view.findViewById(R.id.help_dialog_closebtn);
		indicatorContainer = view.findViewById(R.id.help_dialog_indicator);

		// ViewPager + Indicator
		pagerAdapter = new HelpPagerAdapter(this, getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new IndicatorPageListener(this));
		// Must run after the adapter exists, because the number of dots is taken from the adapter.
		setupIndicators();

		// Close-Button
		closeButton.setOnClickListener(new CloseClickListener(this));

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The translucent, title-less theme leaves only the background and bounds set in
		// applyWindowSizing visible.
		this.dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

		this.applyWindowSizing(this.dialog, getActivity());

		return this.dialog;
	}

	private void setupIndicators() {
		// With the adapter's two pages this creates two dots, each with 4-pixel side margins (raw
		// pixels, not dp).
		pageCount = pagerAdapter.getCount();
		indicatorDots = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			indicatorDots[i] = new ImageView(getActivity());
			this.indicatorDots[i].setImageDrawable(getResources().getDrawable(R.drawable.viewpager_indicator_nonselected_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);

			params.setMargins(4, 0, 4, 0);
			this.indicatorContainer.addView(indicatorDots[i], params);
		}

		// The first dot starts as selected because the pager opens on page 0; this needs at least
		// one page.
		indicatorDots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.viewpager_indicator_selected_dot));
	}

	/**
	 * Colors the background and then sizes the window as a fraction of the screen. Phones use
	 * width/1.5 and height/1.2 in landscape, or width/1.2 and height/1.4 in portrait. Tablets use
	 * width/2 and height/1.5 in landscape, or width/1.5 and height/1.5 in portrait. Example: a
	 * 1080x1920 portrait phone gives 1080/1.2 = 900 and 1920/1.4 = 1371.4, truncated to a 900x1371
	 * window.
	 */
	public void applyWindowSizing(Dialog dialog, Context pContext) {
		Timber.d("initSizeAndBackground()");

		// Define and set the background
		if (pContext != null) {
			ColorDrawable backgroundDrawable = new ColorDrawable(ContextCompat.getColor(pContext, R.color.help_dialog_background));
			dialog.getWindow().setBackgroundDrawable(backgroundDrawable);
		} else {
			// Without a context the color cannot be resolved here, so the window resolves the
			// color resource itself.
			dialog.getWindow().setBackgroundDrawableResource(R.color.help_dialog_background);
			Timber.e("initSizeAndBackground() getMvpContext() returned null");
		}

		// Configure boundaries for all form factors and orientations
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

		// Both values stay 0 if the device helper reports neither landscape nor portrait.
		float dialogWidth = 0, dialogHeight = 0;
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		if (deviceInfo.isSmartPhone()) { // Phones
			if (deviceInfo.isLandscape()) { // Landscape
				dialogWidth = screenWidth / 1.5f;
				dialogHeight = screenHeight / 1.2f;

			} else if (deviceInfo.isPortrait()) { // Portrait
				dialogWidth = screenWidth / 1.2f;
				dialogHeight = screenHeight / 1.4f;
			}
		} else { // Tablets
			if (deviceInfo.isLandscape()) { // Landscape
				dialogWidth = screenWidth / 2f;
				dialogHeight = screenHeight / 1.5f;

			} else if (deviceInfo.isPortrait()) { // Portrait
				dialogWidth = screenWidth / 1.5f;
				dialogHeight = screenHeight / 1.5f;

			}
		}

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = (int) dialogWidth;
		params.height = (int) dialogHeight;
		// Centered horizontally; y moves the window down by half the status bar height.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.y = platformUtils.getStatusBarHeight(getActivity()) / 2;
		// Dims the content behind the dialog to 60 percent, and a touch outside the dialog cancels
		// it.
		params.dimAmount = 0.6f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Builds a subcomponent from the application component, with a ShelfModule bound to this
	 * fragment, and fills the three injected fields.
	 */
	private void injectDependencies() {
		((APAWlApp) APAWlApp.getAppContext()).getComponent()
				.subcomponentFactory()
				.createComponent(new ShelfModule(this))
				.inject(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismisses a dialog that is still open when the fragment is destroyed; the null check
		// covers a dialog the close button already dismissed.
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}


}
