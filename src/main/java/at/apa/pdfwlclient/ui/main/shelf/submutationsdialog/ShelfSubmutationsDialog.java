/*
 * Shows the sub-issues of one shelf issue as a horizontal carousel in a dialog, with the issue
 * date, an optional daytime icon and an optional row that opens the whole issue. The parent calls
 * initDialogFragment with the issue and its own fragment tag, and onCreateView then inflates and
 * binds the views. onViewCreated restores saved state, finds the parent by tag, gets its
 * dependencies from the parent's fragment component, attaches the presenter and fills the adapter.
 * The presenter's progress subscription then calls updateDownloadProgress, which passes each table
 * to the adapter, and onDestroyView detaches the presenter and lets the dialog be shown again.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.main.shelf.ShelfActionListener;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.MenuHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.Hashtable;

import org.parceler.Parcels;


import timber.log.Timber;
public class ShelfSubmutationsDialog extends AppCompatDialogFragment implements SubmutationsView {

    private Dialog dialog;
    SubmutationsPresenter presenter;
    AppConfig dataManager;
    SubmutationsAdapter adapter;
    StatisticsManager tracker;
    MenuHelper menuHelper;
    DateFormatHelper dateFormatter;
    @BindView(R.id.submutations_recyclerview_carousel)
    RecyclerView mRecyclerView;
    @BindView(R.id.submutations_downloadall_layout)
    MaterialRippleLayout layoutLoadAll;

    @BindView(R.id.submutations_issue_date)
    TextView tvDate;

    @BindView(R.id.submutations_issue_daytimeicon)
    ImageView ivDaytimeIcon;

    @BindView(R.id.submutations_loadall_separator)
    ImageView ivSeperator;

    private ShelfActionListener parentFragment;
    private ShelfIssue shelfIssue;
    private String parentFragmentTag;
    /**
     * Guards against showing a second copy: it is set when show is called and cleared only in
     * onDestroyView.
     */
    private boolean dialogAdded = false;

    public ShelfSubmutationsDialog() {
        // Required empty public constructor
    }

    /**
     * Stores the issue and parent tag before show so that onViewCreated can read them; a call
     * while the dialog is still shown only overwrites these two fields and logs a warning.
     */
    public void initDialogFragment(FragmentManager manager, ShelfIssue shelfIssue, String mParentFragmentTag) {
        parentFragmentTag = mParentFragmentTag;
        this.shelfIssue = shelfIssue;
        if (!dialogAdded) {
            dialogAdded = true;
            this.show(manager, "ShelfSubmutationsDialog_FLAG");
        } else {
            Timber.w("initDialogFragment: already added, do not open second dialog...");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Timber.i("onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the parent up by the stored tag in this fragment's manager; the found fragment must
     * implement ShelfActionListener or the cast throws, and a tag with no match leaves
     * parentFragment null.
     */
    private void bindParentFragment() {
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction();


        parentFragment = (ShelfActionListener) fm.findFragmentByTag(parentFragmentTag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.i("onCreateDialog");
        dialog = new Dialog(getActivity(), R.style.AppCompatSubmutationsDialogStyle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ColorDrawable color = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.shelf_submutations_background));
        dialog.getWindow().setBackgroundDrawable(color);

        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Timber.i("onDismiss");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These two keys must match the ones read back in onViewCreated, because a recreated
        // dialog is built with the empty constructor and initDialogFragment is not called again.
        outState.putParcelable("shelfissue", Parcels.wrap(shelfIssue));
        outState.putString("mParentFragmenTag", parentFragmentTag);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Timber.i("onCreateView");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.dialog_submutations, container, false);
        // Fills the annotated fields through the matching _ViewBinding class, which also wires the
        // download-all click.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.i("onViewCreated");
        // Saved values replace the fields only when the dialog is recreated; on a first show they
        // were set by initDialogFragment.
        if (savedInstanceState != null) {

            shelfIssue = Parcels.unwrap(savedInstanceState.getParcelable("shelfissue"));
            parentFragmentTag = savedInstanceState.getString("mParentFragmenTag");
        }

        // The parent must be found before the next line, which casts it to BaseFragment and
        // injects the presenter, adapter, helpers and tracker; every use of those fields below
        // depends on that injection.
        bindParentFragment();
        //IMPORTANT: Injector inject the presenter and adapter into class
        ((BaseFragment) parentFragment).getFragmentComponent().inject(this);
        //IMPORTANT: attach the Presenter (MVP pattern) with this view
        if (presenter != null) {
            presenter.attachView(this);
            presenter.loadSubmutations();
        }

        // Concatenating an empty string turns the formatted date into a String, so a null result
        // would show as the text null.
        tvDate.setText(dateFormatter.formatShelfSubmutationsDate(shelfIssue.getDate()) + "");
        if (!dataManager.isShelfShowDaytimeSymbols()) {
            ivDaytimeIcon.setVisibility(View.GONE);
        }
        // Hides the load-all row and its separator together when the config turns that option off.
        if (!dataManager.isShelfSubmutationsShowLoadAll()) {
            layoutLoadAll.setVisibility(View.GONE);
            ivSeperator.setVisibility(View.GONE);
        }


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Adds item spacing, which reads the injected menuHelper each time items are laid out.
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(this);
        mRecyclerView.addItemDecoration(spacingDecoration);

        // Fills the carousel with this issue's sub-issues and gives the adapter the parent as the
        // listener for the view holders it creates.
        adapter.setSubMutations(parentFragment, shelfIssue);

        // Clicks on the root layout close the dialog; the layout must contain R.id.root, or
        // findViewById returns null and the next call throws.
        FrameLayout frameLayout = view.findViewById(R.id.root);

        // dismisses the dialog when clicking outside the dialog bounds
        frameLayout.setOnClickListener(new DismissClickListener(this));

        tracker.logEvent(TrackingEvent.OpenShelfSubIssue);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy");
    }

    @Override
    public Dialog getDialog() {

        return dialog;
    }

    @Override
    public Context getViewContext() {
        return this.getActivity();
    }

    @OnClick(R.id.submutations_downloadall_layout)
    public void onButtonAllClick() {
        // Opens the whole issue in the parent and then closes the dialog; nothing happens if no
        // parent was found.
        if (parentFragment != null) {
            parentFragment.openIssue(shelfIssue);
            dismissAllowingStateLoss();
        }
    }

    public SubmutationsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void updateDownloadProgress(Hashtable<String, ProgressItem> ht) {
        Timber.d("updateDownloadProgress: %s", ht.toString());
        // Runs on the main thread through the presenter's subscription; the adapter updates each
        // sub-issue and redraws every row.
        adapter.updateProgress(ht);

    }

    public ShelfIssue getShelfIssue() {
        return shelfIssue;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //flag dialog has been closed and can be reopened
        dialogAdded = false;
        // Detaching makes ProgressSubscriber drop later events, so none reach this dialog after
        // its views are gone.
        if (presenter != null) {
            presenter.detachView();
        }

    }
}
