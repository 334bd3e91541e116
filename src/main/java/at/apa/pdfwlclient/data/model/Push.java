/*
 * Carries one push notification as a serializable bean whose only required input, the message,
 * comes from the constructor. Type, mutation, issue ID and notification manager ID are set
 * afterwards through setters. The PUSHTYPE constants are string values for pushType, though
 * setPushType accepts any string without checking.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class Push  implements Serializable {

    private static final long serialVersionUID = 413233612292524565L;

    public static final String PUSHTYPE_LIVECONTENT = "PUSHTYPE_LIVECONTENT";
    public static final String PUSHTYPE_BACKGROUNDPUSH = "PUSHTYPE_BACKGROUNDPUSH";
    public static final String PUSHTYPE_ALERT = "PUSHTYPE_ALERT";
    public static final String PUSHTYPE_ISSUEPUSH = "PUSHTYPE_ISSUEPUSH";

    public static final String PUSH_MUTATION = "PUSH_MUTATION";


    // ******** Data
    String pushType;
    /**
     * Fields have package access, so classes in the same package can read or change them without
     * the setters.
     */
    String message;
    String mutation;
    String issueId;
    /**
     * Stays 0 until setNotificationManagerId is called.
     */
    int notificationManagerId;

    /**
     * Only the message is set; pushType, mutation and issueId start as null.
     */
    public Push(String message) {
        this.message = message;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMutation() {
        return mutation;
    }

    public void setMutation(String mutation) {
        this.mutation = mutation;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public int getNotificationManagerId() {
        return notificationManagerId;
    }

    public void setNotificationManagerId(int notificationManagerId) {
        this.notificationManagerId = notificationManagerId;
    }

    @Override
    public String toString() {
        // The int notificationManagerId is printed inside quotes like the string fields.
        return "Push{" +
                "pushType='" + pushType + '\'' +
                ", message='" + message + '\'' +
                ", mutation='" + mutation + '\'' +
                ", issueId='" + issueId + '\'' +
                ", notificationManagerId='" + notificationManagerId + '\'' +
                '}';
    }
}
