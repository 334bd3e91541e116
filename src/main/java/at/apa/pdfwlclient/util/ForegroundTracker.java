package at.apa.pdfwlclient.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Derives a foreground/background state from activity lifecycle callbacks, keyed by activity
 * class. App listeners are told only when that state changes.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

	private static ForegroundTracker instance = new ForegroundTracker();

	/**
	 * -1 until register is called, then 1. At 1 every activity class is monitored.
	 */
	private static int registrationState = -1;

	//Activities the tracker should monitor
	private static ArrayList<Class<? extends Activity>> monitoredActivities = new ArrayList<>();

	//Listeners which listen to activity state changes
	private static Map<Class<? extends Activity>, HashSet<ActivityCallback>> listeners = new HashMap<>();

	//Listeners which listen to changes of application state
	private static List<AppLifecycleListener> callbacks = new ArrayList<>();

	//Last known states of activities
	private static Map<Class<? extends Activity>, Enum<LifecycleEvent>> lastStates = new HashMap<>();

	//Last known state of the application
	private static AppState currentState;

	private ForegroundTracker() {

	}

	public static ForegroundTracker getInstance() {
		// instance is assigned at class load and never reassigned in this class.
		if(instance != null) {
			return instance;
		} else {
			return new ForegroundTracker();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		onLifecycleEvent(LifecycleEvent.CREATED, activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		onLifecycleEvent(LifecycleEvent.STARTED, activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		onLifecycleEvent(LifecycleEvent.RESUMED, activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		onLifecycleEvent(LifecycleEvent.PAUSED, activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		onLifecycleEvent(LifecycleEvent.STOPPED, activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		onLifecycleEvent(LifecycleEvent.DESTROYED, activity);
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// Intentionally left blank
	}

	/**
	 * Listeners are appended, so registering one twice notifies it twice. After this call all
	 * activities count as monitored.
	 */
	public static void register(AppLifecycleListener... lifecycleCallbacks) {
		Collections.addAll(callbacks, lifecycleCallbacks);
		registrationState = 1;
	}

	private void onLifecycleEvent(Enum<LifecycleEvent> event, Activity activity) {

		//Record current state
		if(isMonitored(activity)) {
			// Only monitored classes update lastStates. Per-class listeners are notified either
			// way.
			recordActivity(event, activity);
		}

		//Notify interested parties about lifecycle event
		notifyListeners(event, activity);

		//Notify interested parties about possible state change
		AppState updatedState = resolveState(activity);
		// currentState starts null, so the first event always notifies. After that only real
		// changes do.
		if(currentState != updatedState) {
			notifyForegroundChange(updatedState);
		}
		currentState = updatedState;
	}

	/**
	 * Checks if given activity should be monitored
	 * @return true if activity should be monitored
	 */
	private boolean isMonitored(Activity activity) {
		return (registrationState == 1) || monitoredActivities.contains(activity.getClass());
	}

	/**
	 * Resolves the current state of the application
	 */
	private AppState resolveState(Activity activity) {

		// States are stored per class, so two instances of one activity share an entry and the
		// latest event wins. PAUSED matches neither branch and falls through to FOREGROUND, so
		// switching activities never reads as background.
		if(lastStates.containsKey(activity.getClass())) {
			if(lastStates.get(activity.getClass()).equals(LifecycleEvent.CREATED) || lastStates.get(activity.getClass()).equals(LifecycleEvent.STARTED) ||
					lastStates.get(activity.getClass()).equals(LifecycleEvent.RESUMED)) {
				return AppState.FOREGROUND;
			} else if(lastStates.get(activity.getClass()).equals(LifecycleEvent.DESTROYED) || lastStates.get(activity.getClass()).equals(LifecycleEvent.STOPPED)) {

				// A stopped or destroyed class means background only if no other tracked class is
				// still created, started or resumed.
				for(Map.Entry<Class<? extends Activity>, Enum<LifecycleEvent>> entry : lastStates.entrySet()) {
					if(entry.getValue().equals(LifecycleEvent.CREATED) || entry.getValue().equals(LifecycleEvent.STARTED) ||
							entry.getValue().equals(LifecycleEvent.RESUMED)) {
						return AppState.FOREGROUND;
					}
				}

				return AppState.BACKGROUND;

			}
		}
		// A class with no recorded state counts as foreground.
		return AppState.FOREGROUND;
	}


	/**
	 * Records the lifecycle event for given activity
	 */
	private void recordActivity(Enum<LifecycleEvent> event, Activity activity) {

		// Keeps each class listed once.
		if(!monitoredActivities.contains(activity.getClass())) {
			monitoredActivities.add(activity.getClass());
		}

		lastStates.put(activity.getClass(), event);
	}


	/**
	 * Notifies listeners that listen to current lifecycle event of activity
	 */
	private void notifyListeners(Enum<LifecycleEvent> event, Activity activity) {
		for(Map.Entry<Class<? extends Activity>, HashSet<ActivityCallback>> entry : listeners.entrySet()) {
			Class<? extends Activity> clazz = entry.getKey();
			// Exact class match: a listener for a superclass does not hear its subclasses.
			if(activity.getClass().equals(clazz)) {
				for(ActivityCallback callback : entry.getValue()) {
					callback.onActivityEvent(event, activity);
				}
			}
		}
	}

	/**
	 * Will notify application-wide listeners about the change of state of the application
	 */
	private void notifyForegroundChange(AppState appState) {
		for(AppLifecycleListener activity : callbacks) {
			activity.onAppStateChanged(appState);
		}
	}
}
