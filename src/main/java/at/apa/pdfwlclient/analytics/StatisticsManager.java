/*
 * Turns tracking calls into LogEvents and fans each one out to the registered trackers; it also
 * measures how long articles, spoken articles and PDF pages stay open. initWorkers must run first:
 * it creates the timing stacks and registers one ActionDispatcher per Google Analytics id,
 * Firebase app id and OEWA offer id, plus the MPS server and, when enabled, the remote log. The
 * log methods build each LogEvent on an io thread, where its repository lookups and the dispatch
 * to trackers run, and report the outcome on the main thread. The timed handlers keep one pending
 * entry per stack, or two for a PDF spread, and log its duration when the next call arrives.
 */
package at.apa.pdfwlclient.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

import timber.log.Timber;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Stack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
/**
 * The Statistics manager handles the following workflow:
 * 1) the manager ist initiated with all "workers" who will process the LogEvents
 * 2) the manager receives the events and creates a LogEvent for each, which maps the given ids to the current appstate: eg. newsitemid to subissueid
 * 3) after the event is mapped - the manager will process them to all of the initiated workers (each with its own logInfo-logic)
 */
@SuppressLint("StaticFieldLeak")
public class StatisticsManager {

	private AppConfig localStore;
	private AppSettings settings;
	private IssueRepository repository;
	private FileStorage fileHelper;
	private DeviceHelper logHelper;

	private Context context;
	/**
	 * Trackers are keyed by their id or target name, so a repeated initWorkers call adds none
	 * twice; all kinds of ids share one key space.
	 */
	private HashMap<String, ActionDispatcher> workers;
	/**
	 * Each stack holds the currently open timed event, or the two pages of a spread for the PDF
	 * reader; the stacks stay null until initWorkers runs.
	 */
	private Stack<TimedEvent> pdfReaderStack, articleReaderStack, ttsStack;

	public StatisticsManager(Context context, IssueRepository repository, AppSettings settings, AppConfig localStore, DeviceHelper logHelper, FileStorage fileHelper) {
		this.context = context;
		this.repository = repository;
		this.settings = settings;
		this.localStore = localStore;
		this.logHelper = logHelper;
		this.fileHelper = fileHelper;
	}

	/**
	 * initializing listeners if not already initialized on this manager object
	 */
	public synchronized void initWorkers() {
		// Each piece is created only when missing, so the method can run again and only adds
		// trackers not yet present.
		if(workers == null) {
			workers = new HashMap<>();
		}
		if(pdfReaderStack == null) {
			pdfReaderStack = new Stack<>();
		}
		if(articleReaderStack == null) {
			articleReaderStack = new Stack<>();
		}
		if (ttsStack == null) {
			ttsStack = new Stack<>();
		}
		Timber.d("STATISTIC -> initStatisticWorkers");

		// Config flags only decide registration; whether a registered tracker receives a given
		// event is decided per event in sendToWorkers from the user settings.
		if(localStore.isLoggingGoogleAnalyticsActive()) {
			if(getGoogleAnalyticsIds()!=null) {
				String ids[] = getGoogleAnalyticsIds();
				//if there are multiple ids - for every one should be a worker initialized
				for(String id: ids) {
					if(!workers.containsKey(id)) {
						workers.put(id, new GoogleAnalyticsTracker(context, id));
					}
				}
			} else {
				Timber.w("#Statistic - google_analytics.xml under res/values not found");
			}
		}

		if (localStore.isLoggingFirebaseAnalyticsActive()) {
			String appId = getGoogleAppId();
			if (!TextUtils.isEmpty(appId)) {
				if (!workers.containsKey(appId)) {
					workers.put(appId, new FirebaseTracker(context, appId));
				}
			}
		}

		if (localStore.isLoggingOewaActive()) {
			String offerId = localStore.getLoggingOewaOfferIdentifier();
			if (!TextUtils.isEmpty(offerId)) {
				if(!workers.containsKey(offerId)) {
					workers.put(offerId, new OewaTracker(context, offerId));
				}
			}
		}

		// The MPS server tracker is registered without any config flag.
		String mpsKey = TrackingTarget.MPS_SERVER_STATISTIC.name();
		if(!workers.containsKey(mpsKey)) {
			workers.put(mpsKey, new MpsServerTracker(context, mpsKey, repository, settings));
		}

		// Init RemoteLog
		initRemoteLog();
	}

