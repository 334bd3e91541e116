/*
 * Names the post action that waits for a session or publish permission.
 */
package at.apa.pdfwlclient.ui.sharing;

enum PendingAction {
    NONE,
    POST_STATUS_UPDATE
}
