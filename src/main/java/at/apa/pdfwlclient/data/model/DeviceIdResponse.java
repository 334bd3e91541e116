/*
 * Holds the device id the server returned and two flags, in a serializable bean with accessors and
 * a toString.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/**
 * Reply of the getDeviceId call: the id the server assigned and whether device or id are new.
 */
public class DeviceIdResponse implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String deviceId;
    /**
     * Both flags stay false until a setter is called, so an unset response cannot be told apart
     * from one that reported false.
     */
    private boolean newDevice;
    private boolean newId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public boolean isNewId() {
        return newId;
    }

    public void setNewId(boolean newId) {
        this.newId = newId;
    }

    @Override
    public String toString() {
        // Prints all three fields, so the log shows the full reply.
        return "DeviceIdResponse{" +
                "deviceId='" + deviceId + '\'' +
                ", newDevice=" + newDevice +
                ", newId=" + newId +
                '}';
    }
}
