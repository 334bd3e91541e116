/*
 * Does the work of one item download when the Observable from ContentDownloadManager.download is
 * subscribed. It makes a blocking HTTP call, writes the body to a zip file, unpacks it into the
 * group's directory, deletes the zip and, unless the group was stopped, parses the files and emits
 * one DownloadResult. Failures go to the emitter as typed exceptions, which ItemObserver tells
 * apart, and the finally block always releases the sink and the response.
 */
package at.apa.pdfwlclient.apacontentloader.download;

import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderException;
import at.apa.pdfwlclient.apacontentloader.models.DownloadResult;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;

import okio.BufferedSink;
import okio.Okio;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipException;

import timber.log.Timber;
import okhttp3.Request;
import okhttp3.Response;

class ZipDownloadSource implements ObservableOnSubscribe<DownloadResult> {

    final ContentDownloadManager manager;
    final LoadableItem link;

    ZipDownloadSource(ContentDownloadManager manager, LoadableItem link){
        this.manager = manager;
        this.link = link;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadResult> emitter) throws Exception {

        // A subscriber that has already disposed gets no request.
        if (emitter.isDisposed()) {

            return;
        }

        final String logIdentifier = link.getGroupId() + "/" + link.getItemId();

        Timber.v("----------- Download: %s -----------------------------", logIdentifier);
        Timber.v("From url: %s", link.getUrl());

        Response response = null;
        BufferedSink bufferedSink = null;

        try {
            Request request = new Request.Builder().url(link.getUrl()).build();

            response = manager.httpClient.newCall(request).execute();

            // A non-2xx status turns into a ResponseException carrying the item and the HTTP code,
            // which ItemObserver uses to treat 403 and 410 as an invalid link.
            if (!response.isSuccessful()) {

                Timber.w("response not sucessful: %s", response.message());
                emitter.onError(new ResponseException(response.message(), link, response.code()));

                return;
            }

            // The length is read before the body is consumed. OkHttp reports -1 when the server
            // does not send a length.
            final Long length = response.body().contentLength();

            List<String> segments = response.request().url().pathSegments();
            // The name comes from the last URL path segment. For example, a path ending in
            // "/x/a.zip" gives the name "attachment;filename=a.zip".
            String filename = "attachment;filename=" + segments.get(segments.size() - 1);

            final File ZIP_FILE = new File(manager.unzipper.getDownloadDir(), filename);

            Timber.v("Saving zip to: %s", ZIP_FILE);

            bufferedSink = Okio.buffer(Okio.sink(ZIP_FILE));
            bufferedSink.writeAll(response.body().source());
            // The sink is closed before unpacking, so the whole archive is flushed to disk first.
            bufferedSink.close();

            Timber.v("Unzipping from: %s", ZIP_FILE);

            manager.unzipper.unzip(ZIP_FILE, manager.unzipper.getIssueDownloadDir(link.getGroupId()));

            Timber.v("Delete finished = %s - %s", ZIP_FILE.delete(), ZIP_FILE);

            // The check comes after unpacking. A stopped group keeps its extracted files, but they
            // are not parsed and no result is emitted, only completion.
            if (manager.isStopped(link.getGroupId())) {

                Timber.w("Download stopped - do not parse xmls of item: %s", logIdentifier);

            } else {

                manager.processFile(link, manager.unzipper.getIssueDownloadDir(link.getGroupId()));

                DownloadResult result = new DownloadResult(link, length, response.code());
                emitter.onNext(result);
            }

            emitter.onComplete();

        } catch (ZipException e) {

            // Corrupt archives are wrapped with the item, so that ItemObserver can flag that
            // item's group.
            emitter.onError(new ContentLoaderException("error", e, link));

        } catch (FileNotFoundException fileNotFoundException) {

            Timber.e("File not found, can't parse %s \n%s", logIdentifier, fileNotFoundException);
            emitter.onError(fileNotFoundException);

        } catch (Exception exception) {

            Timber.e(exception, "downloadFileAndUnzip Error: %s \n%s", logIdentifier, exception);

            // An error is emitted only while the subscriber is still attached. In RxJava, an error
            // emitted after disposal would go to the global error handler.
            if (!emitter.isDisposed()) {

                emitter.onError(exception);
            }

        } finally {

            // This closes the sink when an exception was thrown before the normal close.
            if (bufferedSink != null) {

                try {
                    bufferedSink.close();

                } catch (IOException e) {

                    Timber.e(e);
                }
            }

            if (response != null) {

                // Closing the response frees its connection on every path, including early returns
                // and errors.
                response.close();
            }
        }
    }
}
