/*
 * Severity attached to remote log entries; RemoteLogTracker sends INFO for every event it handles.
 */
package at.apa.pdfwlclient.analytics;

enum LogLevel {
    DEBUG,
    INFO,
    WARNING
}