	public void logEvent(TrackingEvent source) {
		dispatchLogEvent(source, null, null);
	}
	public void logEventWithParams(TrackingEvent source, HashMap<TrackingKey, String>logParams) {
		dispatchLogEvent(source, logParams, null);
	}

	public void logEventFromActivity(TrackingEvent source, Activity activity) {
		dispatchLogEvent(source, null, activity);
	}

	/**
	 * Because of subscribeOn, map runs createLogEvent on the io scheduler, so the synchronous
	 * repository lookups and the tracker dispatch stay off the main thread; observeOn moves only
	 * the result or error callback to the main thread. Any exception thrown while building or
	 * dispatching ends in logCreateError instead of reaching the caller.
	 */
	private void dispatchLogEvent(final TrackingEvent source, final HashMap<TrackingKey, String> logParams, final Activity activity) {
		Single.just(source)
		  .map(trackingEvent -> createLogEvent(logParams, source, activity, trackingEvent))
		  .subscribeOn(Schedulers.io())
		  .unsubscribeOn(Schedulers.io())
		  .observeOn(AndroidSchedulers.mainThread())
		  .subscribe(StatisticsManager::logCreated, StatisticsManager::logCreateError);
	}

	/**
	 * source1 and trackingEvent carry the same value, since the Single starts from source. The
	 * event is dispatched to the trackers before it is returned to the stream.
	 */
	private LogEvent createLogEvent(HashMap logParams, TrackingEvent source1, Activity activity, TrackingEvent trackingEvent) throws Exception {
		LogEvent logEvent = new LogEvent(repository, fileHelper);
		if (logParams != null) {
			logEvent.setSourceWithParams(source1, logParams);
		} else {
			logEvent.setSource(source1);
		}
		if (activity != null) {
			logEvent.setActivity(activity);
		}
		sendToWorkers(logEvent);
		return logEvent;
	}

	private static void logCreated(LogEvent logEvent) throws Exception {
		Timber.d("createLogEvent: %s", logEvent.getSource());
	}

	private static void logCreateError(Throwable throwable) throws Exception {
		Timber.e(throwable, "createLogEvent error: %s", throwable.getMessage());
	}

	/**
	 * Send the event to all listeners initialized for this manager object
	 * @param event The event thats is send to the listeners
	 */
	private void sendToWorkers(LogEvent event) {
		ActionDispatcher[] snapshot;
		// The worker map is copied under the same monitor that initWorkers and initRemoteLog hold,
		// so dispatch runs unlocked while the map may change. The lock is reentrant, so calling
		// the synchronized initWorkers here is allowed.
		synchronized (this) {
			if(workers==null) {
				initWorkers();
			}
			snapshot = workers.values().toArray(new ActionDispatcher[0]);
		}
		for(ActionDispatcher dispatcher: snapshot) {
			// Google Analytics, Firebase and OEWA need their user setting and, when the config
			// enables DSGVO, accepted consent. MPS and remote log trackers get every event, and
			// any other dispatcher type is skipped.
			if(dispatcher instanceof GoogleAnalyticsTracker && settings.isGoogleAnalyticsEnabled() && (!localStore.isDsgvoEnabled() || settings.isDsgvoAccepted())) {
				dispatcher.dispatch(event, dispatcher);
			}else if(dispatcher instanceof FirebaseTracker && settings.isFirebaseAnalyticsEnabled() && (!localStore.isDsgvoEnabled() || settings.isDsgvoAccepted())) {
				dispatcher.dispatch(event, dispatcher);
			}else if(dispatcher instanceof OewaTracker && settings.isOewaTrackingEnabled() && (!localStore.isDsgvoEnabled() || settings.isDsgvoAccepted())) {
				dispatcher.dispatch(event, dispatcher);
			}
			else if(dispatcher instanceof MpsServerTracker) {
				dispatcher.dispatch(event, dispatcher);
			}
			else if (dispatcher instanceof RemoteLogTracker) {
				dispatcher.dispatch(event, dispatcher);
			}

		}
	}

	public Context getContext() {
		return context;
	}

