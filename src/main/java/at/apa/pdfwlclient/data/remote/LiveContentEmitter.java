package at.apa.pdfwlclient.data.remote;

import at.apa.pdfwlclient.data.model.LiveContent;

import io.reactivex.i_2;
import io.reactivex.j_2;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the live content URL from AppConfig, downloads and parses it, then emits one LiveContent
 * followed by completion.
 */
class LiveContentEmitter implements j_2<LiveContent> {
    final ContentDownloader downloader;

    LiveContentEmitter(ContentDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void a(i_2<LiveContent> e) throws Exception {
        try {
            String liveContentUrl = downloader.localDataSource.getLiveContentUrl();
            ByteBuffer buffer = downloader.downloadLiveContent(liveContentUrl);
            LiveContent liveContent = new LiveContent();
            liveContent.parseLiveContentXml(downloader.context, downloader.fileManager, buffer, liveContentUrl);
            e.a(liveContent);
            e.a();
        } catch (IOException e1) {
            e.a(new RuntimeException("Error while parsing Livecontent", e1));
        }
    }
}
