/*
 * Plain list of key constants with no labels or behaviour.
 */
package at.apa.pdfwlclient.analytics;

public enum TrackingKey {
    ShelfChangeFilter, page, newsitem, PushPayload, RemoteLogPayload, issueId, isdoublepage, duration, website, pageAddon, articleAddon,
    searchterm, widgetname, widgeturlaction;
}
