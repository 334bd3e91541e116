/*
 * Prints an article in one of two ways, chosen by platform level. From KitKat on, the system print
 * service gets an adapter built from the article's WebView. On older versions the downloaded HTML
 * file is read, each linked print stylesheet is inlined, and the result is written to a temporary
 * file next to the original. That file is then handed to PrintDialogActivity. Alert dialogs cover
 * the cases of a non-printable article or a missing file. Each successful path logs an
 * ArticlePrint tracking event with the issue and item ids.
 */
package at.apa.pdfwlclient.ui.htmlreader.print;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.FileStorage;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class ArticlePrinter{

	/**
	 * Receives the ArticlePrint tracking events.
	 */
	private StatisticsManager dataSource;
	/**
	 * Supplies the issue download directories used to find the article and stylesheet files.
	 */
	private FileStorage fileStorage;

	// Construct new Printer Object
	public ArticlePrinter(StatisticsManager dataSource, FileStorage fileStorage) {
		this.dataSource = dataSource;
		this.fileStorage = fileStorage;
	}

	public void print(Activity activity, boolean isPrintable, WebView webView, NewsItem newsItem) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Timber.d("print document %s with print api", newsItem.getTitle());
			// Get a print manager instance
			PrintManager printManager = (PrintManager) activity
					.getSystemService(Context.PRINT_SERVICE);

			// Joins the page title and article title, e.g. "Daily" and "Weather" give "Daily -
			// Weather".
			String jobName = webView.getTitle() + " - " + newsItem.getTitle();
			// Default PrintAttributes leave paper size and margins to the print service.
			printManager.print(jobName, getPrintAdapter(jobName,webView), new PrintAttributes.Builder().build());
			 dataSource.logEventWithParams(TrackingEvent.ArticlePrint,
					 AnalyticsParams.of(TrackingKey.issueId, newsItem.getOwningIssueId(),
					 		TrackingKey.newsitem, newsItem.getId()));
		} else {
			Timber.d("open google cloud window for printing");
			// A caller-reported non-printable article only gets the "not possible" alert.
			if (isPrintable) {
				NewsItem currentNewsItem = newsItem;
				File f = null;

                // The path is built as downloads dir / issue id / item directory / html file name.
                // A null item leaves f null and leads to the "nothing to print" alert.
                if (currentNewsItem != null) {
					// Path of the article's html file
					String path = fileStorage.getIssuesDownloadDir() + File.separator
							+ currentNewsItem.getOwningIssueId() + File.separator
							+ currentNewsItem.getDirectory() + File.separator
							+ currentNewsItem.getHtml();
					f = new File(path);
				}

				// If File exists load html
				Uri localUri;
				if (f != null && f.exists()) {
					try {
						// Parse the html file as UTF-8
						Document doc = Jsoup.parse(f, "UTF-8");

						Timber.d("#print inject css, BEFORE:" + doc.outerHtml());

						// Replace linked print stylesheets with inline style elements
						Elements links = doc.select("link[id=printcss]");
						for (Element link : links) {
							String cssurl = link.attr("href");
							Element css = new Element(Tag.valueOf("style"), "");
							css.appendText("/* " + cssurl + " */");

							// The href is resolved against the article's own directory after
							// removing a "?v=" plus digits suffix, e.g. "print.css?v=42" becomes
							// "print.css", so the local file name matches.
							File file = new File(fileStorage.getIssueDownloadDir(currentNewsItem.getOwningIssueId())
									+ File.separator + currentNewsItem.getDirectory() + File.separator + cssurl.replaceAll("\\?v=[0-9]*", ""));

							// A missing stylesheet throws FileNotFoundException, which aborts the
							// whole injection. The catch below then falls back to the unmodified
							// original file.
							FileInputStream fis = new FileInputStream(file);
							BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

							StringBuilder sb = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null) {
								sb.append(line).append("\n");
							}
							reader.close();
							fis.close();

							css.appendText(sb.toString());
							link.replaceWith(css);
						}

						// The rewritten page is saved as temp_print.html in the same folder as the
						// original, so its relative references resolve against the same directory.
						File target = new File(fileStorage.getIssueDownloadDir(currentNewsItem.getOwningIssueId())
								+ File.separator + currentNewsItem.getDirectory() + File.separator + "temp_print.html");

						BufferedWriter bw = null;
						try {
							// Writes through a 16 KB buffer.
							bw = new BufferedWriter(new FileWriter(target), 16384);
							bw.write(doc.outerHtml());
							bw.flush();
						} finally {
							try {
								bw.close();
							} catch (Exception e) {
							}
						}

						localUri = Uri.fromFile(target);
						Timber.d("#print inject css, AFTER:" + doc.outerHtml());

					} catch (IOException e) {
						Timber.e("Error while injecting css: "+e.getLocalizedMessage());
						localUri = Uri.fromFile(f);
					}
					// Open the print dialog with the prepared html file
					Intent printerDialogIntent = new Intent(activity,
							PrintDialogActivity.class);
					// The file URI, its text/html type and the "title" extra travel in the intent
					// that PrintDialogActivity keeps.
					printerDialogIntent.setDataAndType(localUri, "text/html");
					printerDialogIntent.putExtra("title", currentNewsItem.getTitle());
					// Starting Activity
					activity.startActivity(printerDialogIntent);

					dataSource.logEventWithParams(TrackingEvent.ArticlePrint,
							AnalyticsParams.of(TrackingKey.issueId, currentNewsItem.getOwningIssueId(),
									TrackingKey.newsitem, currentNewsItem.getId()));
				} else {
					new AlertDialog.Builder(activity)
					.setMessage(R.string.htmlreader_printing_nothing_to_print)
					.setPositiveButton(android.R.string.ok, new NothingToPrintClickListener(this)).show();
				}
			} else {
				new AlertDialog.Builder(activity)
				.setMessage(R.string.htmlreader_printing_notpossible_text)
				.setPositiveButton(android.R.string.ok, new PrintNotPossibleClickListener(this)).show();
			}
		}
	}

	/**
	 * Lollipop and later use the overload that takes the job name, and KitKat uses the no-argument
	 * one. Below KitKat it returns null, but print only calls it from KitKat on.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private PrintDocumentAdapter getPrintAdapter(String name, WebView view) {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				? view.createPrintDocumentAdapter(name)
				: android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.createPrintDocumentAdapter() : null;
	}
}
