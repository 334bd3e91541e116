/*
 * Holds one selectable filter entry, with its name, shortcut, time period and default flag, as a
 * serializable bean.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/**
 * One entry of a server filter (for example a region), identified by its shortcut.
 */
public class FilterItem implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized filter lists readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String shortcut;
    /**
     * The unit is not set here; the int is stored and returned exactly as given, and it reads 0
     * when never set.
     */
    private int timePeriod;
    /**
     * False unless a setter sets it. Nothing here checks that only one entry in a list is marked
     * as default.
     */
    private boolean defaultValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        // Prints every field, including the ones that are null or 0.
        return "FilterItem{" +
                "name='" + name + '\'' +
                ", shortcut='" + shortcut + '\'' +
                ", timePeriod=" + timePeriod +
                ", defaultValue=" + defaultValue +
                '}';
    }
}
