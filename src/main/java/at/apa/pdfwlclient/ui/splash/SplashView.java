package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.ui.MvpView;

/**
 * Mvp wrapper for Splash module
 *
 * The container activity must implement this interface so the presenter can 
 * perform operations on it.
 */
public interface SplashView extends MvpView {

	/**
	 * Called when the device id call has completed.
	 */
    void onDeviceIdCall();

    /**
     * Called after the init call finishes or when it is skipped.
     */
    void onInitCall();

    /**
     * Called when the next step is loading filter data or opening MainActivity.
     */
    void onStartScreenRequired();
    
    /**
     * Receives the available filter data and proceeds with the main activity.
     * @param filterData The available filter data
     */
	void onFilterDataReceived(AvailableFilterData filterData);
	
	/**
	 * Handles an error of the start procedure.
	 * 
	 * @param exception The error that occurred
	 */
    void onInitError(Exception exception);
}
