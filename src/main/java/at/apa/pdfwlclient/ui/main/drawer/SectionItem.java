/*
 * Non-clickable header row with view type 0, drawn with the adapter's section layout. create
 * stores only the title, so getId returns the int default 0.
 */
package at.apa.pdfwlclient.ui.main.drawer;

public class SectionItem implements DrawerItem {

    private int id;
    private String title;

    private SectionItem() {
    }

    public static SectionItem create(int id, String title) {
        SectionItem s = new SectionItem();
        s.setTitle(title);
        return s;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return false;

    }


}