	public String[] getGoogleAnalyticsIds() {
		String ids ;
		// Debuggable builds whose package name ends in "_test" read the test id resource and
		// return null when it is empty. Otherwise the live ids are split at ";", so "A;B" gives
		// two ids, and an empty string gives null.
		if(APAWlApp.isDebuggable() && getContext().getPackageName().endsWith("_test")) {	//testing -> select test ga id
			ids = context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_IDS_TEST);
			if(ids.equals("")) {
				return null;
			}
		} else {
			ids = context.getResources().getString(R.string.LOGGING_GOOGLE_ANALYTICS_IDS);
		}
		if(ids.length() > 0) {
			return ids.split(";");
		}
		return null;
	}

	private String getGoogleAppId() {
		return context.getResources().getString(R.string.google_app_id);
	}

	/**
	 * Adds or removes the remote log tracker to match the current setting. It reads workers
	 * directly, so initWorkers must have created the map first.
	 */
	public synchronized void initRemoteLog() {
		String tag = TrackingTarget.REMOTE_LOG.name();
		if (settings.isRemoteLoggingEnabled()) {
			if (!workers.containsKey(tag)) {
				workers.put(tag, new RemoteLogTracker(context, tag, repository, localStore, logHelper, settings));
			}
		} else {
			if (workers.containsKey(tag)) {
				workers.remove(tag);
			}
		}
	}

	/**
	 * Flushes the open article, if any, then optionally starts timing the new one. The duration is
	 * elapsed milliseconds divided by 1000, so an article opened 12,500 ms ago logs 12.5 seconds,
	 * sent with the stored issue, page and news item ids. With addEventAfterSending false the
	 * method only flushes and never touches timedEvent, which may then be null; the stack must
	 * exist, so initWorkers comes first.
	 */
	public void handleTimedArticleReader(TimedEvent timedEvent, boolean addEventAfterSending) {
		if(!articleReaderStack.empty()) {

			double articleTime = (System.currentTimeMillis() - articleReaderStack.peek().getStartTime());
			articleTime = articleTime / 1000;

			TimedEvent loggedTimedEvent = articleReaderStack.pop();

			HashMap<TrackingKey, String> logParams = AnalyticsParams.of(TrackingKey.issueId, loggedTimedEvent.getIssueId(), TrackingKey.duration, articleTime, TrackingKey.page, loggedTimedEvent.getPageId(), TrackingKey.newsitem, loggedTimedEvent.getNewsItemId());

			Timber.d( "timedEvent -> send %s: %s with time %s", loggedTimedEvent.getEventType(), loggedTimedEvent.getNewsItemId(), articleTime);

			logEventWithParams(loggedTimedEvent.getEventType(), logParams);

			// The stack should hold at most one entry, so any remainder is dropped unsent.
			if(!articleReaderStack.empty()) {
				Timber.w( "timedEvent -> timedLogEventsArticleReader-Stack not empty after sending -> clear!");
				articleReaderStack.clear();
			}
		}
		if(addEventAfterSending) {
			timedEvent.setStartTime( System.currentTimeMillis() );
			articleReaderStack.push(timedEvent);
			Timber.d( "timedEvent -> added %s: %s", timedEvent.getEventType(), timedEvent.getNewsItemId());
		}
		Timber.d( "timedEvent -> size of timedLogEventsArticleReader-Stack=%s", articleReaderStack.size());
	}

	/**
	 * Same flow as handleTimedArticleReader on a separate stack for spoken articles, so reading
	 * and listening are timed independently.
	 */
	public void handleTimedArticleTts(TimedEvent timedEvent, boolean addEventAfterSending) {
		if(!ttsStack.empty()) {

			double articleTime = (System.currentTimeMillis() - ttsStack.peek().getStartTime());
			articleTime = articleTime / 1000;

			TimedEvent loggedTimedEvent = ttsStack.pop();

			HashMap<TrackingKey, String> logParams = AnalyticsParams.of(TrackingKey.issueId, loggedTimedEvent.getIssueId(), TrackingKey.duration, articleTime,
					TrackingKey.page, loggedTimedEvent.getPageId(), TrackingKey.newsitem, loggedTimedEvent.getNewsItemId());

			Timber.d( "timedEvent -> send %s: %s with time %s", loggedTimedEvent.getEventType(), loggedTimedEvent.getNewsItemId(), articleTime);

			logEventWithParams(loggedTimedEvent.getEventType(), logParams);

			if(!ttsStack.empty()) {
				Timber.w( "timedEvent -> timedLogEventsArticleTTS-Stack not empty after sending -> clear!");
				ttsStack.clear();
			}
		}
		if(addEventAfterSending) {
			timedEvent.setStartTime( System.currentTimeMillis() );
			ttsStack.push(timedEvent);
			Timber.d( "timedEvent -> added %s: %s", timedEvent.getEventType(), timedEvent.getNewsItemId());
		}
		Timber.d( "timedEvent -> size of timedLogEventsArticleTTS-Stack=%s", ttsStack.size());
	}


	/**
	 * Flushes the open page or spread, then optionally starts timing timedEventOne and, if given,
	 * timedEventTwo with one shared start time. One entry logs the full time; two entries each log
	 * half, so 30 s on a spread logs 15 s per page, with the second-pushed page first. With more
	 * than two entries nothing is sent and the stack is cleared.
	 */
	public void handleTimedPdfReader(TimedEvent timedEventOne, TimedEvent timedEventTwo, boolean addEventAfterSending) {
		if(!pdfReaderStack.empty()) {
			if(pdfReaderStack.size() == 1) {

				double pageTime = (System.currentTimeMillis() - pdfReaderStack.peek().getStartTime());
				pageTime = pageTime / 1000;

				TimedEvent loggedTimedEvent = pdfReaderStack.pop();

				HashMap<TrackingKey, String> logParams = AnalyticsParams.of(TrackingKey.issueId, loggedTimedEvent.getIssueId(), TrackingKey.duration, pageTime, TrackingKey.page, loggedTimedEvent.getPageId(), TrackingKey.isdoublepage, String.valueOf(loggedTimedEvent.isDoublePage()));

				Timber.d( "timedEvent -> send %s: %s with time %s", loggedTimedEvent.getEventType(), loggedTimedEvent.getPageId(), pageTime);

				logEventWithParams(loggedTimedEvent.getEventType(), logParams);
			}else if(pdfReaderStack.size() == 2) {

				// Both pages were pushed with the same start time, so the top entry's time covers
				// the whole spread.
				double pageTime = (System.currentTimeMillis() - pdfReaderStack.peek().getStartTime());
				pageTime = pageTime / 1000;
				pageTime = pageTime / 2; 	// the time is split between both pages

				TimedEvent loggedTimedEvent = pdfReaderStack.pop();
				HashMap<TrackingKey, String> logParams = AnalyticsParams.of(TrackingKey.issueId, loggedTimedEvent.getIssueId(), TrackingKey.duration, pageTime, TrackingKey.page, loggedTimedEvent.getPageId(), TrackingKey.isdoublepage, String.valueOf(loggedTimedEvent.isDoublePage()));
				Timber.d( "timedEvent -> send %s: %s with (halfed!) time %s", loggedTimedEvent.getEventType(),loggedTimedEvent.getPageId(), pageTime);
				logEventWithParams(loggedTimedEvent.getEventType(), logParams);

				loggedTimedEvent = pdfReaderStack.pop();
				logParams = AnalyticsParams.of(TrackingKey.issueId, loggedTimedEvent.getIssueId(), TrackingKey.duration, pageTime, TrackingKey.page, loggedTimedEvent.getPageId(), TrackingKey.isdoublepage, String.valueOf(loggedTimedEvent.isDoublePage()));

				Timber.d( "timedEvent -> send %s: %s with (halfed!) time %s", loggedTimedEvent.getEventType(), loggedTimedEvent.getPageId(), pageTime);

				logEventWithParams(loggedTimedEvent.getEventType(), logParams);
			}

			if(!pdfReaderStack.empty()) {
				Timber.w( "timedEvent -> timedLogEventsPdfReader-Stack not empty after sending -> clear!");
				pdfReaderStack.clear();
			}
		}
		if(addEventAfterSending) {
			long startTime = System.currentTimeMillis();
			timedEventOne.setStartTime( startTime );
			pdfReaderStack.push(timedEventOne);
			Timber.d( "timedEvent -> added %s: %s", timedEventOne.getEventType(), timedEventOne.getPageId());
			if(timedEventTwo!=null) {
				// Sharing startTime keeps the two pages' durations equal when they are halved
				// later.
				timedEventTwo.setStartTime( startTime );
				pdfReaderStack.push(timedEventTwo);
				Timber.d( "timedEvent -> added %s: %s", timedEventTwo.getEventType(), timedEventTwo.getPageId());
			}
		}
		Timber.d( "timedEvent -> size of timedLogEventsPdfReader-Stack=%s", pdfReaderStack.size());
	}
}
