/*
 * Packs one remote log entry into ten strings that are all supplied at construction. There are no
 * setters or getters, so outside the package the values are visible only through toString.
 */
package at.apa.pdfwlclient.data.model;

public class RemoteLogObject {



    // ******** Data
    String appKey;
    String environment;
    /**
     * The date is kept as a caller-formatted string; nothing here parses or formats it.
     */
    String date;
    String deviceId;
    String deviceType;
    String clientInfo;


    String category;
    String severity;
    String payload;
    String issueId;

    /**
     * Arguments are stored as given without checks; since all ten are strings, swapping two
     * compiles without error, and nulls print as "null".
     */
    public RemoteLogObject(String appKey, String environment, String date, String deviceId, String deviceType, String clientInfo, String category, String severity, String payload, String issueId) {
        this.appKey = appKey;
        this.environment = environment;
        this.date = date;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.clientInfo = clientInfo;

        this.category = category;
        this.severity = severity;
        this.payload = payload;
        this.issueId = issueId;
    }

    @Override
    public String toString() {
        return "RemoteLogObject{" +
                "appKey='" + appKey + '\'' +
                ", environment='" + environment + '\'' +
                ", date='" + date + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", clientInfo='" + clientInfo + '\'' +
                ", category='" + category + '\'' +
                ", severity='" + severity + '\'' +
                ", payload='" + payload + '\'' +
                ", issueId='" + issueId + '\'' +
                '}';
    }
}
