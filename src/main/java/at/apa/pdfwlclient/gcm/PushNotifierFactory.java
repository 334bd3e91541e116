/*
 * Dagger-style factory that creates a new PushNotifier on every get() or static provide call; no
 * instance is cached.
 */
package at.apa.pdfwlclient.gcm;

import dagger.internal.Factory;
public final class PushNotifierFactory implements Factory {
	private static final PushNotifierFactory INSTANCE = new PushNotifierFactory();

	@Override
	public PushNotifier get() {
		return createPushNotifier();
	}

	public PushNotifier createPushNotifier() {
		return new PushNotifier();
	}

	public static PushNotifier providePushNotifier() {
		return new PushNotifier();
	}
}
