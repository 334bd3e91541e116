/*
 * Turns the app's analytics callbacks into Google Analytics hits. Each handler either sets a
 * screen name and sends a screen view, or sends an event with a fixed category and action and
 * custom dimensions taken from the LogEvent. Dimension and metric slot numbers are read as strings
 * from the app's resources and parsed to integers each time a hit is built. Dimension values pass
 * through the inherited valueOrDefault. Every handler gives its finished parameter map to sendHit,
 * which sends it through the one Tracker made in the constructor and then clears the shared
 * hitParams field.
 */
package at.apa.pdfwlclient.analytics;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.suedtiroler.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets one callback per tracked user action from the ActionDispatcher base and reports it to the
 * Google Analytics property named by the tracking id given to the constructor.
 */
public class GoogleAnalyticsTracker extends ActionDispatcher {

	private static String TAG3 = "l";
	/**
	 * Used only to read resources: the tracker settings in the constructor and the dimension and
	 * metric slot numbers in the getters at the end of the class.
	 */
	private Context context;

	/**
	 * One tracker for this dispatcher. A screen name set on it stays part of the tracker's state,
	 * so later hits that set no screen name still carry the last one set.
	 */
	private Tracker tracker;
	/**
	 * Holds the parameter map of the hit being sent. Each handler replaces it with a freshly built
	 * map just before calling sendHit, which empties it once the hit is gone.
	 */
	Map<String, String> hitParams ;

	public GoogleAnalyticsTracker(Context ctx, String trackingId) {
		super(trackingId);

		context = ctx;
		actionConfig = TrackingTarget.GoogleAnalytics;
		// Each constructor call makes a new tracker from the shared GoogleAnalytics instance, so
		// the handlers below report only to the property of this tracking id.
		tracker = GoogleAnalytics.getInstance(ctx).newTracker(trackingId);

		// IP anonymization and the session timeout come from bool and integer resources, so they
		// can be changed in resource files without touching this class.
		tracker.setAnonymizeIp(ctx.getResources().getBoolean(R.bool.ga_anonymizeIp));
		// Automatic activity tracking and exception reporting are turned off, so the tracker sends
		// only the hits that the handlers below build on purpose.
		tracker.enableAutoActivityTracking(false);
		tracker.enableExceptionReporting(false);
		tracker.setSessionTimeout(ctx.getResources().getInteger(R.integer.ga_sessionTimeout));
		// The reported app name is the app name with ".Android" appended; an app named "Reader"
		// would report "Reader.Android".
		tracker.setAppName(APAWlApp.getAppName()+".Android");

		// Starts out empty; every handler assigns its own map here before sendHit runs.
		hitParams = new HashMap<String, String>();
		Timber.d("#STATISTIC- init GoogleAnalytics with trackingId: " + trackingId);
	}

	/**
	 * Single exit point for all handlers: send, log, then clear. The parameter shadows the field,
	 * but each caller passes the field itself, so both names refer to one map.
	 */
	private void sendHit(LogEvent event, Map<String, String> hitParams) {
		this.tracker.send(hitParams);
		// Logging comes before the clear, so the log shows the parameters as they were sent along
		// with the event source and the inherited value.
		Timber.d("#STATISTIC- logGoogleAnalyticsEvent " + event.getSource() + ", by worker: "+value+ ", map: "+hitParams);
		// Emptying the field keeps no parameters on the dispatcher between one hit and the next.
		this.hitParams.clear();
	}

	/**
	 * Screen-view handlers follow one order: set the screen name on the tracker, then build and
	 * send. The name travels as tracker state, not as a builder field, so doing these steps the
	 * other way round would report the previous screen.
	 */
	@Override
	public void onOpenDashBoard (LogEvent event) {
		tracker.setScreenName("DashBoard");
		// A screen view built with no fields carries just the hit type; the screen name comes from
		// the tracker.
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
	}
	/**
	 * The shelf screens differ only in the name they set, which lets reports tell the all-issues,
	 * locally stored, archive and sub-issue views apart.
	 */
	@Override
	public void onOpenShelfAllIssues(LogEvent event) {
		tracker.setScreenName("ShelfAllIssues");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
	}
	@Override
	public void onOpenShelfLocallyStoredIssues(LogEvent event) {
		tracker.setScreenName("ShelfLocallyStoredIssues");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
	}

	@Override
	public void onOpenShelfArchiveIssues(LogEvent event) {
		tracker.setScreenName("ShelfArchiveIssues");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
	}
	@Override
	public void onOpenShelfSubIssue(LogEvent event) {
		tracker.setScreenName("ShelfSubIssue");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
	}
	@Override
	public void onOpenLiveContent(LogEvent event) {
		tracker.setScreenName("LiveContent");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
	}

