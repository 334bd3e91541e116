package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
/**
 * Presenter für die Slideshow
 */
public class SlideshowPresenter extends BasePresenter<SlideshowView> {

    ContentDownloader remote;
    private FileStorage fileStorage;

    private IssueModelDatabaseHelper database;
    private Disposable subscription;

    public SlideshowPresenter(ContentDownloader remote,
                              IssueModelDatabaseHelper appDatabaseHelper,
                              FileStorage fileStorage) {
        this.database = appDatabaseHelper;
        this.remote = remote;
        this.fileStorage = fileStorage;
    }


    /**
     * Methode zum Laden einer Slideshow, die eine Liste der Bild-Daten enthält
     *
     * @param addOnId das ID des AddOns, auf Basis der die Slideshow geladen wird
     * @param issueId das ID der Ausgabe
     */
    public void loadSlideshow(String addOnId, String issueId) {
        // Throws unless attachView has run, so callers attach first.
        checkViewAttached();
        getView().showProgress();
        // The previous subscription is handed to dispose before the field is overwritten by the
        // new chain.
        IssueMenuController.dispose(subscription);
        // The download consumer is passed ahead of the parsing one, and the parsing one reads the
        // add-on's XML file from disk.
        subscription = database.getAddOnByIdAsync(addOnId, issueId)
                .doOnNext(new StoreAddOnConsumer(this))
                .doOnNext(new SaveImagesConsumer(this))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadSubscriber(this));
        disposables.add(subscription);
    }

    /**
     * Parsen der Images-Daten für Slideshow
     *
     * @param addOn das AddOn, für das die Bild-Daten für die Slideshow parst
     */
    public ArrayList<SlideshowImage> parseImages(AddOn addOn) {
        // Never returns null. images is replaced only after parse returns, so any failure leaves
        // the empty list.
        ArrayList<SlideshowImage> images = new ArrayList<>();
        String rssXmlLocalPath =
                fileStorage.getIssueDownloadDir(addOn.getOwningIssueId()) +
                        File.separator + addOn.getDirectory() +
                        File.separator + addOn.getFilename();
        File rssXml = new File(rssXmlLocalPath);

        // A missing file is only logged. parse then throws, and the catch below returns the empty
        // list.
        if (!rssXml.exists()) {
            Timber.e("parseSlideShowImages: rssXml does not exist: %s",
                    rssXml.getAbsolutePath());
        }

        /* Create XML parser for parsing rss xml file. */
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // Element names are read as local names, which only a namespace-aware parser fills in.
            factory.setNamespaceAware(true);
            final SAXParser parser = factory.newSAXParser();
            final XMLReader xmlreader = parser.getXMLReader();

            // Do not resolve external entities
            try {
                // External entity resolution is switched off. A parser that rejects these features
                // still parses, with its own defaults.
                xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // the parser does not support these features
            }

            SlideshowXmlHandler rssHandler = new SlideshowXmlHandler(this);

            // Set the ContentHandler.
            xmlreader.setContentHandler(rssHandler);

            // Parse the RSS feed.
            xmlreader.parse("file://" + rssXml.getAbsolutePath());
            images = rssHandler.getImages();

            Timber.d("parseSlideShowImages completed");
        } catch (Exception e) {
            Timber.w(e, "Loading slideshowimages failed");
        }
        return images;
    }
}
