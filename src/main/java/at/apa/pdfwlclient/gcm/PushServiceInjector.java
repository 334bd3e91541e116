/*
 * Static setters that assign each injected collaborator straight into MyFirebaseMessagingService's
 * package-private fields, one setter per field. Nothing here checks for null or for being called
 * twice, so a later call overwrites the earlier value.
 */
package at.apa.pdfwlclient.gcm;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;

public final class PushServiceInjector {

	public static void setPushRepository(MyFirebaseMessagingService service, IssueRepository pushRepository) {
		service.pushRepository = pushRepository;
	}

	public static void setSettingsStore(MyFirebaseMessagingService service, AppConfig settingsStore) {
		service.settingsStore = settingsStore;
	}

	public static void setUserPreferences(MyFirebaseMessagingService service, AppSettings userPreferences) {
		service.userPreferences = userPreferences;
	}

	public static void setPushEventTracker(MyFirebaseMessagingService service, StatisticsManager pushEventTracker) {
		service.pushEventTracker = pushEventTracker;
	}

	/**
	 * The notifier set here is what handlePushMessage uses to show notifications.
	 */
	public static void setPushNotifier(MyFirebaseMessagingService service, PushNotifier pushNotifier) {
		service.pushNotifier = pushNotifier;
	}
}
