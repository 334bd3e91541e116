package at.apa.pdfwlclient.gcm;

public final class PushNotifierFactory implements a.a.b_2 {
	private static final PushNotifierFactory INSTANCE = new PushNotifierFactory();

	@Override
	public PushNotifier c() {
		return createPushNotifier();
	}

	public PushNotifier createPushNotifier() {
		return new PushNotifier();
	}

	public static PushNotifier providePushNotifier() {
		return new PushNotifier();
	}
}
