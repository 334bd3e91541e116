/*
 * Lists the toolbar buttons the user can actually see in one help section, each with its icon,
 * title and description. The section arrives as the BUNDLE_HELPTYPE argument and is read in
 * onCreate; onViewCreated then builds the list with loadItems and hands it to a HelpToolbarAdapter
 * shown as a vertical list. loadItems inflates the menu that matches the section into a popup menu
 * that is never shown, then removes entries hidden by the app settings or the reader state. Every
 * remaining entry not on an exclusion list becomes a HelpToolbarItem whose description is found by
 * resource name.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.MenuHelper;

import butterknife.BindView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpToolbarFragment extends BaseFragment {

    @BindView(R.id.help_dialog_toolbar_recylcerview)
    RecyclerView recyclerView;

    /**
     * Null until onCreate reads the argument, and loadItems uses it directly, so the fragment must
     * be created through newInstance.
     */
    private HelpSection helpType;

    private RecyclerView.Adapter adapter;
    private List<HelpToolbarItem> items;

    @Inject
    AppConfig settings;

    @Inject
    MenuHelper descriptionResolver;

    /**
     * The section is stored in the arguments so it survives re-creation of the fragment; onCreate
     * reads it back from there.
     */
    public static HelpToolbarFragment newInstance(HelpSection type) {
        HelpToolbarFragment fragment = new HelpToolbarFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_HELPTYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.help_dialog_fragment_toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes first so settings and descriptionResolver are set before the view is
        // built.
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
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Items must be loaded before the adapter is created, because the adapter receives this
        // list.
        loadItems();

        adapter = new HelpToolbarAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds items from scratch on each call; a section matched by no branch below leaves the
     * menu, and so the list, empty.
     */
    public void loadItems() {
        // The popup menu is only a source of an empty Menu to inflate into.
        Menu menu = new PopupMenu(getActivity(), null).getMenu();
        items = new ArrayList<>();

        if (helpType.equals(HelpSection.htmlreader)) { // Htmlreader
            // The HTML reader menu depends on the current news item's toolbar tag. The tags
            // article, overview, pdfArticle and ad each pick their own menu, and an unknown, empty
            // or missing tag falls back to the article menu. The activity is cast to
            // HtmlReaderActivity, so this section must only be shown from that activity.
            if (((HtmlReaderActivity) getActivity()).getCurrentNewsItem() != null
                    && ((HtmlReaderActivity) getActivity()).getCurrentNewsItem().getToolbartag() != null
                    && !((HtmlReaderActivity) getActivity()).getCurrentNewsItem().getToolbartag().equals("")) {
                if (((HtmlReaderActivity) getActivity()).getCurrentNewsItem().getToolbartag().equals("article")) {
                    getActivity().getMenuInflater().inflate(R.menu.menu_htmlreader_article, menu);
                } else if (((HtmlReaderActivity) getActivity()).getCurrentNewsItem().getToolbartag().equals("overview")) {
                    getActivity().getMenuInflater().inflate(R.menu.menu_htmlreader_overview, menu);
                } else if (((HtmlReaderActivity) getActivity()).getCurrentNewsItem().getToolbartag().equals("pdfArticle")) {
                    getActivity().getMenuInflater().inflate(R.menu.menu_htmlreader_pdfarticle, menu);
                } else if (((HtmlReaderActivity) getActivity()).getCurrentNewsItem().getToolbartag().equals("ad")) {
                    getActivity().getMenuInflater().inflate(R.menu.menu_htmlreader_ad, menu);
                } else {
                    getActivity().getMenuInflater().inflate(R.menu.menu_htmlreader_article, menu);
                }
            } else {
                getActivity().getMenuInflater().inflate(R.menu.menu_htmlreader_article, menu);
            }

            // Remove items which are disabled in the settings
            if (!settings.isHtmlreaderShowsSearchButton())
                menu.removeItem(R.id.menu_search);
            if (!settings.isHtmlreaderShowsShareButton())
                menu.removeItem(R.id.menu_share);
            // Text-to-speech is also hidden on a restricted device without text-to-speech,
            // whatever the setting says.
            if (!settings.isHtmlreaderShowsTextToSpeechButton()
                    || (AnalyticsParams.isAmazonDevice() && AnalyticsParams.isTextToSpeechUnavailable()))
                menu.removeItem(R.id.menu_texttospeech);
            if (!settings.isHtmlreaderShowsPrintButton())
                menu.removeItem(R.id.menu_printarticle);
            // Font-size entries: if supported and already enlarged, only the change entry stays;
            // if supported but not enlarged, only increase and decrease stay; if unsupported, all
            // three are removed.
            if (((HtmlReaderActivity) this.getActivity()).fontSizeSupported) {
                if (((HtmlReaderActivity) this.getActivity()).fontSizeEnlarged) {
                    menu.removeItem(R.id.menu_increasefontsize);
                    menu.removeItem(R.id.menu_decreasefontsize);
                } else
                    menu.removeItem(R.id.menu_changefontsize);
            } else {
                menu.removeItem(R.id.menu_changefontsize);
                menu.removeItem(R.id.menu_increasefontsize);
                menu.removeItem(R.id.menu_decreasefontsize);
            }
            // Remove epaper item if certain conditions apply
            if (!((HtmlReaderActivity) this.getActivity()).epaperEnabled)
                menu.removeItem(R.id.menu_epaper);

        } else if (helpType.equals(HelpSection.pdfreader)) { // Pdfreader - PDF
            // Each branch inflates the section's menu first and then removes entries; removing an
            // id the menu lacks leaves the menu unchanged.
            getActivity().getMenuInflater().inflate(R.menu.menu_ereaderpdf, menu);

            // Remove ressort- and search-items if disabled
            if (!settings.isEpaperShowsRessortButton())
                menu.removeItem(R.id.menu_ressort);
            if (!settings.isEpaperShowsSearchButton())
                menu.removeItem(R.id.menu_search);
            if (!settings.isEpaperShowPureEpaperButton())
                menu.removeItem(R.id.menu_pureepaper);

        } else if (helpType.equals(HelpSection.jpgreader)) { // Pdfreader - JPG
            // The JPG reader applies the same switches as the PDF reader except the pure-epaper
            // one.
            getActivity().getMenuInflater().inflate(R.menu.menu_ereaderjpg, menu);

            // Remove ressort- and search-items if disabled
            if (!settings.isEpaperShowsRessortButton())
                menu.removeItem(R.id.menu_ressort);
            if (!settings.isEpaperShowsSearchButton())
                menu.removeItem(R.id.menu_search);
        } else if (helpType.equals(HelpSection.dashboard)) {
            getActivity().getMenuInflater().inflate(R.menu.menu_dashboard, menu);

            // Remove various items if disabled
            if (!settings.isDashboardShowAboInActionbar())
                menu.removeItem(R.id.menu_abo);
            if (!settings.isDashboardShowLoginInActionbar())
                menu.removeItem(R.id.menu_login);
        } else if (helpType.equals(HelpSection.allissues)) {
            getActivity().getMenuInflater().inflate(R.menu.menu_allissues, menu);

        } else if (helpType.equals(HelpSection.myissues)) {
            getActivity().getMenuInflater().inflate(R.menu.menu_myissues, menu);

        } else if (helpType.equals(HelpSection.archive)) {
            getActivity().getMenuInflater().inflate(R.menu.menu_archive, menu);
        }

        // The four shelf sections share the bookmark and search switches, applied after each
        // section's own menu was inflated above.
        if (helpType.equals(HelpSection.dashboard) || helpType.equals(HelpSection.allissues)
                || helpType.equals(HelpSection.myissues) || helpType.equals(HelpSection.archive)) {
            if (!settings.isShelfShowBookmarkButton())
                menu.removeItem(R.id.menu_bookmarks);
            if (!settings.isShelfShowSearchButton())
                menu.removeItem(R.id.menu_search);
        }

        // Add a help entry for every remaining menu item except the excluded ones
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() != R.id.menu_refreshprogress &&
                        menu.getItem(i).getItemId() != R.id.menu_livecontent &&
                        menu.getItem(i).getItemId() != R.id.menu_website &&
                        menu.getItem(i).getItemId() != R.id.menu_info &&
                        menu.getItem(i).getItemId() != R.id.menu_preferences &&
                        menu.getItem(i).getItemId() != R.id.menu_login &&
                        menu.getItem(i).getItemId() != R.id.menu_help &&
                        menu.getItem(i).getItemId() != R.id.menu_preferences &&
                        menu.getItem(i).getItemId() != R.id.menu_toggleActivation &&
                        menu.getItem(i).getItemId() != R.id.menu_forward &&
                        menu.getItem(i).getItemId() != R.id.menu_back &&
                        menu.getItem(i).getItemId() != R.id.menu_refresh &&
                        menu.getItem(i).getItemId() != R.id.menu_test_getchangetime &&
                        menu.getItem(i).getItemId() != R.id.menu_test_register &&
                        menu.getItem(i).getItemId() != R.id.menu_test_unregister &&
                        menu.getItem(i).getItemId() != R.id.menu_showexternal &&
                        menu.getItem(i).getItemId() != R.id.menu_edit_myisses &&
                        menu.getItem(i).getItemId() != R.id.menu_showxml_page &&
                        menu.getItem(i).getItemId() != R.id.menu_showxml_all &&
                        menu.getItem(i).getItemId() != R.id.menu_abo) {
                    try {
                        String itemMenuItemTitle = menu.getItem(i).getTitle().toString();
                        // Example: an entry whose id has the entry name menu_share needs a string
                        // resource named menu_share_description.
                        String itemResourceName = getResources()
                                .getResourceEntryName(menu.getItem(i).getItemId())
                                + "_description";
                        String itemResourceDescription = descriptionResolver.getStringResourceByName((Context) getActivity(), itemResourceName);
                        HelpToolbarItem item = new HelpToolbarItem(this, menu.getItem(i).getIcon(),
                                itemMenuItemTitle, itemResourceDescription);
                        items.add(item);
                    } catch (Resources.NotFoundException e) {
                        Timber.e(e, "The resource entry '%s' is missing",
                                getResources().getResourceEntryName(menu.getItem(i).getItemId()) + "_description");
                    } catch (Exception e) {
                        // Any other failure is logged with the entry title and also skips only
                        // that entry.
                        Timber.e(e, "Error while adding this item to help-dialog: "
                                + menu.getItem(i).getTitle());
                    }
                }
            }
        }

    }
}
