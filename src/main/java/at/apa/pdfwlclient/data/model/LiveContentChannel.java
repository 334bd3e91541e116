/*
 * Holds the display and access settings of one live-content channel as a serializable bean. It has
 * only getters and setters: no toString, equals or hashCode. Two instances with the same values
 * are therefore not equal, and logging one prints only its class and identity hash.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.sql.Date;

/**
 * One channel of the live-content feed: its layout, its URL and whether it needs a login.
 */
public class LiveContentChannel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized channel lists readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String description;
    private String id;
    private String layoutFontType;
    /**
     * The colors and the font size are plain ints that are stored and returned unchanged. No
     * conversion or range check happens here, and each reads 0 when never set.
     */
    private int layoutFontColor;
    private int layoutFontSize;
    private int layoutBackgroundColorNormal;
    private int layoutBackgroundColorHighlighted;
    /**
     * The channel's content address. It is kept separate from notAuthorizedUrl below.
     */
    private String url;
    /**
     * The field type is java.sql.Date, a subclass of java.util.Date. Its toString prints only the
     * date part, so a caller that expects java.util.Date can accept it, but not the other way
     * round without conversion.
     */
    private Date lastModified;
    /**
     * The flag and its accessors use this exact lowercase name, isLoginrequired and
     * setLoginrequired. Any property-name mapping has to match it as written. It is false until
     * set.
     */
    private boolean loginrequired;
    /**
     * Null unless set. Nothing here ties it to loginrequired.
     */
    private String notAuthorizedUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayoutFontType() {
        return layoutFontType;
    }

    public void setLayoutFontType(String layoutFontType) {
        this.layoutFontType = layoutFontType;
    }

    public int getLayoutFontColor() {
        return layoutFontColor;
    }

    public void setLayoutFontColor(int layoutFontColor) {
        this.layoutFontColor = layoutFontColor;
    }

    public int getLayoutFontSize() {
        return layoutFontSize;
    }

    public void setLayoutFontSize(int layoutFontSize) {
        this.layoutFontSize = layoutFontSize;
    }

    public int getLayoutBackgroundColorNormal() {
        return layoutBackgroundColorNormal;
    }

    public void setLayoutBackgroundColorNormal(int layoutBackgroundColorNormal) {
        this.layoutBackgroundColorNormal = layoutBackgroundColorNormal;
    }

    public int getLayoutBackgroundColorHighlighted() {
        return layoutBackgroundColorHighlighted;
    }

    public void setLayoutBackgroundColorHighlighted(int layoutBackgroundColorHighlighted) {
        this.layoutBackgroundColorHighlighted = layoutBackgroundColorHighlighted;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isLoginrequired() {
        return loginrequired;
    }

    public void setLoginrequired(boolean loginrequired) {
        this.loginrequired = loginrequired;
    }

    public String getNotAuthorizedUrl() {
        return notAuthorizedUrl;
    }

    public void setNotAuthorizedUrl(String notAuthorizedUrl) {
        this.notAuthorizedUrl = notAuthorizedUrl;
    }
}
