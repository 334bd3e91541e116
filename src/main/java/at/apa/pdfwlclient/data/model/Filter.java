/*
 * Describes one named filter of a given type, with its selectable items, a flag for whether more
 * than one item may be chosen, and a flag for whether it matters for search. Items are appended
 * with addFilterItem, emptied with clearFilterItems, or swapped wholesale through setFilterItems.
 * All three work on the same list field that getFilterItems exposes, and toString prints that list
 * after the flags.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Filter implements Serializable {
    private static final long serialVersionUID = 9028005285539623727L;
    private String filterName;
    private String filterType;
    private boolean filterMultipleSelection;
    /**
     * Starts as an empty list so addFilterItem works on a fresh instance. Only
     * setFilterItems(null) can make a later add or clear call throw NullPointerException.
     */
    private ArrayList<FilterItem> filterItems = new ArrayList<>();

    private boolean searchRelevant;

    public void addFilterItem(FilterItem filterItem) {
        filterItems.add(filterItem);
    }

    public void clearFilterItems() {
        filterItems.clear();
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public boolean isFilterMultipleSelection() {
        return filterMultipleSelection;
    }

    public void setFilterMultipleSelection(boolean filterMultipleSelection) {
        this.filterMultipleSelection = filterMultipleSelection;
    }

    /**
     * Returns the held list itself, so changes the caller makes show up in this filter and in
     * toString.
     */
    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    /**
     * Replaces the reference rather than copying, so the caller's list and this filter share every
     * later add or clear.
     */
    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public boolean isSearchRelevant() {
        return searchRelevant;
    }

    public void setSearchRelevant(boolean searchRelevant) {
        this.searchRelevant = searchRelevant;
    }

    @Override
    public String toString() {
        return "\n" + "Filter {\n" +
                "filterName='" + filterName + "',\n" +
                "filterType='" + filterType + "',\n" +
                "filterMultipleSelection=" + filterMultipleSelection + ",\n" +
                "searchRelevant=" + searchRelevant + ",\n" +
                "filterItems=" + filterItems + ",\n" +
                "}";
    }
}
