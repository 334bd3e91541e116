/*
 * Declares an empty package-private class with no fields or methods.
 */
package at.apa.pdfwlclient.ui.main.drawer;

class DrawerPlaceholder {
}
