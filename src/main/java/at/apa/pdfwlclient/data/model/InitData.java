/*
 * Holds a flat set of start-up values. These are the dates and mutations of the current and last
 * issue, a location kept as strings and a push token. There are also flags for authorization,
 * admin rights, archive search and vouchers, start-screen HTML and durations, archive period and
 * server version, and device-log credentials. Each value is read and written through its own
 * getter and setter with no checks, and no field is derived from another. The constructor fills
 * almost every string field with an empty string, and toString lists all fields for logging with
 * the password masked.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class InitData implements Serializable {
    /**
     * Fixed so that serialized InitData stays readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -549148373142380208L;

    private String localDate;
    private String longitude = "";
    private String latitude = "";
    private String lastIssueDate;
    private String lastIssueMutation;
    private String pushToken;
    private String issueDate;
    private String issueMutation;
    /**
     * The constructor does not set the int and admin/authorized fields, so they stay false or 0
     * until a setter runs.
     */
    private boolean authorized;
    private String availableSince;
    private int startScreenDuration;
    private int furtherStartScreenDuration;
    private String startScreenHtmlLandscape;
    private String startScreenHtmlPortrait;
    private boolean admin;
    /**
     * The only string field the constructor leaves null, so getRemainingFreeDays can return null
     * and toString prints 'null' for it until it is set.
     */
    private String remainingFreeDays;
    private int serverVersion;
    private int archivePeriod;
    private String searchAvailableSince;
    private boolean archiveSearchEnabled;
    private boolean voucherAvailable;
    private String deviceLogUsername;
    private String deviceLogPassword;
    private String deviceLogUrl;

    /**
     * Sets every string field except remainingFreeDays to an empty string, so a fresh instance
     * returns "" rather than null from most getters. The two boolean assignments keep Java's false
     * default.
     */
    public InitData() {
        localDate = "";
        longitude = "";
        latitude = "";
        lastIssueDate = "";
        lastIssueMutation = "";
        pushToken = "";
        deviceLogUsername = "";
        deviceLogPassword = "";
        deviceLogUrl = "";
        availableSince = "";
        searchAvailableSince = "";
        startScreenHtmlLandscape = "";
        startScreenHtmlPortrait = "";
        issueDate = "";
        issueMutation = "";
        archiveSearchEnabled = false;
        voucherAvailable = false;
    }


    public String getLocalDate() {
        return localDate;
    }

    /**
     * Setters store whatever they get, including null, so the empty-string state from the
     * constructor lasts only until a setter is passed null.
     */
    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    /**
     * The location is kept as text, so no parsing or range check happens here. An unset location
     * reads as an empty string.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLastIssueDate() {
        return lastIssueDate;
    }

    public void setLastIssueDate(String lastIssueDate) {
        this.lastIssueDate = lastIssueDate;
    }

    public String getLastIssueMutation() {
        return lastIssueMutation;
    }

    public void setLastIssueMutation(String lastIssueMutation) {
        this.lastIssueMutation = lastIssueMutation;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public String getAvailableSince() {
        return availableSince;
    }

    public void setAvailableSince(String availableSince) {
        this.availableSince = availableSince;
    }

    public int getFurtherStartScreenDuration() {
        return furtherStartScreenDuration;
    }

    public void setFurtherStartScreenDuration(int furtherStartScreenDuration) {
        this.furtherStartScreenDuration = furtherStartScreenDuration;
    }

    public String getIssueDate() {
        return issueDate;
    }

    /**
     * Stored as a plain string with no format check. It is independent of lastIssueDate, and
     * setting one never changes the other.
     */
    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssueMutation() {
        return issueMutation;
    }

    public void setIssueMutation(String issueMutation) {
        this.issueMutation = issueMutation;
    }

    /**
     * Returned as set; before setStartScreenDuration is called this is 0.
     */
    public int getStartScreenDuration() {
        return startScreenDuration;
    }

    public void setStartScreenDuration(int startScreenDuration) {
        this.startScreenDuration = startScreenDuration;
    }

    public String getStartScreenHtmlLandscape() {
        return startScreenHtmlLandscape;
    }

    public void setStartScreenHtmlLandscape(String startScreenHtmlLandscape) {
        this.startScreenHtmlLandscape = startScreenHtmlLandscape;
    }

    public String getStartScreenHtmlPortrait() {
        return startScreenHtmlPortrait;
    }

    public void setStartScreenHtmlPortrait(String startScreenHtmlPortrait) {
        this.startScreenHtmlPortrait = startScreenHtmlPortrait;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getRemainingFreeDays() {
        return remainingFreeDays;
    }

    public void setRemainingFreeDays(String remainingFreeDays) {
        this.remainingFreeDays = remainingFreeDays;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getArchivePeriod() {
        return archivePeriod;
    }

    public void setArchivePeriod(int archivePeriod) {
        this.archivePeriod = archivePeriod;
    }

    public String getSearchAvailableSince() {
        return searchAvailableSince;
    }

    public void setSearchAvailableSince(String searchAvailableSince) {
        this.searchAvailableSince = searchAvailableSince;
    }

    public boolean isArchiveSearchEnabled() {
        return archiveSearchEnabled;
    }

    public void setArchiveSearchEnabled(boolean archiveSearchEnabled) {
        this.archiveSearchEnabled = archiveSearchEnabled;
    }

    public boolean isVoucherAvailable() {
        return voucherAvailable;
    }

    public void setVoucherAvailable(boolean voucherAvailable) {
        this.voucherAvailable = voucherAvailable;
    }

    public String getDeviceLogUsername() {
        return deviceLogUsername;
    }

    /**
     * Returns the stored password unmasked; only toString hides it.
     */
    public String getDeviceLogPassword() {
        return deviceLogPassword;
    }

    public String getDeviceLogUrl() {
        return deviceLogUrl;
    }

    /**
     * Username, password and URL for the device log are separate fields. Setting one leaves the
     * others as they were, which is empty by default.
     */
    public void setDeviceLogUsername(String deviceLogUsername) {
        this.deviceLogUsername = deviceLogUsername;
    }

    public void setDeviceLogPassword(String deviceLogPassword) {
        this.deviceLogPassword = deviceLogPassword;
    }

    public void setDeviceLogUrl(String deviceLogUrl) {
        this.deviceLogUrl = deviceLogUrl;
    }

    @Override
    public String toString() {
        // Prints the password as *** when it is non-empty, and as an empty string when it is null
        // or empty, so logs show whether a password exists without revealing its value. All other
        // fields, including the device-log username and URL, print as stored.
        return "\n" + "InitData {\n" +
                "admin=" + admin + ",\n" +
                "serverVersion=" + serverVersion + ",\n" +
                "availableSince='" + availableSince + "',\n" +
                "searchAvailableSince='" + searchAvailableSince + "',\n" +
                "archiveSearchEnabled=" + archiveSearchEnabled + ",\n" +
                "archivePeriod=" + archivePeriod + ",\n" +
                "voucherAvailable=" + voucherAvailable + ",\n" +
                "startScreenDuration=" + startScreenDuration + ",\n" +
                "furtherStartScreenDuration=" + furtherStartScreenDuration + ",\n" +
                "startScreenHtmlLandscape='" + startScreenHtmlLandscape + "',\n" +
                "startScreenHtmlPortrait='" + startScreenHtmlPortrait + "',\n" +
                "remainingFreeDays='" + remainingFreeDays + "',\n" +
                "authorized=" + authorized + ",\n" +
                "localDate='" + localDate + "',\n" +
                "longitude='" + longitude + "',\n" +
                "latitude='" + latitude + "',\n" +
                "lastIssueDate='" + lastIssueDate + "',\n" +
                "lastIssueMutation='" + lastIssueMutation + "',\n" +
                "pushToken='" + pushToken + "',\n" +
                "issueDate='" + issueDate + "',\n" +
                "issueMutation='" + issueMutation + "',\n" +
                "deviceLogUsername='" + deviceLogUsername + "',\n" +
                "deviceLogPassword='" + (deviceLogPassword == null || deviceLogPassword.isEmpty() ? "" : "***") + "',\n" +
                "deviceLogUrl='" + deviceLogUrl + "',\n" +
                "}";
    }
}
