/*
 * Keeps an ordered list of Filter objects and answers lookups over it by linear scan: by filter
 * type, by filter name, or by item shortcut across the items of every filter. Each lookup returns
 * the first match in list order, or null when nothing matches, except the region helper, which
 * returns an empty string. The getter and setter share the list by reference, so a caller's
 * changes to it show up here.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AvailableFilterData implements Serializable {
   
   private static final String TAG = AvailableFilterData.class.getName();
   private static final long serialVersionUID = 4314011035174324776L;
   
   private ArrayList<Filter> filterList = new ArrayList<Filter>();
   
   public void addFilter(Filter filter) {
      this.filterList.add(filter);
   }
   
   public void clearFilter() {
      this.filterList.clear();
   }
   
   public ArrayList<Filter> getFilterList() {
      return filterList;
   }
   
   public void setFilterList(ArrayList<Filter> filterList) {
      this.filterList = filterList;
   }
   
   /**
    * The scan stops at the first filter whose type equals the argument; with two filters of type
    * REGION, only the earlier one is ever returned.
    */
   public Filter getFilterByFilterType(String filterType) {
      for (Filter filter : filterList) {
         if (filter.getFilterType().equals(filterType)) {
            return filter;
         }
      }
      return null;
   }
   
   public Filter getFilterByFilterName(String filterName) {
      for (Filter filter : filterList) {
         if (filter.getFilterName().equals(filterName)) {
            return filter;
         }
      }
      return null;
   }
   
   /**
    * Filters are searched in list order and the items of each filter in turn, so a shortcut used
    * in two filters resolves to the item in the earlier filter.
    */
   public FilterItem getFilterItemByFilterItemShortCut(String filterItemShortCut) {
      for (Filter filter : filterList) {
         for (FilterItem filterItem : filter.getFilterItems()) {
            if (filterItem.getShortcut().equals(filterItemShortCut)) {
               return filterItem;
            }
         }
      }
      return null;
   }
   
   public String getRegionFullNameFromShortcut(String regionShortcut) {
      // Expects a filter of type REGION in the list; its items are matched by shortcut, and an
      // unmatched shortcut yields an empty string rather than null.
      Filter regionFilter = getFilterByFilterType("REGION");
      for (FilterItem regionFilterItem : regionFilter.getFilterItems()) {
         if (regionFilterItem.getShortcut().equals(regionShortcut)) {
            return regionFilterItem.getName();
         }
      }
      return "";
   }
   
   @Override
   public String toString() {
      return "AvailableFilterData [filterList=" + filterList + "]";
   }
}
