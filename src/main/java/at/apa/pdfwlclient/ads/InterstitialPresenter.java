package at.apa.pdfwlclient.ads;

/**
 * Base class for the interstitial presenters of the different ad frameworks.
 */
public abstract class InterstitialPresenter {

	protected String adUnit;
	
	/**
	 * load prepares an ad, show displays it, release drops held references.
	 */
	public abstract void load();
	public abstract void show();
	public abstract void release();
}
