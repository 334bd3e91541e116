/*
 * View pager adapter for the PDF reader. Each pager item is an APAReaderController inflated from a
 * layout and bound to one position holder, which lists the page numbers shown on that item. The
 * adapter turns page numbers and page ids into pager indexes, scrolls inside double-page spreads
 * and keeps the gallery selection in step. When an item is destroyed it closes that page's
 * document. attach must run before navigation or instantiateItem, because those use the activity
 * and pager. As each controller's ReaderCallback, it aligns double-page spreads once their
 * documents have opened.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PDFReaderNavigationGalleryView;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGalleryAdapter;
import at.apa.pdfwlclient.suedtiroler.R;

import com.radaee.pdf.Document;
import com.radaee.view.APAPDFViewPagerPositionHolder;
import com.radaee.view.APAScrollDirection;
import com.radaee.view.PDFLayout;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;

public class PDFPagerAdapter extends PagerAdapter implements ReaderCallback {

    /**
     * Map from view pager position to its APAReaderController
     **/
    private HashMap<Integer, APAReaderController> controllers;
    /**
     * Position holders, one per view pager item
     **/
    private ArrayList<APAPDFViewPagerPositionHolder> positionHolders;

    /**
     * Set by attach and cleared by detach; of the methods here, only getCurrentPageNumber checks
     * it for null.
     */
    private PDFReaderActivity readerActivity;
    private ViewPager viewPager;


    AppConfig localStorage;

    StatisticsManager tracker;

    /**
     * Maps page ids to page infos and holds the opened documents; destroyItem uses it to find
     * which document to close.
     */
    IssueDocumentProvider registry;

    /**
     * Starts with an empty controller map and holder list, so getCount is 0 until
     * setPositionHolders supplies holders.
     */
    public PDFPagerAdapter (AppConfig localStorage, StatisticsManager tracker, IssueDocumentProvider registry)
    {
        this.tracker = tracker;
        this.localStorage = localStorage;
        this.registry = registry;
        controllers = new HashMap<>();
        this.positionHolders = new ArrayList<>();
    }

    public void attach(PDFReaderActivity readerActivity, ViewPager viewPager)
    {
        this.readerActivity = readerActivity;
        this.viewPager = viewPager;
    }

    public void detach()
    {
        this.readerActivity = null;
        this.viewPager = null;
    }


    /**
     * Keeps the given list itself, not a copy; getCount and instantiateItem read it directly, and
     * the adapter does not call notifyDataSetChanged here.
     */
    public void setPositionHolders(ArrayList<APAPDFViewPagerPositionHolder> ar) {
        this.positionHolders = ar;
    }

    /**
     * @param pageNumber - the page number (NOT index!)
     */
    public void goToPosition(int pageNumber) {
        // The holder lookup is done by the activity; an unknown page number logs an error and
        // returns before both the jump and the ready reset.
        APAPDFViewPagerPositionHolder holder = readerActivity.findHolderByPageNumber(pageNumber);
        Timber.d("### goToPosition %s, holder=%s", pageNumber,holder);

        if (holder == null) {
            Timber.e("No "+APAPDFViewPagerPositionHolder.class.getSimpleName()+" existing for the position "+pageNumber);
            return;
        }

        viewPager.setCurrentItem(holder.getViewPagerIndex());

        // Clearing ready after the jump re-enables refreshGallerySelection for later page changes.
        readerActivity.setReady(false);
    }

    /**
     * Converts the id to a one-based page number, then navigates exactly like goToPosition.
     */
    public void goToPositionWithPageId(String pageId)
    {
        int position = findPositionOfPageId(pageId);
        Timber.d("##V4 goToPositionWithPageId: position = " + position);
        goToPosition(position);
    }

    /**
     * Walks the pages of all sub-issues in order, counting from 1, and returns the count of the
     * first page whose id matches. For example, a match on the third page returns 3. If nothing
     * matches it returns the total page count plus one, such as 11 for ten pages.
     */
    private int findPositionOfPageId(String pageId)
    {
        int position = 1;
        boolean found = false;

        for (SubIssue subIssue: readerActivity.issue.getSubIssueList()) {
            for (Page p: subIssue.getPageList()) {
                if (p.getId().equals(pageId))
                    found = true;
                if (found)
                    return position;
                position++;
            }
        }
        return position;
    }

    /**
     * next positionOrIndex is defined as the page right to the current view
     * @param shouldScrollInDoublePage - true means inside the same screen to right page, false goes to the next viewpager screen
     */
    public void goToNextPosition(boolean shouldScrollInDoublePage) {
        Timber.d("### goToNextPosition shouldScrollInDoublePage=%s", shouldScrollInDoublePage);
        if (shouldScrollInDoublePage) {
            // Stays within the current controller's spread and also resets the reader.
            scrollDoublePageToRight(readerActivity.getController(), true);
        } else {
            // Moves the pager one index past the holder of the current page; if no holder is
            // found, nothing happens. ViewPager.setCurrentItem clamps an index past the last item.
            APAPDFViewPagerPositionHolder holder = readerActivity.findHolderByPageNumber(getCurrentPageNumber());
            if (holder != null) {
                int index = holder.getViewPagerIndex();
                viewPager.setCurrentItem(index + 1);
            }
        }
    }


    /**
     * previous positionOrIndex is defined as the page left to the current view
     *
     * @param shouldScrollInDoublePage - true scrolls inside the same screen to left page, false goes to the previous viewpager screen
     */
    public void goToPreviousPosition(boolean shouldScrollInDoublePage) {
        Timber.d("### goToPreviousPosition shouldScrollInDoublePage=%s", shouldScrollInDoublePage);
        if (shouldScrollInDoublePage) {
            scrollDoublePageToLeft(readerActivity.getController(), true);
        } else {
            // Mirrors goToNextPosition: one pager index back from the current page's holder, and
            // setCurrentItem clamps below 0.
            APAPDFViewPagerPositionHolder holder = readerActivity.findHolderByPageNumber(getCurrentPageNumber());
            if (holder != null) {
                int index = holder.getViewPagerIndex();
                viewPager.setCurrentItem(index -1);
            }
        }
    }


    public void refreshGallerySelection() {
        // Returns early while the activity is ready, which GalleryItemClickListener sets before
        // its own jump.
        if (readerActivity.isReady()) {
            return;
        }
        PDFReaderNavigationGalleryView galleryView = readerActivity.getGallery().getGalleryView();
        // The gallery is zero-based, so page 5 selects entry 4; the adapter is redrawn so its
        // highlight matches.
        galleryView.setSelection(getCurrentPageNumber()-1, true);

        PageGalleryAdapter adapter = (PageGalleryAdapter) galleryView.getAdapter();
        adapter.setSelectedPosition(getCurrentPageNumber()-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Smoothly scrolls the layout one page gap to the right and marks the right page active, then
     * resets the reader if resetReader is true. Whether or not the layout was usable, it then
     * refreshes the gallery and stores the resulting page number in the activity.
     */
    public void scrollDoublePageToRight(APAReaderController readerController, boolean resetReader) {
        Timber.d("### scrollDoublePageToRight m_layout=%s", readerController != null ? readerController.getPDFLayout() : null);
        // A missing controller, layout or position only logs a warning, but the gallery refresh
        // and page-number update at the end still run.
        if (readerController == null || readerController.getPDFLayout() == null || readerController.getPDFLayout().vGetPos(0, 0) == null) {
            Timber.w("Error something went wrong in scrollDoublePageToLeft...");
        } else {

            PDFLayout.PDFPos currentPos = readerController.getPDFLayout().vGetPos(0, 0);

            if (currentPos != null) {
                // Target x is the current x plus the layout's page gap.
                readerController.getPDFLayout().vSetSmoothPos(APAScrollDirection.NEXT_PAGE, (int) currentPos.x + readerController.getPDFLayout().vGetPageGap(), 0);
                readerController.refresh();
            }

            // mark the right page as active unless this is the first or last page
            if (!readerController.getPDFViewPagerPosition().getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE) && !readerController.getPDFViewPagerPosition().getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE)) {
                // FIRSTPAGE and LASTPAGE holders keep their marking; every other holder becomes
                // RIGHTPAGE, which getCurrentPageNumber reads to report the second page number.
                readerController.getPDFViewPagerPosition().setPagePosition(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE);
            }
            if (resetReader) {
                readerActivity.reset();
            }
        }


        // Runs after the marking above, so getCurrentPageNumber already reports the right-hand
        // page, such as 5 for a spread [4, 5].
        refreshGallerySelection();
        readerActivity.setCurrentPageNumber(getCurrentPageNumber());
    }

    /**
     * Same steps as scrollDoublePageToRight, but the scroll goes to the current x with no gap
     * added, and the holder is marked LEFTPAGE.
     */
    public void scrollDoublePageToLeft(APAReaderController readerController, boolean resetReader) {

        Timber.d("### scrollDoublePageToLeft m_layout=%s", readerController != null ? readerController.getPDFLayout() : null);

        if (readerController == null || readerController.getPDFLayout() == null || readerController.getPDFLayout().vGetPos(0, 0) == null) {
            Timber.w("Error something went wrong in scrollDoublePageToLeft...");
        } else {

            PDFLayout.PDFPos currentPos = readerController.getPDFLayout().vGetPos(0, 0);

            if (currentPos != null) {
                readerController.getPDFLayout().vSetSmoothPos(APAScrollDirection.PREVIOUS_PAGE, (int) currentPos.x, 0);
                readerController.refresh();
            }


            // mark the left page as active unless this is the first or last page
            if (!readerController.getPDFViewPagerPosition().getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE) && !readerController.getPDFViewPagerPosition().getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE)) {
                readerController.getPDFViewPagerPosition().setPagePosition(APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE);
            }
            if (resetReader) {
                readerActivity.reset();
            }
        }

        // Runs after the LEFTPAGE marking, so a spread [4, 5] now reports 4.
        refreshGallerySelection();
        readerActivity.setCurrentPageNumber(getCurrentPageNumber());
    }

    /**
     * Inflates a new item view for each position and tags it LAYOUT_POSITION_<n> for
     * findPageViewByTag. It binds the controller to the holder at that index and stores it in the
     * map, replacing any earlier entry for that position. The returned view also serves as the
     * item key.
     */
    @Override
    public Object instantiateItem(final View collection, final int position)
    {

        LayoutInflater inflater = (LayoutInflater) readerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pageView = inflater.inflate(R.layout.ereader_pdf_viewpager_item, null);
        pageView.setTag("LAYOUT_POSITION_" + position);

        Timber.d("#VIEWPAGER position=" + position + ", Tag= " + pageView.getTag() + ", collection.id="
                + collection.getId());
        APAReaderController controller = ((APAReaderController) pageView.findViewById(R.id.pdf_layout_item));
        // position indexes positionHolders directly, so the list must hold at least getCount
        // entries.
        APAPDFViewPagerPositionHolder viewPagerHolder = positionHolders.get(position);
        controllers.put(position, controller);
        controller.setViewPagerPosition(viewPagerHolder);
        controller.setReaderControllerCallback(this);
        // The callback is registered before openDocuments, so an opened notification from it
        // reaches onReaderControllerOpened.
        controller.openDocuments();
        ((ViewPager) collection).addView(pageView);
        return pageView;
    }

    @Override
    public int getCount()
    {
        return positionHolders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the item view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // PagerAdapter's ViewGroup variant delegates to the View variant below, where the actual
        // cleanup happens.
        super.destroyItem(container, position, object);
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
    {
        // Closes the controller, drops its callback and map entry, then closes the document of the
        // controller's first page and marks it uninitialized. Any exception is logged at debug
        // level, and the view is removed from the pager afterwards in every case.
        Timber.d("#CustomViewPager destroyItem on position=" + position);

        try {
            APAReaderController controller = controllers.get(position);
            if (controller != null) {
                // Page numbers are one-based, so the first listed number minus one indexes the
                // activity's pages.
                Page page = readerActivity.getPage(controller.getPDFViewPagerPosition().getPageNumber().get(0)-1);
                PageInfo pageInfo = registry.getPageInfos().get(page.getId());
                Document currentDocument = registry.getDocuments().get(pageInfo.getDocumentIndex());

                controller.PDFClose();

                controller.setReaderControllerCallback(null);

                controllers.remove(position);
                System.gc();

                currentDocument.Close();
                currentDocument.setInitialized(false);
            }
        } catch (Exception e) {
            Timber.d(e, "Error while CustomViewPager destroyItem on position=" + position);
        }

        ((ViewPager) collection).removeView((View) view);
    }

    /**
     * Returns the live map keyed by pager position, not a copy.
     */
    HashMap<Integer, APAReaderController> getControllers()
    {
        return controllers;
    }

    /** Returns the current page number.
     * 	On the right page of a doublepage the second pagenumber is taken */
    public int getCurrentPageNumber()
    {
        // Starts from the activity's stored number. When there is a current controller, its holder
        // decides instead: the second number if the holder is RIGHTPAGE and is either a double
        // page or lists more than one number, otherwise the first. For example, holder [4, 5]
        // marked RIGHTPAGE gives 5 and marked LEFTPAGE gives 4; without an activity the result is
        // 0.
        int pageNumber = 0;
        if (readerActivity  != null) {
            pageNumber = readerActivity.getCurrentPageNumber();

            if (readerActivity.getController() != null) {
                APAPDFViewPagerPositionHolder currentPositionHolder = readerActivity.getController().getPDFViewPagerPosition();
                // smoothscrolled to the right page of the doublepage
                if (currentPositionHolder.isDoublepage() && currentPositionHolder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE)) {
                    // 0 links - 1 rechts
                    pageNumber = currentPositionHolder.getPageNumber().get(1);
                }
                // pageholder holds two pages of which the second one is active
                else if (currentPositionHolder.getPageNumber().size() > 1 && currentPositionHolder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.RIGHTPAGE)) {
                    // 0 links - 1 rechts
                    pageNumber = currentPositionHolder.getPageNumber().get(1);
                } else {
                    pageNumber = currentPositionHolder.getPageNumber().get(0);
                }
            }
        } else {
            Timber.w("### getPageNumber pdfReaderActivity == null! ");

        }
        Timber.d("### getPageNumber pageNumber=%s", pageNumber);
        return pageNumber;
    }


    /**
     * Tags come from instantiateItem, for example "LAYOUT_POSITION_3"; the result is null if no
     * view in the pager carries the tag.
     */
    public View findPageViewByTag(String tag)
    {
        Timber.d("#VIEWPAGER findViewWithTag=" + tag + ", viewPager.id=" + viewPager.getId());
        return viewPager.findViewWithTag(tag);
    }



    /**
     * Handles double-page holders only, and only when the activity has a current controller. A
     * spread on the current item is scrolled to the side its holder marks, with LEFTPAGE going
     * left and anything else right. For a neighbour spread, its second page is compared with the
     * current holder's first page. For example, a neighbour [2, 3] against a current [4, 5] has 3
     * < 4, so it lies before the current item and is scrolled right, showing page 3; otherwise it
     * is scrolled left. The reader is not reset in either case.
     */
    @Override
    public void onReaderControllerOpened(APAReaderController controller) {
        Timber.d("### onReaderControllerOpenend: (" + controller.getClassName()  + ") : for things after page-initialization here... %s", controller);

        APAPDFViewPagerPositionHolder opendReaderHolder = controller.getPDFViewPagerPosition();

        if(opendReaderHolder.isDoublepage()){
            if (readerActivity.getController()  != null) {
                Timber.d("### ("+controller.getClassName() +") move doublepages for page index %s, number %s", opendReaderHolder.getViewPagerIndex(), opendReaderHolder.getPageNumber());

                // check to  scroll the correct side to visibility when double page
                // controller is on current page
                if (opendReaderHolder.getViewPagerIndex() == readerActivity.getController().getPDFViewPagerPosition().getViewPagerIndex()) {
                    Timber.d("### ("+controller.getClassName() +") check doublepages: scroll current page:");
                    if (opendReaderHolder.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LEFTPAGE)) {
                        scrollDoublePageToLeft(controller, false);

                    } else {
                        scrollDoublePageToRight(controller, false);
                    }
                }
                // controller is on neighbour page
                else {
                    Timber.d("### ("+controller.getClassName() +")check doublepages: scroll neighbour page");
                    if (controller.getPDFViewPagerPosition().getPageNumber().get(1) < readerActivity.getController().getPDFViewPagerPosition().getPageNumber().get(0)) {
                        scrollDoublePageToRight(controller, false);

                    } else {
                        scrollDoublePageToLeft(controller, false);
                    }
                }
            }
            else {
                Timber.d("### ("+controller.getClassName() +") onReaderControllerOpenend: currentReaderController is null...");
            }
        }
    }
}
