/*
 * Contract shared by drawer rows: title, id, row view type and clickability.
 */
package at.apa.pdfwlclient.ui.main.drawer;

public interface DrawerItem {
    String getTitle();
    int getId();
    int getItemType();
    boolean isSelectable();
}
