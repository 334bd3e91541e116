/*
 * Shows one view-pager position of an issue, with one or two PDF page documents, and reacts to
 * taps on it. openDocuments first loads page content into each Document that is not yet
 * initialized, through the injected document provider, and then opens a dual layout over the two
 * documents. setViewPagerPosition must be called before that, because nearly every method reads
 * the position holder for page numbers, documents and the double-page flag. A single tap is mapped
 * from the screen to page pixels and matched against the page's blocks, which starts either the
 * HTML reader or an add-on activity. After each finished render, the view paints debug text,
 * optional block outlines and add-on icons onto the page canvas. Blocks are placed by scaling
 * their fractional corners by the rendered page size and then moving them by the layout scroll
 * offset.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Block;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.ordering.BlockComparator;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.BitmapUtil;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page.Annotation;
import com.radaee.reader.PDFLayoutView;
import com.radaee.view.APAPDFLayoutDual;
import com.radaee.view.APAPDFViewPagerPositionHolder;
import com.radaee.view.ILayoutView;
import com.radaee.view.PDFLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Registers itself as the layout listener, so the layout's tap, double-tap and page-display events
 * come back into the On... methods of this class.
 */
public class APAReaderController extends PDFLayoutView implements ILayoutView.PDFLayoutListener {

    /**
     * Called from onSizeChanged without a null check, so it must be set before the view is first
     * laid out.
     */
    private ReaderCallback callback;

    /**
     * Supplies page infos and loads page content into Documents. It also holds the single-page,
     * zoom, page-changing and page-displayed state that is shared with the activity.
     */
    @Inject IssueDocumentProvider readerState;
    /**
     * Queried for smartphone versus tablet and for landscape orientation, which decide the layout
     * mode and the horizontal coordinate shifts.
     */
    @Inject DeviceHelper layoutConfig;
    /**
     * Source of the overlay icon settings: opacity, position keyword, per-type visibility, article
     * icons, the first-only rule and the image-count threshold.
     */
    @Inject AppConfig viewerSettings;
    /**
     * User settings read here: hidden add-ons, restricted article clicks and block outline
     * drawing.
     */
    @Inject AppSettings settings;
    /**
     * Provides the action bar height used when openAddon computes the on-screen add-on rectangle.
     */
    @Inject MenuHelper dimens;
    /**
     * Receives one event for each slideshow, video or weblink add-on opened while online.
     */
    @Inject StatisticsManager analytics;

    /**
     * Describes the one or two pages of this position: their Documents, page numbers, double-page
     * flag and first/last position. Entry 0 of getPageNumber is the left page and entry 1 the
     * right page. Subtracting one from an entry gives the index passed to getPage.
     */
    private APAPDFViewPagerPositionHolder viewPagerPosition;

    /**
     * Set when a tap opens an article or add-on. While it is true, OnPDFPageDisplayed does not
     * mark the page as displayed, and nothing in this class sets it back to false.
     */
    boolean pendingOpen = false;
    /**
     * Constructor context. It is cast to PDFReaderActivity wherever pages, connectivity or reader
     * actions are needed, so this view only works inside that activity.
     */
    Context ctx ;
    
    /**
     * Instantiates a new PDFLayout Controller.
     *
     * @param context the context
     */
    public APAReaderController(Context context) {
        // The context must be a PDFReaderActivity, because it is cast for injection on the next
        // line. Any other context throws ClassCastException before the listener is set.
        super(context);
        ((PDFReaderActivity) context).getActivityComponent().inject(this);
        this.ctx = context;
        // Init Listener
        this.setListener(this);
    }

    /**
     * Same requirement as the one-argument constructor: inflating this view from XML only works
     * inside a PDFReaderActivity.
     */
    public APAReaderController(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((PDFReaderActivity) context).getActivityComponent().inject(this);
        this.ctx = context;
        // Init Listener
        this.setListener(this);
    }

    public void setReaderControllerCallback(ReaderCallback callback) {
        this.callback = callback;
    }

    public void setViewPagerPosition(APAPDFViewPagerPositionHolder viewPagerPosition) {
        this.viewPagerPosition = viewPagerPosition;
    }

    /**
     * Recycles the PDFLayout Object.
     */
    public void recycleLayout() {
        // Does nothing if openDocuments has not created a layout yet.
        if (m_layout != null)
            m_layout.recyclePDFLayout();
    }

    @Override
    public String toString() {
        // Debug text built from the layout, document, status, current page and position holder.
        return "\nAPAReaderControllerNew {" +
                "m_layout=" + m_layout +
                ", m_doc=" + PDFGetDoc() +
                ", m_status=" + m_status +
                ", m_pageno=" + PDFGetCurrPage() +
                ", pdfViewPagerPosition=" + viewPagerPosition +
                '}';
    }

    /**
     * Only schedules a redraw; the layout and documents are left as they are.
     */
    public void refresh() {
        this.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class handles the new size first, so the layout is sized before the callback
        // receives this controller. The callback runs on every size change, not only the first
        // one.
        super.onSizeChanged(w, h, oldw, oldh);
        // Call Listener
        callback.onReaderControllerOpened(this);
    }

