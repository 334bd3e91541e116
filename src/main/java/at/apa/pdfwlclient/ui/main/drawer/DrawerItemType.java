/*
 * Tells filter rows apart from main navigation rows when the adapter highlights the selected one.
 */
package at.apa.pdfwlclient.ui.main.drawer;

public enum DrawerItemType {
    filter,
    main


}
