/*
 * Keeps the state of one server search across a request and its response. The constructor takes
 * the request side: search ID, expression, page number, date range and selected filter map. The
 * response side is set through setters after the call returns: page count, page size, article
 * count, error code and message, and the result items. The result list starts empty and can be
 * replaced wholesale; the filter map has no setter and stays the one given at construction.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDataForServer implements Serializable {


    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8576527501258828160L;
    private String searchExpression;
    /**
     * Date bounds are plain strings with no parsing or validation here.
     */
    private String fromDate;
    private String toDate;
    private String psSearchId;
    private int searchPageNr;
    private int searchPageCount;
    private int pageSize;
    private int searchArticleCount;
    private String errorCode;
    private String errorMessage;
    /**
     * Maps each filter key to its chosen values; the caller's map reference is stored, so later
     * changes by the caller show up here.
     */
    private HashMap<String, List<String>> selectedFilter;

    /**
     * Returns the live list, so items added by a caller become part of this object.
     */
    public List<SearchResultItem> getSearchResultItemServer() {
        return searchResultItemServer;
    }

    public void setSearchResultItemServer(List<SearchResultItem> searchResultItemServer) {
        this.searchResultItemServer = searchResultItemServer;
    }

    /**
     * Typed as the common superclass, so it can hold SearchResultItemServer or
     * SearchResultItemLocal entries.
     */
    private List<SearchResultItem> searchResultItemServer;

    /**
     * pageSize, searchPageCount and searchArticleCount start at 0 and the error fields at null
     * until the response is applied.
     */
    public SearchDataForServer(String psSearchId, String searchExpression, int searchPageNr, String fromDate, String toDate, HashMap<String, List<String>> selectedFilter) {
        this.psSearchId = psSearchId;
        this.searchExpression = searchExpression;
        this.searchPageNr = searchPageNr;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.selectedFilter = selectedFilter;
        // A fresh empty list means getSearchResultItemServer returns an empty list, not null,
        // before any results arrive, unless the setter later stores null.
        searchResultItemServer = new ArrayList<>();
    }

    public String getPsSearchId() {
        return psSearchId;
    }

    public void setPsSearchId(String psSearchId) {
        this.psSearchId = psSearchId;
    }

    public String getSearchExpression() {
        return searchExpression;
    }

    public void setSearchExpression(String searchExpression) {
        this.searchExpression = searchExpression;
    }

    public int getSearchPageNr() {
        return searchPageNr;
    }

    public void setSearchPageNr(int searchPageNr) {
        this.searchPageNr = searchPageNr;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getSearchPageCount() {
        return searchPageCount;
    }

    public void setSearchPageCount(int searchPageCount) {
        this.searchPageCount = searchPageCount;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public HashMap<String, List<String>> getSelectedFilter() {
        return selectedFilter;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSearchArticleCount() {
        return searchArticleCount;
    }

    public void setSearchArticleCount(int searchArticleCount) {
        this.searchArticleCount = searchArticleCount;
    }

    @Override
    public String toString() {
        // selectedFilter, pageSize and searchArticleCount are left out of this text.
        return "SearchDataForServer [searchExpression="
                + searchExpression + ", fromDate=" + fromDate + ", toDate="
                + toDate + ", psSearchId=" + psSearchId + ", searchPageNr="
                + searchPageNr + ", searchPageCount=" + searchPageCount
                + ", errorCode=" + errorCode + ", errorMessage="
                + errorMessage + ", searchResultItemServer="
                + searchResultItemServer + "]";
    }

    /**
     * Static accessor that returns the serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
