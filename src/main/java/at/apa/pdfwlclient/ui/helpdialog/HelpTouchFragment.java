/*
 * Lists the touch gestures available in one help section, each as a HelpTouchItem with two
 * drawables, a title and a description. newInstance passes the section through the BUNDLE_HELPTYPE
 * argument, and onCreate reads it back. onViewCreated calls loadItems and hands the finished list
 * to a HelpTouchAdapter shown as a vertical list. The HTML reader gets two gestures, the PDF and
 * JPG readers share five, and the four shelf sections share three.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseFragment;

import butterknife.BindView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class HelpTouchFragment extends BaseFragment {

    @BindView(R.id.help_dialog_touch_recylcerview)
    RecyclerView recyclerView;

    /**
     * Null until onCreate reads the argument, and loadItems uses it directly, so the fragment must
     * be created through newInstance.
     */
    private HelpSection helpType;

    private RecyclerView.Adapter adapter;
    /**
     * Rebuilt by each loadItems call and given to the adapter, so it must be filled before the
     * adapter is created.
     */
    private List<HelpTouchItem> items;

    /**
     * The section is stored in the arguments so it survives re-creation of the fragment; onCreate
     * reads it back from there.
     */
    public static HelpTouchFragment newInstance(HelpSection type) {
        HelpTouchFragment fragment = new HelpTouchFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_HELPTYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.help_dialog_fragment_touch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFragmentComponent().inject(this);

        Bundle args = getArguments();
        if (args != null && args.containsKey("BUNDLE_HELPTYPE")) {
            helpType = (HelpSection) args.getSerializable("BUNDLE_HELPTYPE");
            Timber.d("Help-Dialog type: %s", helpType.toString());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Loading must come before the adapter below, which receives the filled list.
        loadItems();

        adapter = new HelpTouchAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each item pairs a base drawable with a second drawable of the same name plus _touch; rows
     * appear in the order they are added.
     */
    public void loadItems() {
        // A section matched by no branch below leaves this list empty, and the page then shows no
        // rows.
        items = new ArrayList<>();

        // HTML reader: swipe, then opening the menu by swiping in from the right.
        if (helpType.equals(HelpSection.htmlreader)) { // Htmlreader
            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_touch),
                    getString(R.string.help_gesture_swipe),
                    getString(R.string.help_gesture_swipe_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_in_right),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_in_right_touch),
                    getString(R.string.help_gesture_openmenu),
                    getString(R.string.help_gesture_openmenu_description)));

        } else if (helpType.equals(HelpSection.pdfreader) || helpType.equals(HelpSection.jpgreader)) { // Pdfreader (pdf+jpg)
            // PDF and JPG readers share one list: tap, swipe, pinch, double tap, then opening the
            // menu from the right.
            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_tap),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_tap_touch),
                    getString(R.string.help_gesture_tap),
                    getString(R.string.help_gesture_tap_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_touch),
                    getString(R.string.help_gesture_swipe),
                    getString(R.string.help_gesture_swipe_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_pinch),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_pinch_touch),
                    getString(R.string.help_gesture_pinch),
                    getString(R.string.help_gesture_pinch_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_double_tap),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_double_tap_touch),
                    getString(R.string.help_gesture_doubletap),
                    getString(R.string.help_gesture_doubletap_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_in_right),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_in_right_touch),
                    getString(R.string.help_gesture_openmenu),
                    getString(R.string.help_gesture_openmenu_description)));

        } else if (helpType.equals(HelpSection.dashboard) || helpType.equals(HelpSection.allissues)
                || helpType.equals(HelpSection.myissues) || helpType.equals(HelpSection.archive)) { // Shelves Dashboard, AllIsses, MyIssues and Archive

            // Shelf sections use shelf-specific strings: tap, opening the menu from the left, then
            // long tap.
            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_tap),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_tap_touch),
                    getString(R.string.help_gesture_tap_shelf),
                    getString(R.string.help_gesture_tap_shelf_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_in_left),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_swipe_in_left_touch),
                    getString(R.string.help_gesture_openmenu_shelf),
                    getString(R.string.help_gesture_openmenu_shelf_description)));

            items.add(new HelpTouchItem(this,
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_long_tap),
                    AppCompatResources.getDrawable(getContext(), R.drawable.help_long_tap_touch),
                    getString(R.string.help_gesture_tap_long_shelf),
                    getString(R.string.help_gesture_tap_long_shelf_description)));
        }

    }
}
