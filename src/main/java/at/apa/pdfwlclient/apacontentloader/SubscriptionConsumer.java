package at.apa.pdfwlclient.apacontentloader;

/**
 * The subscription object passed in is ignored. This only resets the loader's data from the
 * database.
 */
class SubscriptionConsumer implements io.reactivex.c.f {

    final DownloadJob job;

    SubscriptionConsumer(DownloadJob job){
        this.job = job;
    }

    @Override
    public void accept(Object subscription) throws Exception {

        handleSubscribe((org.a.d_2) subscription);
    }

    public void handleSubscribe(org.a.d_2 subscription) throws Exception {

        job.manager.resetDataFromDb();
    }
}
