/*
 * Seven lowercase enum constants carrying no data beyond name and ordinal.
 */
package at.apa.pdfwlclient.ui.helpdialog;

public enum HelpSection {

    dashboard,
    allissues,
    myissues,
    archive,
    pdfreader,
    jpgreader,
    htmlreader

}
