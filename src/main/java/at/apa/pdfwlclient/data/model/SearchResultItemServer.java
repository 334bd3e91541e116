/*
 * Extends SearchResultItem with the issue mutation string and a purchase flag for results returned
 * by the server. It adds serialization support but does not override toString.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class SearchResultItemServer extends SearchResultItem implements Serializable {

    private static final long serialVersionUID = -8754830885647804511L;
    private String issueMutation;
    /**
     * False until setAlreadyPurchased(true) is called.
     */
    private boolean alreadyPurchased;

    public String getIssueMutation() {
        return issueMutation;
    }

    public void setIssueMutation(String issueMutation) {
        this.issueMutation = issueMutation;
    }

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }
}
