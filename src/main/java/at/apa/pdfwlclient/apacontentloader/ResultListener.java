/*
 * Callback that the ContentLoader uses to report service events as results.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;

public interface ResultListener {

     void onResult(ServiceEvent event);

}