    /**
     * Loads page content into a Document once and then marks it initialized, so later calls skip
     * it. position false selects the left page number (entry 0) and true the right one (entry 1).
     * Nothing is loaded if the provider has no page infos, or if none exists for the page id even
     * after one reload. In that case the document stays uninitialized and the next call tries
     * again.
     */
    private void initializeDocument(Document doc, boolean position) {
        if (!doc.isInitialized()) {
            Timber.d("# initializePdfOrThumbnail Before =" + doc);
            Page page ;
            if(!position) {
                page = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(0)-1);
            }else {
                page = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(1)-1);
            }
            if (!readerState.getPageInfos().isEmpty()) {
                PageInfo info = readerState.getPageInfos().get(page.getId());
                // When no info is found for the id, the page infos are reloaded once and looked up
                // again. The warning is logged whether or not that retry succeeds.
                if (info == null) {
                    // if it does not work, reload and try again
                    readerState.reloadPageInfos();
                    info = readerState.getPageInfos().get(page.getId());
                    Timber.w("no " + PageInfo.class.getSimpleName() + " (Size " + readerState.getPageInfos().size() + ") found for the id " + page.getId());
                }
                if (info != null) {
                    // The info's sub-issue page number tells the provider which page of the
                    // sub-issue goes into this Document.
                    readerState.loadPageIntoDocument(ctx, info.getSubIssuePageNumber(), page, doc);
                    doc.setInitialized(true);
                }
            }
            Timber.d("# initializePdfOrThumbnail After =" + doc);
        }
    }

    /**
     * Either Document may be null. A null one is skipped during initialization and passed to the
     * layout as null, and each call replaces m_layout with a newly built dual layout.
     */
    public void openDocuments() {
        Timber.i("open");

        Document leftDoc=null,RightDoc = null;


         leftDoc = viewPagerPosition.getDoc1();
         RightDoc  = viewPagerPosition.getDoc2();

        if(leftDoc !=null)
        initializeDocument(leftDoc,false);
        if(RightDoc!=null)
        initializeDocument(RightDoc,true);

        // Init and Open PDFLayout
        m_layout = new APAPDFLayoutDual(getContext());

        // The third argument is true on tablets. Single-page mode, the double-page flag and the
        // page position decide how the two documents are arranged, and this controller receives
        // the layout events.
        m_layout.vOpen(leftDoc, RightDoc, !layoutConfig.isSmartPhone(), readerState.isSinglePageMode(), viewPagerPosition.isDoublepage(), viewPagerPosition.getPagePosition(), 0, ContextCompat.getColor(ctx, R.color.ereader_viewer_background), this);

        // Set LayoutPara
        ((APAPDFLayoutDual) m_layout).vSetLayoutPara(null, null, true);
    }

    /**
     * Maps a screen tap to pixel coordinates inside the rendered page and finds the first block of
     * the tapped page that contains the point. It then opens that block's add-on or its article,
     * and does nothing in pure e-paper mode. Any exception along the way, such as an absent page
     * or page-number entry, is logged and the tap is ignored.
     */
    private void openTappedPosition(int x, int y) {
        if (((PDFReaderActivity) ctx).isPureEpaperEnabled()) {
            return;
        }

        try {
            PDFLayout.PDFPos pos = m_layout.vGetPos(x, y);

            // pos.pageno is the layout page index, and 1 means the right-hand Document of the dual
            // layout.
            boolean clickOnRightPage = (pos.pageno == 1);
            int width, height, x_gap, x_pdf, y_pdf;
            int w = m_layout.vGetWidth();

            // The right page's geometry is used only if the layout really has a page 1; otherwise
            // the left page is measured even when pos.pageno is 1.
            if (clickOnRightPage && m_layout.vGetPage(1) != null) {
                //Current page is Right Page

                if (m_layout.vGetPage(0).GetWidth() > m_layout.vGetPage(1).GetWidth()) {
                    Timber.d("#POS clickOnPage Left bigger than Right");

                } else if (m_layout.vGetPage(0).GetWidth() < m_layout.vGetPage(1).GetWidth()) {
                    Timber.d("#POS clickOnPage Right bigger than Left");
                }

                width = m_layout.vGetPage(1).GetWidth();
                height = m_layout.vGetPage(1).GetHeight();
                x_gap = m_layout.vGetPage(1).GetX();
                // ToDIBX and ToDIBY turn the layout position into pixel offsets inside the
                // rendered page bitmap, the same space that block rectangles are tested in.
                x_pdf = (int) m_layout.vGetPage(1).ToDIBX(pos.x);
                y_pdf = (int) m_layout.vGetPage(1).ToDIBY(pos.y);

            } else {
                //Current page is Left Page
                width = m_layout.vGetPage(0).GetWidth();
                height = m_layout.vGetPage(0).GetHeight();
                x_gap = m_layout.vGetPage(0).GetX();
                x_pdf = (int) m_layout.vGetPage(0).ToDIBX(pos.x);
                y_pdf = (int) m_layout.vGetPage(0).ToDIBY(pos.y);
            }

            // In double-page mode one bitmap holds both pages side by side, so the width is halved
            // and a point past the middle belongs to the right page. Example: a 2000 px bitmap
            // gives a width of 1000, and an x_pdf of 1400 selects the right page.
            if (viewPagerPosition.isDoublepage()) {
                width = width / 2;
                if (x_pdf > width) {
                    clickOnRightPage = true;
                }

                // The double negation equals isSmartPhone(). On a smartphone outside single-page
                // mode, the right-page x is the bitmap x minus the half width (1400 - 1000 = 400).
                // Otherwise the half width is first added to x_gap and that sum is subtracted;
                // with a gap of 20 that gives 1400 - 1020 = 380.
                if (!!layoutConfig.isSmartPhone() && !readerState.isSinglePageMode()) {
                    if (clickOnRightPage) {
                        x_pdf = (int) m_layout.vGetPage(0).ToDIBX(pos.x) - width;
                    }
                } else if (clickOnRightPage) {
                    x_gap = x_gap + width;
                    x_pdf = (int) m_layout.vGetPage(0).ToDIBX(pos.x) - x_gap;
                }
            }

            float scale = m_layout.vGetScale();
            int scaledwidth = (int) (width / scale);

            Point point = new Point();
            point.x = x_pdf;
            point.y = y_pdf;

            // pos.pageno 1 always means the right page number. In double-page mode the half chosen
            // above decides, and otherwise the left page number is used.
            Page pageObj;
            if (pos.pageno == 1) {
                pageObj = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(1)-1);
                clickOnRightPage = true;
            } else {
                if (viewPagerPosition.isDoublepage()) {
                    if (clickOnRightPage) {
                        pageObj = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(1)-1);
                    } else {
                        pageObj = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(0) - 1);
                    }
                } else {
                    pageObj = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(0) - 1);
                }
            }

            // Without a page or a block list no block can match, so the tap is ignored.
            if (pageObj == null || pageObj.getDbBlockList() == null)
                return;

            Timber.d("#POS ------------------------------ ");
            Timber.d("#POS Page=" + pageObj.getNumber() + " , pos.pageno=" + pos.pageno + " , clickOnRightPage=" + clickOnRightPage + " , isDoublePage="+viewPagerPosition.isDoublepage() );
            Timber.d("#POS w_pdf=" + width + " , h_pdf=" + height + " , xLeftGap=" + x_gap + " , w=" + w + " , scaledwidth=" + scaledwidth +" , scale=" + scale );
            Timber.d("#POS CLICK x=" + x + ", y=" + y + " , pos.x= " + pos.x + " , pos.y=" + pos.y + " , todibx= " + x_pdf + " , todiby=" + y_pdf );
            Timber.d("#POS pointInPosition (scr-cord) = false [ x=" + point.x + ", y=" + point.y +" ]" );

            // Open Article (PDF Block Click)
            for (Block block : pageObj.getDbBlockList()) {

                // Blocks are tested in page pixels against the half width in double-page mode.
                // Every path inside the match returns, so the first containing block wins and
                // later blocks are never checked.
                boolean pointInPosition = block.pointInPosition(point, width, height);

                Timber.i("#POS pointInPosition= " + pointInPosition);
                Timber.d("openArticleOrAddon w_pdf: " + width + " h_pdf: " + height + " point: " + point.toString());

                if (pointInPosition) {
                    NewsItem newsItem = block.getNewsItem();
                    if (newsItem != null) {
                        // The news item is loaded before its id is handed to the HTML reader
                        // below.
                        newsItem.load();
                        Timber.d("#POS Htmlreader with newsitem " + newsItem);
                    }
                    // A matching block with neither an article nor add-ons ends the tap without
                    // trying later blocks.
                    if (newsItem == null && (block.getAddOnList() == null || block.getAddOnList().isEmpty())) {
                        return;
                    }
                    if (!pageObj.getDbBlockList().isEmpty()) {
                        // With article clicks unrestricted, every match enters this branch. With
                        // them restricted, only blocks without an article and with an add-on list
                        // enter it. The branch sets pendingOpen, asks the activity to close
                        // running blocks and posts ReaderResetRunnable to run one second later.
                        if (!settings.isArticleClickRestricted() || (settings.isArticleClickRestricted() && block.getNewsItem() == null && block.getAddOnList() != null)) {
                            pendingOpen = true;
                            ((PDFReaderActivity) ctx).closeRunningBlocks();
                            new Handler().postDelayed(
                                    new ReaderResetRunnable(this)
                                    , 1000);
                        }
                    }
                    // Check if Block has AddOn
                    if (block.getAddOnList() != null && !block.getAddOnList().isEmpty()) {
                        openAddon(block,clickOnRightPage, pageObj);
                        return;
                    } else {
                        ((PDFReaderActivity) ctx).startHtmlReader(pageObj.getOwningIssueId(), newsItem.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Timber.d(e, "Open Article cause an Exception");
        }
    }

    /**
     * Computes the block's on-screen rectangle and starts a viewer for the block's first add-on
     * according to its type: slideshow, video or weblink. Other types do nothing. The rectangle is
     * passed as extras x, y, w and h, and without internet each of the three types shows a
     * cancellable offline dialog instead.
     */
    private void openAddon(Block block, boolean clickOnRightPage, Page pageObj) {

        // The layout scroll offsets, subtracted below to turn page positions into positions in the
        // view.
        int x = m_layout.vGetX();
        int y = m_layout.vGetY();
        int width = m_layout.vGetPage(0).GetWidth();
        int height = m_layout.vGetPage(0).GetHeight();
        int x_gap = m_layout.vGetPage(0).GetX();
        int y_gap = m_layout.vGetPage(0).GetY();

        // Added to both y values, so the rectangle is moved down by the height of the action bar.
        int actionbarHeight = dimens.getAttributeSize(ctx, android.R.attr.actionBarSize);
        // Halves the width for double-page spreads. The right page is shifted by one half only on
        // tablets or in single-page mode, which is the same condition under which
        // openTappedPosition shifts x_gap.
        if (viewPagerPosition.isDoublepage()) {
            width = width / 2;
            if (clickOnRightPage && (!layoutConfig.isSmartPhone() || readerState.isSinglePageMode())) {
                x_gap = x_gap + width;
            }
        }
        // For an interior landscape spread, a right-page add-on is shifted by another page width.
        // When a spread is both double-page and interior, both shifts are applied.
        if(isInteriorPage()) {
            if(clickOnRightPage) {
                x_gap = x_gap + width;
            }
        }
        int w = dimens.getScreenWidth();
        int h = dimens.getScreenHeight();

        // Block coordinates are fractions of the page, scaled here by the page size and shifted
        // by the layout scroll and page gap. Example: 0.25 * 1080 - 0 + 0 = 270.
        int xLeft = Math.round(block.getBlockTopLeftX()*width) - x + x_gap;
        int xRight = Math.round(block.getBlockBottomRightX()*width) - x + x_gap;

        // Example: a block top of 0.1 on a 1600 px page, with y and y_gap at 0 and a 168 px action
        // bar, gives 160 + 168 = 328.
        int yTop = Math.round(block.getBlockTopLeftY() * height) - y + y_gap + actionbarHeight;
        int yBottom = Math.round(block.getBlockBottomRightY() * height) - y + y_gap + actionbarHeight;

        Timber.d("#slideshow addon position ------------------------------ ");
        Timber.d("#POS w_pdf="+width+" , h_pdf="+height+" , xLeftGap="+x_gap+" , yTopGap="+y_gap+" , x="+x+" , y="+y + " , actionbarHeight="+actionbarHeight);
        Timber.d("#POS xLeft="+xLeft+" , xRight="+xRight +" , yTop="+yTop+" , yBottom="+yBottom + " , clickOnRightPage="+clickOnRightPage);

        // Only the first add-on is opened. The list is not empty because openTappedPosition only
        // calls this method for a block with a non-empty list.
        AddOn addOn = block.getAddOnList().get(0);
        Bundle b = new Bundle();
        b.putInt("x", xLeft);
        b.putInt("y", yTop);
        b.putInt("w",xRight - xLeft);
        b.putInt("h",yBottom - yTop);

        // Types are matched case-insensitively against the enum constant names.
        if (addOn.getType().equalsIgnoreCase(AddOn.TYPE.slideshow.name())) {
            if (((PDFReaderActivity) ctx).isInternetConnected()) {
                // The add-on and issue ids are added only on the online path, next to the
                // rectangle values already in the bundle.
                b.putString("BUNLDE_ADDONID", addOn.getId());
                b.putString("BUNDLE_ISSUE_ID", addOn.getOwningIssueId());
                Intent intent = new Intent(ctx, SlideshowActivity.class);
                intent.putExtras(b);
                ctx.startActivity(intent);
                // The tracked value joins the add-on id and the page id with the service
                // separator.
                analytics.logEventWithParams(TrackingEvent.PageOpenAddonSlideshow, AnalyticsParams.of(
                        TrackingKey.issueId, pageObj.getOwningIssueId(),
                        TrackingKey.pageAddon, addOn.getId() + ServiceConstants.separator + pageObj.getId()));
            } else {
                new AlertDialog.Builder(ctx)
                        .setMessage(getResources().getString(R.string.addon_slideshow_offline_dialog))
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new ControllerClickListener(this))
                        .create().show();
            }
        } else if (addOn.getType().equalsIgnoreCase(AddOn.TYPE.video.name())) {
            if (((PDFReaderActivity) ctx).isInternetConnected()) {
                b.putString("BUNLDE_ADDONID", addOn.getId());
                b.putString("BUNDLE_ISSUE_ID", addOn.getOwningIssueId());
                Intent intent = new Intent(ctx, VideoActivity.class);
                intent.putExtras(b);
                ctx.startActivity(intent);
                analytics.logEventWithParams(TrackingEvent.PageOpenAddonVideo, AnalyticsParams.of(
                        TrackingKey.issueId, pageObj.getOwningIssueId(),
                        TrackingKey.pageAddon, addOn.getId() + ServiceConstants.separator + pageObj.getId()));
            } else {
                new AlertDialog.Builder(ctx)
                        .setMessage(getResources().getString(R.string.addon_video_offline_dialog))
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new ControllerClickListener(this))
                        .create().show();
            }
        } else if (addOn.getType().equalsIgnoreCase(AddOn.TYPE.weblink.name())) {
            // For weblinks the filename holds the target URL, and its prefix decides where the URL
            // opens.
            String url = addOn.getFilename();

            if (((PDFReaderActivity) ctx).isInternetConnected()) {
                // External schemes are matched case-insensitively and opened through
                // AnalyticsParams.openUrl with true as the last argument. Other add-ons flagged as
                // external are passed with false. In both cases the URL goes out with its prefix
                // unchanged.
                if (url.toLowerCase().startsWith("MPS.openLinkExternal://".toLowerCase())
                        || url.toLowerCase().startsWith("external://".toLowerCase())) {
                    AnalyticsParams.openUrl(ctx, url,true);
                } else if (addOn.isExternal()) {
                    AnalyticsParams.openUrl(ctx, url, false);
                } else if (url.startsWith("weblink://")) { // Weblink intern
                    String urlCleaned = url.replace("weblink://", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("WEBVIEWURL", urlCleaned);
                    Intent intent = new Intent(ctx, InAppWebViewActivity.class);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                } else if (url.toLowerCase().startsWith("MPS.openLinkInternal://".toLowerCase())) {
                    // remove scheme
                    String rawUrl = url.substring("MPS.openLinkInternal://".length());
                    // Because the scheme was matched in lowercase, cutting it by length also works
                    // for other capitalizations of the same prefix.
                    Bundle bundle = new Bundle();
                    bundle.putString("WEBVIEWURL", rawUrl);
                    Intent intent = new Intent(ctx, InAppWebViewActivity.class);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                } else {
                    // no special scheme
                    Bundle bundle = new Bundle();
                    // A URL without any of the known schemes opens unchanged in the in-app web
                    // view.
                    bundle.putString("WEBVIEWURL", url);
                    Intent intent = new Intent(ctx, InAppWebViewActivity.class);
                    intent.putExtras(bundle);
                    ctx.startActivity(intent);
                }
                // Logged for every online weblink tap, whichever branch opened it, with the full
                // URL including its prefix.
                analytics.logEventWithParams(TrackingEvent.PageOpenAddonWeblink, AnalyticsParams.of(
                        TrackingKey.issueId, pageObj.getOwningIssueId(),
                        TrackingKey.page, pageObj.getId(),
                        TrackingKey.website, url));
            } else {
            new AlertDialog.Builder(ctx)
                    .setMessage(getResources().getString(R.string.addon_link_offline_dialog))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new ControllerClickListener(this))
                    .create().show();
            }
        }

    }


    /**
     * Builds the list of blocks that get add-on icons. For each news item that has add-ons, only
     * the last of its blocks after sorting with BlockComparator is kept, giving one icon block per
     * article. Every block with its own add-on list is appended afterwards. A block can appear
     * twice if it qualifies both ways.
     */
    private Vector<Block> collectAddOnBlocks(Page page) {

        // Collect addon blocks
        Vector<Block> addOnBlock = new Vector<>();

        // NEWS Item Addons
        for (NewsItem newsItem : page.getNewsItemList()) {
            List<Block> newsItemAddOnBlocks = new ArrayList<>();
            for (Block block : page.getDbBlockList()) {

                // equals is called on the news item id, so a block with a null assignment never
                // matches.
                if (newsItem.getId().equals(block.getAssignedNewsItem())) {
                    // This tests the news item's add-ons, not the block's own, so the blocks of an
                    // article with add-ons qualify even when they carry none.
                    if (newsItem.getAddOnList() != null && newsItem.getAddOnList().size() > 0)
                        newsItemAddOnBlocks.add(block);
                }
            }

            if (newsItemAddOnBlocks.size() > 0) {
                Collections.sort(newsItemAddOnBlocks, new BlockComparator());
                addOnBlock.add(newsItemAddOnBlocks.get(newsItemAddOnBlocks.size() - 1));
            }

        }

        // DEFAULT Page Addons
        for (Block block : page.getDbBlockList()) {
            if (block.getAddOnList() != null && block.getAddOnList().size() > 0) {
                addOnBlock.add(block);
            }
        }

        return addOnBlock;
    }

    /**
     * Draws overlay icons for the add-on blocks of the shown pages. Nothing is drawn when the user
     * hides add-ons, in pure e-paper mode, or when the icon opacity setting is 0. A block with its
     * own add-ons gets one icon of 2 × size. An article block, when article icons are enabled,
     * gets one small icon per add-on type, laid out side by side.
     */
    private void drawAddOns(Canvas canvas) {
        if (settings.areAddonsHidden()) {
            Timber.d("do not draw AddOnPdf, addons are disabled by user");
            return;
        } else if (((PDFReaderActivity) ctx).isPureEpaperEnabled()) {
            Timber.d("do not draw AddOnPdf, pure epaper is enabled");
            return;
        } else if(viewerSettings.getEpaperOverlayIconOpacity() == 0) {
            Timber.d("do not draw AddOnPdf, overlay-opacity = 0");
            return;
        }
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Ratio of the current zoom to the minimum zoom, so icons grow with the zoom. Example: at
        // twice the minimum scale, a 20 px dimension becomes 40 px.
        float minScale = m_layout.vGetScale() / m_layout.vGetMinScale();

        // Counts the non-null pages handled so far; 2 means the second, right-hand page.
        int j =0;

        // Based on the zoom Level we should calculate the Pdf Dimensions
        // Find the original Pdf Dimension * zoom Level would be this Dimension.
        for (Page page : getPagesForThisPosition()) {
            // A null page is skipped without advancing j, so if the left page is absent the right
            // page counts as the first.
            if (page != null && page.getDbBlockList() != null) {
                j++;

                // Collect addon blocks
                Vector<Block> addOnBlockList = collectAddOnBlocks(page);

                // Page geometry starts from layout page 0, and the branches below move it for the
                // right-hand page.
                int pdf_page_w = m_layout.vGetPage(0).GetWidth();
                int pdf_page_h = m_layout.vGetPage(0).GetHeight();
                int x_gap = m_layout.vGetPage(0).GetX();
                int y_gap = m_layout.vGetPage(0).GetY();
                // In double-page mode both pages share page 0's bitmap: each one takes half its
                // width, and the second is shifted right by that half. Example: a width of 2000
                // and a gap of 40 give a half of 1000 and a right-page gap of 1040.
                if (viewPagerPosition.isDoublepage()) {
                    pdf_page_w = pdf_page_w/2;
                    if(j > 1) {
                        x_gap = pdf_page_w + x_gap;
                    }
                }
                else if(isInteriorPage()) {
                    PageInfo pageInfo = readerState.getPageInfos().get(page.getId());
                    if((pageInfo.getPageNumber() % 2) != 0) {
                        if ((j==2) && m_layout.vGetPage(1) != null) {
                            if (m_layout.vGetPage(0).GetWidth() > m_layout.vGetPage(1).GetWidth()) {
                                pdf_page_w = m_layout.vGetPage(1).GetWidth();
                                pdf_page_h = m_layout.vGetPage(1).GetHeight();
                                x_gap = m_layout.vGetPage(1).GetX();
                                y_gap = m_layout.vGetPage(1).GetY();
                            } else if (m_layout.vGetPage(0).GetWidth() < m_layout.vGetPage(1).GetWidth()) {
                                pdf_page_w = m_layout.vGetPage(1).GetWidth();
                                pdf_page_h = m_layout.vGetPage(1).GetHeight();
                                x_gap = m_layout.vGetPage(1).GetX();
                                y_gap = m_layout.vGetPage(1).GetY();
                            } else {
                                x_gap = pdf_page_w + x_gap;
                            }
                        } else {
                            x_gap = pdf_page_w + x_gap;
                        }
                    }
                }

                // Block corners are fractions of the page, scaled by the page size and then moved
                // by the scroll offset and the gap. Example: 0.5 × 1000 - 200 + 40 = 340.
                for (Block block : addOnBlockList) {
                    int xLeft = Math.round(block.getBlockTopLeftX()*pdf_page_w) - m_layout.vGetX() + x_gap;
                    int xRight = Math.round(block.getBlockBottomRightX()*pdf_page_w) - m_layout.vGetX() + x_gap;

                    int yTop = Math.round(block.getBlockTopLeftY() * pdf_page_h) - m_layout.vGetY() + y_gap;
                    int yBottom = Math.round(block.getBlockBottomRightY() * pdf_page_h) - m_layout.vGetY() + y_gap;

                    int height = yBottom - yTop;
                    int width = xRight - xLeft;

                    
                    int imageResId = -1;
                    Bitmap bitmap = null;
                    // Base icon size from resources, multiplied by the zoom ratio. Icons at block
                    // level are drawn at twice this size.
                    float size = getResources().getDimension(R.dimen.ereader_addon_size) * minScale;
                    
                    // A block with its own add-ons uses only its first add-on to choose the icon
                    // and its position.
                    if (block.getAddOnList() != null && block.getAddOnList().size() > 0) {

                         
                        String addonPos = viewerSettings.getEpaperOverlayIconPos();
                        float offsetX = xLeft;
                        float offsetY = yTop;
                        final AddOn addOn = block.getAddOnList().get(0);
                        String addonType = addOn.getType();

                        // Video and slideshow icons are centred: the block centre minus half of
                        // the 2 × size icon. Example: a block 300 px wide starting at 100, with a
                        // size of 30, gives 100 + 150 - 30 = 220. Other types follow the
                        // configured position, and any value other than top_left or top_right
                        // means bottom-right.
                        if (addonType!= null && (addonType.equalsIgnoreCase(AddOn.TYPE.video.name())
                                || addonType.equalsIgnoreCase(AddOn.TYPE.slideshow.name()))) {

                            offsetX = xLeft + (width / 2) - ((2 * size) / 2);
                            offsetY = yTop + (height / 2)  - ((2 * size) / 2);
                        }
                        else if (addonPos.equals("top_left")) {
                            offsetX = xLeft;
                            offsetY = yTop;
                        }
                        else if (addonPos.equals("top_right")) {
                            offsetX = xRight - (2 * size);
                            offsetY = yTop;
                        } else {
                            offsetX = xRight - (2 * size);
                            offsetY = yBottom - (2 * size);
                        }
                        // Video, slideshow and weblink each get their own icon unless their
                        // show-icon setting hides them. A hidden type leaves addonPresent false,
                        // so no bitmap is made for it.
                        if( addonType!= null && (addonType.equalsIgnoreCase(AddOn.TYPE.video.name())
                        || addonType.equalsIgnoreCase(AddOn.TYPE.slideshow.name())
                        || addonType.equalsIgnoreCase(AddOn.TYPE.weblink.name()))) {
                            // VIDEO/SLIDESHOW/WEBLINK
                            int scaledSize = (int) (2*size);
                            int pdfAddonBitmapId = R.drawable.overlay_mehr;
                            boolean addonPresent = false;
                            if(!isAddOnHidden(addonType)) {
                                if(addonType.equalsIgnoreCase(AddOn.TYPE.video.name())) {
                                    pdfAddonBitmapId = R.drawable.overlay_play;
                                    addonPresent = true;
                                } else if(addonType.equalsIgnoreCase(AddOn.TYPE.slideshow.name())) {
                                    pdfAddonBitmapId = R.drawable.overlay_slide;
                                    addonPresent = true;
                                } else if(addonType.equalsIgnoreCase(AddOn.TYPE.weblink.name())) {
                                    pdfAddonBitmapId = R.drawable.overlay_mehr;
                                    addonPresent = true;
                                }
                            }
                            if(addonPresent) {
                                Bitmap scaledBitmap = BitmapUtil.getScaledBitmap(getContext(), pdfAddonBitmapId, scaledSize);
                                bitmap = BitmapUtil.applyOpacity(scaledBitmap, viewerSettings.getEpaperOverlayIconOpacity());
                            }

                        } else if(addonType != null &&
                                (addonType.equalsIgnoreCase("FSLINK")
                                        || addonType.equalsIgnoreCase("LINK")
                                        || addonType.equalsIgnoreCase("WEBLINK")
                                        || addonType.equalsIgnoreCase("AD")
                                        || addonType.equalsIgnoreCase("TEXT"))) {	// METADATA
                            // The metadata types listed above always get overlay_mehr, whatever
                            // the per-type visibility settings say.
                            int scaledSize = (int) (2*size);
                            Bitmap scaledBitmap = BitmapUtil.getScaledBitmap(getContext(), R.drawable.overlay_mehr, scaledSize);
                            bitmap = BitmapUtil.applyOpacity(scaledBitmap, viewerSettings.getEpaperOverlayIconOpacity());
                        }

                        // The bitmap is recycled right after it is drawn, so every block loads and
                        // scales its icon again.
                        if (bitmap != null) {
                            Timber.d("drawAddonsOnPdf() for block drawBitmap() pageId: %s, addonId: %s, x: %s y: %s", page.getId(), addOn.getId(), offsetX, offsetY);
                             
                            canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
                            try {
                                bitmap.recycle();
                            } catch (Exception exc) {
                                Timber.e("Recycling of Bitmap failed!");
                            }
                        }
                    }else if(viewerSettings.isEpaperOverlayIconShowArticles()) {
                        NewsItem newsItem = block.getNewsItem();
                        if(newsItem != null) {
                            newsItem.load();
                            Timber.d("#POS Htmlreader with newsitem " + newsItem);
                            List<AddOn> addOnList = newsItem.getAddOnList();
                            // Image add-ons are counted first, because the image icon may depend
                            // on reaching the configured count.
                            int imgCount = 0;
                            for (AddOn addOnItem : addOnList) {
                                if (addOnItem.getType().equalsIgnoreCase(AddOn.TYPE.image.name())) {
                                    imgCount = imgCount + 1;
                                }
                            }
                            // Holds the type of the last icon drawn, so consecutive add-ons of the
                            // same type add only one icon. The same type appearing again after a
                            // different type draws again.
                            String addonType = "";
                            // The 1-based slot of the next icon, used to shift each icon along the
                            // block edge.
                            int addonCount = 1;
                            for (AddOn addOnItem : addOnList) {
                                //Display only 1 Multitype Addons
                                if(viewerSettings.isMultipleAddonsDisplayJustFirst()) {
                                    if(addonCount > 1) {
                                        break;
                                    }
                                }
                                boolean addonPresent = false;
                                if(!isAddOnHidden(addOnItem.getType())) {
                                    if(addOnItem.getType().equalsIgnoreCase(AddOn.TYPE.video.toString())
                                            && !addonType.equals(AddOn.TYPE.video.toString())) {
                                        addonType = AddOn.TYPE.video.toString();
                                        imageResId = R.drawable.overlay_play;
                                        addonPresent = true;
                                    } else if(addOnItem.getType().equalsIgnoreCase(AddOn.TYPE.slideshow.toString())
                                            && !addonType.equals(AddOn.TYPE.slideshow.toString())) {
                                        addonType = AddOn.TYPE.slideshow.toString();
                                        imageResId = R.drawable.overlay_slide;
                                        addonPresent = true;
                                    } else if(addOnItem.getType().equalsIgnoreCase(AddOn.TYPE.image.toString())
                                            && !addonType.equals(AddOn.TYPE.image.toString())) {
                                        if(viewerSettings.getEpaperOverlayIconSlideshowImageCount() == 0) {   // 0: single image icon
                                            addonType = AddOn.TYPE.image.toString();
                                            imageResId = R.drawable.overlay_image;
                                            addonPresent = true;
                                        }else {
                                            // A positive threshold shows the slide icon only when
                                            // the article has at least that many images. Example:
                                            // with a threshold of 3 and 2 images, no image icon is
                                            // drawn.
                                            if (imgCount < viewerSettings.getEpaperOverlayIconSlideshowImageCount()) {
                                                // not enough images for an icon
                                            }else {
                                                addonType = AddOn.TYPE.image.toString();
                                                imageResId = R.drawable.overlay_slide;
                                                addonPresent = true;
                                            }
                                        }
                                    } else if(addOnItem.getType().equalsIgnoreCase(AddOn.TYPE.issuelink.toString())
                                            && !addonType.equals(AddOn.TYPE.issuelink.toString())) {
                                        addonType = AddOn.TYPE.issuelink.toString();
                                        imageResId = R.drawable.overlay_mehr;
                                        addonPresent = true;
                                    } else if(addOnItem.getType().equalsIgnoreCase(AddOn.TYPE.weblink.toString())
                                            && !addonType.equals(AddOn.TYPE.weblink.toString())) {
                                        addonType = AddOn.TYPE.weblink.toString();
                                        imageResId = R.drawable.overlay_mehr;
                                        addonPresent = true;
                                    }
                                }
                                if(addonPresent) {

                                    float offsetX;
                                    float offsetY;
                                    // Create a new overlay bitmap of defined size as Bitmap
                                    Bitmap scaledBitmap = BitmapUtil.getScaledBitmap(getContext(), imageResId, (int) size);
                                    bitmap = BitmapUtil.applyOpacity(scaledBitmap, viewerSettings.getEpaperOverlayIconOpacity());

                                    String addonPos = viewerSettings.getEpaperOverlayIconPos();
                                    // top_left only applies to TITLE blocks, where icons run
                                    // rightwards starting one size in from the corner. All other
                                    // cases stack leftwards from the right edge, at the top for
                                    // top_right and at the bottom otherwise. Example: with xRight
                                    // 500 and size 30, the second icon sits at 440.
                                    if (addonPos.equals("top_left") && block.getType().equals("TITLE")) {
                                        offsetX = xLeft + addonCount * size ;
                                        offsetY = yTop;
                                    }
                                    else if (viewerSettings.getEpaperOverlayIconPos().equals("top_right")) {
                                        offsetX = xRight - addonCount * size;
                                        offsetY = yTop;
                                    } else {
                                        offsetX = xRight - addonCount * size;
                                        offsetY = yBottom - size;
                                    }
                                    canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
                                    addonCount = addonCount + 1;
                                    try {
                                        bitmap.recycle();
                                    } catch (Exception exc) {
                                        Timber.e("Recycling of Bitmap failed!");
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the type matches slideshow, video, weblink, issuelink or image case-insensitively
     * and the matching show-icon setting is off. Weblink and issuelink share the link setting, and
     * null or unlisted types are never hidden.
     */
    private boolean isAddOnHidden(String addonType) {
        return !((addonType == null || !addonType.equalsIgnoreCase(AddOn.TYPE.slideshow.toString()) || viewerSettings.isAddonSlideshowShowIcon())
                && (addonType == null || !addonType.equalsIgnoreCase(AddOn.TYPE.video.toString()) || viewerSettings.isAddonVideoShowIcon())
                && (addonType == null || !addonType.equalsIgnoreCase(AddOn.TYPE.weblink.toString()) || viewerSettings.isAddonLinkShowIcon())
                && (addonType == null || !addonType.equalsIgnoreCase(AddOn.TYPE.issuelink.toString()) || viewerSettings.isAddonLinkShowIcon())
                && (addonType == null || !addonType.equalsIgnoreCase(AddOn.TYPE.image.toString()) || viewerSettings.isAddonImageShowIcon()));
    }



    /**
     * Writes the block's assigned news item id in red, 10 px right of and 30 px below the given
     * corner. Blocks without an assignment get no label.
     */
    private void drawBlockLabel(Canvas canvas, Block b, float x, float y) {
        if (b.getAssignedNewsItem() == null) {
            return;
        }
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setTextSize(32);

        canvas.drawText(b.getAssignedNewsItem(), x + 10, y + 30, p);
    }

    /**
     * Draws a red two-pixel outline and an id label for every block of the shown pages, using the
     * same page geometry rules as drawAddOns.
     */
    private void drawBlockOutlines(Canvas canvas) {

        int counterPage = 0;
        for (Page page : getPagesForThisPosition()) {
            if (page != null && page.getDbBlockList() != null) {
                counterPage++;
                for (Block block : page.getDbBlockList()) {

                    Paint blockVisualPainter = new Paint();
                    blockVisualPainter.setStrokeWidth(2);
                    blockVisualPainter.setColor(Color.RED);
                    blockVisualPainter.setStyle(Paint.Style.STROKE);

                    // The geometry is computed again for every block. counterPage plays the role
                    // that j plays in drawAddOns.
                    int pdf_page_w = m_layout.vGetPage(0).GetWidth();
                    int pdf_page_h = m_layout.vGetPage(0).GetHeight();
                    int x_gap = m_layout.vGetPage(0).GetX();
                    int y_gap = m_layout.vGetPage(0).GetY();
                    int viewXPos = m_layout.vGetX();
                    int viewYPos = m_layout.vGetY();
                    if (viewPagerPosition.isDoublepage()) {
                        pdf_page_w = pdf_page_w / 2;
                        if (counterPage > 1) {
                            x_gap = pdf_page_w + x_gap;
                        }
                    } else if(isInteriorPage()) {
                        PageInfo pageInfo = readerState.getPageInfos().get(page.getId());
                        if((pageInfo.getPageNumber() % 2) != 0) {
                            if ((counterPage==2) && m_layout.vGetPage(1) != null) {
                                if (m_layout.vGetPage(0).GetWidth() > m_layout.vGetPage(1).GetWidth()) {
                                    pdf_page_w = m_layout.vGetPage(1).GetWidth();
                                    pdf_page_h = m_layout.vGetPage(1).GetHeight();
                                    x_gap = m_layout.vGetPage(1).GetX();
                                    y_gap = m_layout.vGetPage(1).GetY();
                                } else if (m_layout.vGetPage(0).GetWidth() < m_layout.vGetPage(1).GetWidth()) {
                                    pdf_page_w = m_layout.vGetPage(1).GetWidth();
                                    pdf_page_h = m_layout.vGetPage(1).GetHeight();
                                    x_gap = m_layout.vGetPage(1).GetX();
                                    y_gap = m_layout.vGetPage(1).GetY();
                                } else {
                                    x_gap = pdf_page_w + x_gap;
                                }
                            } else {
                                x_gap = pdf_page_w + x_gap;
                            }
                        }
                    }

	                float topLeftX = block.getBlockTopLeftX();
                    float topLeftY = block.getBlockTopLeftY();
                    float botRightX = block.getBlockBottomRightX();
                    float botRightY = block.getBlockBottomRightY();

                    int xLeft = Math.round(topLeftX*pdf_page_w) - viewXPos + x_gap;
                    int xRight = Math.round(botRightX*pdf_page_w) - viewXPos + x_gap;
                    int yTop = Math.round(topLeftY * pdf_page_h) - viewYPos + y_gap;
                    int yBottom = Math.round(botRightY * pdf_page_h) - viewYPos + y_gap;


                    // A closed path around the block's four corners, stroked with the outline
                    // paint.
                    Path mPath = new Path();
                    mPath.reset();
                    mPath.moveTo(xLeft, yTop);
                    mPath.lineTo(xRight, yTop);
                    mPath.lineTo(xRight, yBottom);
                    //assuming block is rectangle
                    mPath.lineTo(xLeft, yBottom);
                    mPath.lineTo(xLeft, yTop);

                    canvas.drawPath(mPath, blockVisualPainter);


                    drawBlockLabel(canvas, block, xLeft, yTop);
                }
            }
        }
    }

    /**
     * True for a landscape two-page spread: landscape orientation, not single-page mode, and a
     * position that is neither the first nor the last page. For such spreads
     * getPagesForThisPosition returns two pages.
     */
    private boolean isInteriorPage() {
        return layoutConfig.isLandscape() && !readerState.isSinglePageMode() &&
                !(
                (viewPagerPosition.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.FIRSTPAGE))
                        ||
                (viewPagerPosition.getPagePosition().equals(APAPDFViewPagerPositionHolder.PagePosition.LASTPAGE))
                );
    }

    /**
     * Returns the left page, plus the right page for interior spreads or in double-page mode.
     * Callers check each entry for null before using it.
     */
    private ArrayList<Page> getPagesForThisPosition() {

        Page pageObj1;
        ArrayList<Page> pageList = new ArrayList<>();

        pageObj1 = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(0)-1);

        pageList.add(pageObj1);

        if ( ( isInteriorPage() ) || viewPagerPosition.isDoublepage()) {
            Page pageObj2;
            pageObj2 = ((PDFReaderActivity) ctx).getPage(viewPagerPosition.getPageNumber().get(1)-1);
            pageList.add(pageObj2);
        }

        return pageList;
    }


    /**
     * Public Getter
     */

    public float getCurrentScale() {
        // These scale getters read m_layout, so they need openDocuments to have run first.
        return m_layout.vGetScale();
    }

    public float getMaxScale() {
        return m_layout.vGetMaxScale();
    }

    public float getMinScale() {
        return m_layout.vGetMinScale();
    }


    public APAPDFViewPagerPositionHolder getPDFViewPagerPosition() {
        return viewPagerPosition;
    }


    /**
     * Class name plus the hash in hex, used to tag the log lines of OnPDFPageDisplayed.
     */
    public String getClassName() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }


    /**
     * Listener
     */

    @Override
    public void onSingleTap(int x, int y) {

        // A single tap is the only path in this class into opening articles and add-ons.
        Timber.d("onSingleTapConfirmed");

        openTappedPosition(x, y);
    }

    /**
     * This and the other empty callbacks are ignored. Only single tap, double tap and page display
     * do any work here.
     */
    @Override
    public void OnPDFBlankTapped() {

    }

    @Override
    public boolean OnPDFDoubleTapped(float x, float y) {
        /*
         * Handle Double Tap on the Screen.
         * When not zoomed, the zoom is started at the tapped position.
         * When already zoomed, the zoom is reset.
         */
        if (!readerState.isZooming()) {
            // Zooms in to the current scale plus twice Global.zoomStep, truncated to an int (a
            // step of 0.7 adds 1), anchored at the tapped point.
            Timber.d("isCurrentlyInZoomState FALSE");
            // Activate Zoom State
            m_layout.vZoomStart();
            // Call Zoom Start Listener Event
            if (getPDFLayoutListener() != null)
                getPDFLayoutListener().OnPDFZoomStart();
            // Set Zoom for PDFLayout Region
            m_layout.vZoomSet((int) x, (int) y, m_layout.vGetPos((int) x, (int) y), m_layout.vGetScale() + (int) (Global.zoomStep * 2));
            // Set CurrentlyInZoomState to True
            readerState.setZoomed(true);

            this.invalidate();
        } else {
            Timber.d("isCurrentlyInZoomState TRUE");
            // A zoom-out is skipped within 300 ms of the zoom time reported by the provider. A tap
            // that comes too soon is used up without any change.
            if ((System.currentTimeMillis() - readerState.getZoomTime()) > 300) {
                m_layout.vZoomEnd();
                // Call Zoom End Listener Event
                if (getPDFLayoutListener() != null)
                    getPDFLayoutListener().OnPDFZoomEnd();
                // correct the y coord for the current zoom
                m_layout.vSetY((int) (m_layout.vGetY() / m_layout.vGetZoom()));
                m_layout.vZoomSet(0, 0, null, 0);
                // Set CurrentlyInZoomState to False
                readerState.setZoomed(false);
                this.refresh();
            }

        }

        // Always reports the double tap as handled, even when the 300 ms guard skipped the
        // zoom-out.
        return true;
    }

    @Override
    public void OnPDFZoomStart() {

    }

    @Override
    public void OnPDFZoomEnd() {

    }

    @Override
    public void OnPDFOpenJS(String js) {

    }

    @Override
    public void OnPDFPageChanged(int pageno) {

    }

    @Override
    public void OnPDFPageModified(int pageno) {

    }

    @Override
    public void OnPDFPageRendered(ILayoutView.IVPage ipage) {

    }

    /**
     * Runs after each page draw. Once rendering is finished, it marks the page as displayed unless
     * a page change or a tap-triggered open is pending. It then paints debug text, block outlines
     * and add-on icons onto the same canvas in that order, so the icons lie on top.
     */
    @Override
    public void OnPDFPageDisplayed(Canvas canvas, ILayoutView.IVPage ipage) {
        Timber.d("###OnPDFPageDisplayed 2 finished .... " + getClassName());
        if (ipage.vFinished()) {
            // Only sets the displayed flag when it is still false; this class never sets it back
            // to false.
            if (!readerState.isPageDisplayed() && !readerState.isPageChanging()) {
                if (!pendingOpen) {
                    readerState.setPageDisplayed(true);
                    Timber.d("###OnPDFPageDisplayed finished .... " + getClassName());
                }
            }
        }

        if (ipage.vFinished()) {

            // Debug text needs m_amgr and m_info from the base view for available memory. Errors
            // while building it are only logged, so outlines and icons are still drawn.
            if (Global.debug_mode && m_amgr != null) {

                try {

                ArrayList<Page> pageList = getPagesForThisPosition();
                m_amgr.getMemoryInfo(m_info);

                if (pageList.size() > 1) {

                    String pageId;
                    // When there is no second page, the label falls back to the first page's id
                    // alone.
                    if (pageList.get(1) == null) {
                        pageId = pageList.get(0).getId();
                    } else {
                        pageId = pageList.get(0).getId() + "/" + pageList.get(1).getId();
                    }

                    String subIssueIdText = "SubIssue-Id: " + pageList.get(0).getSubIssue().getId() +
                            " -- Issue-Id: " + pageList.get(0).getOwningIssueId();

                    canvas.drawText("Page-Id: " + pageId, 30, 50, m_info_paint);
                    canvas.drawText(subIssueIdText, 30, 100, m_info_paint);
                    canvas.drawText("Page-Number: " + pageList.get(0).getNumber() + " -- index: " + (viewPagerPosition.getPageNumber().get(0) - 1), 30, 150, m_info_paint);
                    // availMem is in bytes, and dividing by 1024 * 1024 gives whole mebibytes:
                    // 524288000 becomes 500.
                    canvas.drawText("AvialMem:" + m_info.availMem / (1024 * 1024) + " M", 30, 200, m_info_paint);

                } else {

                    String pageId = pageList.get(0).getId();

                    String subIssueIdText = "SubIssue-Id: " + pageList.get(0).getSubIssue().getId() +
                            " -- Issue-Id: " + pageList.get(0).getOwningIssueId();
                    String pageIdText = "Page-Id: " + pageId;
                    canvas.drawText(pageIdText, 30, 50, m_info_paint);
                    canvas.drawText(subIssueIdText, 30, 100, m_info_paint);
                    canvas.drawText("Page-Number: " + pageList.get(0).getNumber() + " -- index: " + (viewPagerPosition.getPageNumber().get(0) - 1), 30, 150, m_info_paint);
                    canvas.drawText("AvialMem:" + m_info.availMem / (1024 * 1024) + " M", 30, 200, m_info_paint);
                }
                } catch (Exception ex) {
                    Timber.d(ex, ex.getMessage());
                }


            }

            // Debug outlines are drawn before the icons, so icons cover them where they overlap.
            if (settings.isShowBlockOutlines()) {
                drawBlockOutlines(canvas);
            }

            try {
                // Icons are drawn only when layout page 0 exists. Any failure is logged, so the
                // frame still finishes without the icons.
                if (m_layout.vGetPage(0) != null) {
                    drawAddOns(canvas);
                }
            } catch (Exception ex) {
                Timber.e(ex, "#Exception while drawing addons on pdf: " + ex.getMessage());
            }
        }
    }

    @Override
    public void OnPDFSearchFinished(boolean found) {

    }

    @Override
    public void OnPDFSelectEnd(String text) {

    }

    @Override
    public void OnPDFLongPressed(float x, float y) {

    }

    @Override
    public void OnPDFAnnotTapped(int pageno, Annotation annot) {

    }

    @Override
    public void OnPDFOpenMovie(String path) {

    }

    @Override
    public void OnPDFOpen3D(String path) {

    }

    @Override
    public void OnPDFOpenSound(int[] data, String path) {

    }

    @Override
    public void OnPDFOpenAttachment(String path) {

    }

    @Override
    public void OnPDFOpenURI(String uri) {

    }

}
