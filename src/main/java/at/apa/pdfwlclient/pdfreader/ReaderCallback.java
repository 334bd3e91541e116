package at.apa.pdfwlclient.pdfreader;

/**
 * Told by an APAReaderController once it has its size, so the pager adapter can scroll a double
 * page to the side it should show.
 */
public interface ReaderCallback {

    void onReaderControllerOpened(APAReaderController controller);
}
