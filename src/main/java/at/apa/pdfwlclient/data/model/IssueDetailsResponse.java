/*
 * Holds the details of one issue: its id and date, directory and mutation data, byte sizes of its
 * zip downloads, page count, first-page thumbnail size and URL, zoom limit and version. It also
 * holds a list of download URLs, plus a reload flag stored with an old issue id. Values are only
 * stored and returned; no method computes one from another or checks them. toString prints every
 * field, one per line, for logging.
 */
package at.apa.pdfwlclient.data.model;

import java.util.ArrayList;
import java.util.Date;

public class IssueDetailsResponse {
	/**
	 * Holds the fully qualified class name, usable as a log tag.
	 */
	public static final String TAG = IssueDetailsResponse.class.getName();

	/**
	 * Fields have package access, so classes in this package can read and write them without going
	 * through the accessors.
	 */
	String issueId;
	Date issueDate;
	/**
	 * The three byte counts are longs, so sizes beyond Integer.MAX_VALUE bytes fit; each is 0
	 * until set.
	 */
	long bytesOfAllOfflineZips;
	long bytesOfAllZips;
	long bytesOfIssueZip;
	String directory;
	String mutation;
	String flags;
	/**
	 * Thumbnail height and width are stored as doubles and both read 0.0 until set.
	 */
	double heightOfFirstPageThumbnail;
	double widthOfFirstPageThumbnail;
	String issueZipUrl;
	float maximumZoomFactor;
	String mutationName;
	String mutationShortcut;
	String mutationType;
	int numberOfPages;
	String urlOfBanderole;
	String urlOfFirstPageThumbnail;
	int version;
	/**
	 * Starts as an empty list so getDownloadUrls does not return null on a fresh instance;
	 * setDownloadUrls can still replace it with null.
	 */
	ArrayList<String> downloadUrls = new ArrayList<>();
	/**
	 * False unless a setter changes it. oldIssueId, stored beside it, is null until set.
	 */
	boolean reloadUpdateIssue = false;
	String oldIssueId;

	public String
	getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public long getBytesOfAllOfflineZips() {
		return bytesOfAllOfflineZips;
	}

	public void setBytesOfAllOfflineZips(long bytesOfAllOfflineZips) {
		this.bytesOfAllOfflineZips = bytesOfAllOfflineZips;
	}

	public long getBytesOfAllZips() {
		return bytesOfAllZips;
	}

	public void setBytesOfAllZips(long bytesOfAllZips) {
		this.bytesOfAllZips = bytesOfAllZips;
	}

	public long getBytesOfIssueZip() {
		return bytesOfIssueZip;
	}

	public void setBytesOfIssueZip(long bytesOfIssueZip) {
		this.bytesOfIssueZip = bytesOfIssueZip;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getMutation() {
		return mutation;
	}

	public void setMutation(String mutation) {
		this.mutation = mutation;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public double getHeightOfFirstPageThumbnail() {
		return heightOfFirstPageThumbnail;
	}

	public void setHeightOfFirstPageThumbnail(double heightOfFirstPageThumbnail) {
		this.heightOfFirstPageThumbnail = heightOfFirstPageThumbnail;
	}

	public double getWidthOfFirstPageThumbnail() {
		return widthOfFirstPageThumbnail;
	}

	public void setWidthOfFirstPageThumbnail(double widthOfFirstPageThumbnail) {
		this.widthOfFirstPageThumbnail = widthOfFirstPageThumbnail;
	}

	public String getIssueZipUrl() {
		return issueZipUrl;
	}

	public void setIssueZipUrl(String issueZipUrl) {
		this.issueZipUrl = issueZipUrl;
	}

	public float getMaximumZoomFactor() {
		return maximumZoomFactor;
	}

	/**
	 * A float that reads 0.0 until set; no lower bound is enforced here.
	 */
	public void setMaximumZoomFactor(float maximumZoomFactor) {
		this.maximumZoomFactor = maximumZoomFactor;
	}

	public String getMutationName() {
		return mutationName;
	}

	public void setMutationName(String mutationName) {
		this.mutationName = mutationName;
	}

	public String getMutationShortcut() {
		return mutationShortcut;
	}

	public void setMutationShortcut(String mutationShortcut) {
		this.mutationShortcut = mutationShortcut;
	}

	public String getMutationType() {
		return mutationType;
	}

	public void setMutationType(String mutationType) {
		this.mutationType = mutationType;
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}

	/**
	 * Stored as given; nothing here checks that the count is positive.
	 */
	public void setNumberOfPages(int numberOfPages) {
		this.numberOfPages = numberOfPages;
	}

	public String getUrlOfBanderole() {
		return urlOfBanderole;
	}

	public void setUrlOfBanderole(String urlOfBanderole) {
		this.urlOfBanderole = urlOfBanderole;
	}

	public String getUrlOfFirstPageThumbnail() {
		return urlOfFirstPageThumbnail;
	}

	public void setUrlOfFirstPageThumbnail(String urlOfFirstPageThumbnail) {
		this.urlOfFirstPageThumbnail = urlOfFirstPageThumbnail;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Returns the held list itself, so adding to the result changes this response and what
	 * toString prints.
	 */
	public ArrayList<String>
	getDownloadUrls() {
		return downloadUrls;
	}

	/**
	 * Replaces the list reference without copying, so later changes the caller makes to the passed
	 * list show through this response.
	 */
	public void setDownloadUrls(ArrayList<String> downloadUrls) {
		this.downloadUrls = downloadUrls;
	}

	public boolean isReloadUpdateIssue() {
		return reloadUpdateIssue;
	}

	public void setReloadUpdateIssue(boolean reloadUpdateIssue) {
		this.reloadUpdateIssue = reloadUpdateIssue;
	}

	public String getOldIssueId() {
		return oldIssueId;
	}

	public void setOldIssueId(String oldIssueId) {
		this.oldIssueId = oldIssueId;
	}

	@Override
	public String toString() {
		// The date prints through Date.toString, and unset string fields print as 'null' inside
		// quotes.
		return "\n" + "IssueDetailsResponse {\n" +
				"issueId='" + issueId + "',\n" +
				"issueDate=" + issueDate + ",\n" +
				"bytesOfAllOfflineZips=" + bytesOfAllOfflineZips + ",\n" +
				"bytesOfAllZips=" + bytesOfAllZips + ",\n" +
				"bytesOfIssueZip=" + bytesOfIssueZip + ",\n" +
				"directory='" + directory + "',\n" +
				"mutation='" + mutation + "',\n" +
				"flags='" + flags + "',\n" +
				"heightOfFirstPageThumbnail=" + heightOfFirstPageThumbnail + ",\n" +
				"widthOfFirstPageThumbnail=" + widthOfFirstPageThumbnail + ",\n" +
				"issueZipUrl='" + issueZipUrl + "',\n" +
				"maximumZoomFactor=" + maximumZoomFactor + ",\n" +
				"mutationName='" + mutationName + "',\n" +
				"mutationShortcut='" + mutationShortcut + "',\n" +
				"mutationType='" + mutationType + "',\n" +
				"numberOfPages=" + numberOfPages + ",\n" +
				"urlOfBanderole='" + urlOfBanderole + "',\n" +
				"urlOfFirstPageThumbnail='" + urlOfFirstPageThumbnail + "',\n" +
				"version=" + version + ",\n" +
				"downloadUrls=" + downloadUrls + ",\n" +
				"reloadUpdateIssue=" + reloadUpdateIssue + ",\n" +
				"oldIssueId='" + oldIssueId + "',\n" +
				"}";
	}
}
