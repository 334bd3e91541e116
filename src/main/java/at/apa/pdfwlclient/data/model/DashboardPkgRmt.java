/*
 * Holds one server description of a dashboard package as a plain serializable bean, with a getter
 * and setter for each field and a toString that prints all six fields.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Latest dashboard package as reported by the server (getLatestDashboardPkg).
 */
public class DashboardPkgRmt implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String appKey;
    private String fileName;
    /**
     * Primitive fields read 0 or false until set, so a package whose values were never filled in
     * looks like release 0 and not a prerelease.
     */
    private int release;
    private boolean prerelease;
    /**
     * May be null until set. toString then prints "null".
     */
    private Date changeTime;
    private String url;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public boolean isPrerelease() {
        return prerelease;
    }

    public void setPrerelease(boolean prerelease) {
        this.prerelease = prerelease;
    }

    public Date getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DashboardPkgRmt{" +
                "appKey='" + appKey + '\'' +
                ", fileName='" + fileName + '\'' +
                ", release=" + release +
                ", prerelease=" + prerelease +
                ", changeTime=" + changeTime +
                ", url='" + url + '\'' +
                '}';
    }
}
