/*
 * A database row recording whether one issue, identified by its id, is locked. The fields have
 * package access so IssueLock_Table can read and write them directly.
 */
package at.apa.pdfwlclient.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class IssueLock extends BaseModel {

	String issueId;
	boolean locked;

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
