// Stand-in for INFOnline's IOLib (de.infonline.lib.IOLSessionPrivacySetting): how much a session
// may measure (LIN: measurement without a persistent identifier).
package de.infonline.lib;

public enum IOLSessionPrivacySetting {
    ACK,
    LIN,
    PIO
}
