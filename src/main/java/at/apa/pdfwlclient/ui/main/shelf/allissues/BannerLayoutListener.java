/*
 * Runs once after the root's first layout, when the bottom banner web view has a real size. If the
 * config enables the bottom banner, it builds the banner URL from the first shelf issue and the
 * view's size in density-independent units, and hands the URL to the banner web view client.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import android.view.ViewTreeObserver;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final AllIssuesFragment fragment;

    BannerLayoutListener(AllIssuesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        float density = fragment.menuHelper.getDensity(fragment.getContext());

        String issueId = "";
        String issueDate = "";
        String mutationShortcut = "";
        String bannerUrl;

        // Without a first issue that has an id, the URL gets an empty id, date and shortcut.
        if(fragment.adapter.getIssues() != null && fragment.adapter.getIssues().size() > 0 &&
                fragment.adapter.getIssues().get(0).getIssueId() != null) {
            issueId = fragment.adapter.getIssues().get(0).getIssueId();
            issueDate = fragment.dateFormatHelper.formatShelfIssueDate(fragment.adapter.getIssues().get(0).getDate());
            mutationShortcut = fragment.adapter.getIssues().get(0).getMutationShortcut();
        }

        if(fragment.appConfig.isShelfShowBannerWebviewBottom()){
            // The cast truncates: 721 px at density 2.0 gives 360.
            int webWidth = (int) ((float) fragment.bannerBottomWebView.getWidth() / density);
            int webHeight = (int) ((float) fragment.bannerBottomWebView.getHeight() / density);
            bannerUrl = fragment.urlBuilder.getBannerBottomUrl(issueId, issueDate, mutationShortcut, webWidth, webHeight);

            fragment.bannerWebViewClient.init(fragment.bannerBottomWebView, bannerUrl, fragment);
        }
    }
}
