/*
 * Turns the blocking live content download into a Flowable. On subscription it downloads the URL
 * configured in AppConfig, parses it into a LiveContent, emits that single item and completes. An
 * IOException is wrapped in a RuntimeException and passed to onError; other exceptions leave
 * subscribe, and Flowable.create routes them to onError.
 */
package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.LiveContent;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.IOException;
import java.nio.ByteBuffer;

class LiveContentEmitter implements FlowableOnSubscribe<LiveContent> {
    final ContentDownloader downloader;

    LiveContentEmitter(ContentDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void subscribe(FlowableEmitter<LiveContent> e) throws Exception {
        try {
            String liveContentUrl = downloader.localDataSource.getLiveContentUrl();
            ByteBuffer buffer = downloader.downloadLiveContent(liveContentUrl);
            LiveContent liveContent = new LiveContent();
            liveContent.parseLiveContentXml(downloader.context, downloader.fileManager, buffer, liveContentUrl);
            e.onNext(liveContent);
            e.onComplete();
        } catch (IOException e1) {
            e.onError(new RuntimeException("Error while parsing Livecontent", e1));
        }
    }
}