	@Override
	public void onOpenBookmarks(LogEvent event){
		tracker.setScreenName("Bookmarks");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
		;}
	@Override
	public void onOpenSearchLocal(LogEvent event){
		// The local, archive and in-issue search screens get separate names; the search events
		// further down carry the term that was searched.
		tracker.setScreenName("SearchLocal");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
		;}

	@Override
	public void onOpenSearchArchive(LogEvent event){
		tracker.setScreenName("SearchArchive");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
		;}

	/**
	 * Unlike the other search screens, this screen view carries the four issue dimensions: id,
	 * date, content type and mutation shortcut. Each slot number is parsed from a resource string,
	 * so a resource holding "1" puts the issue id into dimension 1. A non-numeric resource makes
	 * Integer.parseInt throw, and the hit is not sent.
	 */
	@Override
	public void onOpenSearchInIssue(LogEvent event){
		tracker.setScreenName("SearchInIssue");
		hitParams = new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()), sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), sendHitValue(event.getMutationShortcut()))
				.build();
		sendHit(event, hitParams);
		;}
	@Override
	public void onOpenPreferences(LogEvent event){
		tracker.setScreenName("Preferences");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
		;}
	@Override
	public void onOpenHelpPage(LogEvent event){
		tracker.setScreenName("HelpPage");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
		;}

	@Override
	public  void onContextualHelpPage (LogEvent event){
		// Contextual help has its own screen name, so it is counted apart from the general help
		// page opened at HelpPage.
		tracker.setScreenName("ContextualHelpPage");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);
		;}

	@Override
	public void onOpenAuthenticationView(LogEvent event){
		tracker.setScreenName("AuthenticationView");
		hitParams = new HitBuilders.ScreenViewBuilder().build();
		sendHit(event, hitParams);}


	/**
	 * ePaper page views add the section title, page label, page number and double-page value to
	 * the four issue dimensions, eight custom dimensions in all.
	 */
	@Override
	public void onPresentPDFPage(LogEvent event) {
		tracker.setScreenName("EPaperViewer");
		hitParams = new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getEPaperPageNrDimension()), 		sendHitValue(event.getPageLabel()))
				.setCustomDimension(Integer.parseInt(getPageNrShortDimension()), 		sendHitValue(event.getPageNumber()))
				.setCustomDimension(Integer.parseInt(getEPaperDoublePageDimension()),	sendHitValue(event.getDoublePage()))
				.build();
		sendHit(event, hitParams);}

	@Override
	public void onPresentArticle(LogEvent event) {
		tracker.setScreenName("ArticleViewer");
		// The builder is kept in a local instead of being built inline, so the character-count
		// metric can be added only when the event has a file size.
		HitBuilders.ScreenViewBuilder b = new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 		sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 		sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),	sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 		sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),	sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 		sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),	sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),sendHitValue(event.getArticleTitle())
				);
		// TextUtils.isEmpty treats null and "" alike, and both skip the metric. A size of "2480"
		// becomes metric value 2480.0 in the metric slot. A non-numeric size makes
		// Float.parseFloat throw, and the view is not sent.
		if(!TextUtils.isEmpty(event.getFileSize())) {
			b.setCustomMetric(Integer.parseInt(getArticleCharacterCountMetric()), Float.parseFloat(event.getFileSize()));
		}
		// Built only after the optional metric step, so the map includes the metric whenever it
		// was set.
		hitParams = b.build();
		sendHit(event,hitParams);}

	/**
	 * Login and logout share the "User" category and carry no label or dimensions, so only the
	 * action tells them apart.
	 */
	@Override
	public void onUserLogout(LogEvent event) {
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("User")
				.setAction("logout")
				.build();
		sendHit(event, hitParams);}
	@Override
	public void onUserLogin(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("User")
				.setAction("login")
				.build();
		sendHit(event, hitParams);}
	/** The subscription used on too many devices goes out as the label. */
	@Override
	public void onSubscriptionUsedOnTooManyDevices(LogEvent event){
		// Shares the "User" category with login and logout, and is the only one of the three with
		// a label.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("User")
				.setAction("subscriptionUsedOnTooManyDevices")
				.setLabel(event.getRemoteLogPayload())
				.build();
		sendHit(event, hitParams);}

	/**
	 * Search events put the search term in the label. Only the in-issue search adds the issue
	 * dimensions; the archive and local searches send category, action and term alone.
	 */
	@Override
	public void onSearchPerformSearchIssue(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Search")
				.setAction("performSearchIssue")
				.setLabel(event.getSearchTerm())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.build();
		sendHit(event, hitParams);}
	@Override
	public void onSearchPerformSearchArchive(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Search")
				.setAction("performSearchArchive")
				.setLabel(event.getSearchTerm())
				.build();
		sendHit(event, hitParams);}

	@Override
	public void onSearchPerformSearchLocal(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Search")
				.setAction("performSearchLocal")
				.setLabel(event.getSearchTerm())
				.build();
		sendHit(event, hitParams);}

	//EPaper
	@Override
	public void onPageOpenAddonWeblink(LogEvent event){
		// Page add-on events carry the same eight dimensions as the ePaper page view. The weblink
		// variant uses the website as its label; the video and slideshow variants use the add-on
		// value.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Page")
				.setAction("openAddonWeblink")
				.setLabel(event.getWebsite())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getEPaperPageNrDimension()), 		sendHitValue(event.getPageLabel()))
				.setCustomDimension(Integer.parseInt(getPageNrShortDimension()), 		sendHitValue(event.getPageNumber()))
				.setCustomDimension(Integer.parseInt(getEPaperDoublePageDimension()),	sendHitValue(event.getDoublePage()))
				.build();
		sendHit(event, hitParams);}
	@Override
	public void onPageOpenAddonVideo(LogEvent event){
		// The same as the page weblink event except for its action and its add-on label.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Page")
				.setAction("openAddonVideo")
				.setLabel(event.getAddon())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getEPaperPageNrDimension()), 		sendHitValue(event.getPageLabel()))
				.setCustomDimension(Integer.parseInt(getPageNrShortDimension()), 		sendHitValue(event.getPageNumber()))
				.setCustomDimension(Integer.parseInt(getEPaperDoublePageDimension()),	sendHitValue(event.getDoublePage()))
				.build();
		sendHit(event, hitParams);}
	@Override
	public void onPageOpenAddonSlideshow(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Page")
				.setAction("openAddonSlideshow")
				.setLabel(event.getAddon())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getEPaperPageNrDimension()), 		sendHitValue(event.getPageLabel()))
				.setCustomDimension(Integer.parseInt(getPageNrShortDimension()), 		sendHitValue(event.getPageNumber()))
				.setCustomDimension(Integer.parseInt(getEPaperDoublePageDimension()),	sendHitValue(event.getDoublePage()))
				.build();
		sendHit(event, hitParams);}
	//allgeimein
	@Override
	public void onIssueDownloadedPushedIssue(LogEvent event){
		// Downloads of pushed issues report only the four issue dimensions and no label; the build
		// and the send share one line.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Issue")
				.setAction("downloadedPushedIssue")
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.build();		sendHit(event, hitParams);}

	/**
	 * Viewer navigation events send only category and action, with no label and no dimensions.
	 */
	@Override
	public void onEPaperViewerOpenTableOfContents(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("ePaperViewer")
				.setAction("openTableOfContents")
				.build();
		sendHit(event, hitParams);}
	@Override
	public void onEPaperViewerOpenPageNavigation(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("ePaperViewer")
				.setAction("openPageNavigation")
				.build();
		sendHit(event, hitParams);}
	/**
	 * The "ArticleViewer" category keeps this apart from the ePaper viewer's event, which uses the
	 * same openTableOfContents action.
	 */
	@Override
	public void onArticleViewerOpenTableOfContents(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("ArticleViewer")
				.setAction("openTableOfContents")
				.build();
		sendHit(event, hitParams);}
	/**
	 * Article events carry the issue and article dimensions and set the character-count metric
	 * only when a file size is present. A non-empty file size must be a parseable number, since
	 * Float.parseFloat throws on non-numeric input and the hit is then not sent.
	 */
	@Override
	public void onArticleShareTwitter(LogEvent event){
		// setAll merges the map returned by characterCountMetric into this builder. An empty map
		// adds nothing, and the event keeps only its dimensions and label.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("shareTwitter")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();		sendHit(event, hitParams);}
	@Override
	public void onArticleShareOther(LogEvent event){
		// Each Article handler from here through startTTS repeats the Twitter builder with a
		// different action. The label is the article title for shares, print and TTS, the website
		// for link and weblink events, and the add-on value for video and slideshow.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("shareOther")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();		sendHit(event, hitParams);}
	@Override
	public void onArticleShareMail(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("shareMail")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleShareFB(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("shareFB")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticlePrint(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("print")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleOpenLinkInternal(LogEvent event){
		// Internal and external link opens send the same data and differ only in their action.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("openLinkInternal")
				.setLabel(event.getWebsite())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleOpenLinkExternal(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("openLinkExternal")
				.setLabel(event.getWebsite())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleOpenAddonWeblink(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("openAddonWeblink")
				.setLabel(event.getWebsite())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleOpenAddonVideo(LogEvent event) {
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("openAddonVideo")
				.setLabel(event.getAddon())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleOpenAddonSlideshow(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("openAddonSlideshow")
				.setLabel(event.getAddon())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleStartTTS(LogEvent event){
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("startTTS")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getContentTypeDimension()),		sendHitValue(event.getContentType()))
				.setCustomDimension(Integer.parseInt(getMutationDimension()), 			sendHitValue(event.getMutationShortcut()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.setAll(characterCountMetric(event))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleDeleteBookmark(LogEvent event){
		// Bookmark events leave out the content type and mutation dimensions and the
		// character-count metric that the other Article events send, so they carry six dimensions.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("deleteBookmark")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.build();   sendHit(event, hitParams);}
	@Override
	public void onArticleAddBookmark(LogEvent event){
		// Carries the same six dimensions as deleteBookmark; only the action differs.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Article")
				.setAction("addBookmark")
				.setLabel(event.getArticleTitle())
				.setCustomDimension(Integer.parseInt(getIssueIdDimension()), 			sendHitValue(event.getIssueId()))
				.setCustomDimension(Integer.parseInt(getIssueDateDimension()), 			sendHitValue(event.getIssueDate()))
				.setCustomDimension(Integer.parseInt(getRessortTitleDimension()),		sendHitValue(event.getSectionTitle()))
				.setCustomDimension(Integer.parseInt(getArticleIdDimension()), 			sendHitValue(event.getNewsItemId()))
				.setCustomDimension(Integer.parseInt(getArticleTitleDimension()),		sendHitValue(event.getDisplayTitle()))
				.setCustomDimension(Integer.parseInt(getArticleTitleOnlyDimension()),	sendHitValue(event.getArticleTitle()))
				.build();   sendHit(event, hitParams);}

	@Override
	public void onShelfChangeFilter(LogEvent event) {
		// Filter changes go under "Shelf" with the chosen filter as label and no dimensions.
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Shelf")
				.setAction("changeFilter")
				.setLabel(event.getShelfChangeFilter())
				.build();
		sendHit(event, hitParams);
	}

	@Override
	public void onOpenWidgetInDashboard(LogEvent event) {
		// The action is the event's extra followed by its extra data, with no separator, and the
		// leading "" makes the + a string join. For example, extra "open" with data "Weather"
		// gives action "openWeather" and label "Weather".
		hitParams = new HitBuilders.EventBuilder()
				.setCategory("Dashboard")
				.setAction(""+event.getExtra()+event.getExtraData())
				.setLabel(event.getExtraData())
				.build();
		sendHit(event, hitParams);
	}

	/**
	 * Every dimension value is sent as the base class reports it: "(not set)" when missing.
	 */
	private String sendHitValue(String value) {
		// All dimension values in this class go through this one call, so they all get the same
		// handling of missing values from the inherited valueOrDefault.
		return valueOrDefault(value);
	}

	/**
	 * Character-count metric for an article event, or no parameters when the file size is missing.
	 */
	private Map<String, String> characterCountMetric(LogEvent event) {
		// A null or empty file size returns an empty map, which setAll in the article handlers
		// merges as nothing.
		if (TextUtils.isEmpty(event.getFileSize())) {
			return new HashMap<String, String>();
		}
		// A separate EventBuilder is used only to produce the metric entry in the builders' own
		// map format, so setAll can copy it into the caller's builder.
		return new HitBuilders.EventBuilder()
				.setCustomMetric(Integer.parseInt(getArticleCharacterCountMetric()), Float.parseFloat(event.getFileSize()))
				.build();
	}

	/**
	 * Slot getters read the resource on each call and cache nothing, so a hit with eight
	 * dimensions makes eight lookups. The strings must hold integers because every caller passes
	 * them to Integer.parseInt.
	 */
	public String getIssueIdDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_ISSUEID);}
	public String getIssueDateDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_ISSUEDATE);}
	public String getContentTypeDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_CONTENTTYPE);}
	public String getMutationDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_MUTATION);}
	public String getArticleIdDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_ARTICLEID);}
	public String getArticleTitleDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_ARTICLETITLE);}
	public String getArticleTitleOnlyDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_ARTICLETITLEONLY);}
	public String getEPaperPageNrDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_EPAPERPAGENR);}
	public String getPageNrShortDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_PAGENRSHORT);}
	public String getEPaperDoublePageDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_EPAPERDOUBLEPAGE);}
	public String getRessortTitleDimension(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_DIMENSION_RESSORTTITLE);}
	/**
	 * The metric slot is read the same way and parsed by its callers. It is looked up only when an
	 * event carries a non-empty file size.
	 */
	public String getArticleCharacterCountMetric(){return context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_METRIC_ARTICLECHARCTERCOUNT);}


}
