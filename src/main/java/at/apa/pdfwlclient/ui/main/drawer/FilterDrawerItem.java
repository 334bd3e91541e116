/*
 * Holds a clickable drawer row that the adapter draws with the item layout and highlights as the
 * selected filter or as the current main screen, depending on its type. The private constructor
 * leaves create, which sets all four fields, as the way to build one.
 */
package at.apa.pdfwlclient.ui.main.drawer;

public class FilterDrawerItem implements DrawerItem {
    private int id;
    private String title;
    private String filterName;

    private DrawerItemType type;

    private FilterDrawerItem() {
    }

    public static FilterDrawerItem create(int id, String title, String filterName, DrawerItemType type) {
        FilterDrawerItem item = new FilterDrawerItem();
        item.setId(id);
        item.setTitle(title);
        item.setFilterName(filterName);
        item.setType(type);
        return item;
    }


    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public DrawerItemType getType() {
        return type;
    }

    public void setType(DrawerItemType type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // Fixed at 1, the value the adapter maps to filter rows before casting to this class.
        return 1;
    }

    @Override
    public boolean isSelectable() {
        return true;

    }


}
