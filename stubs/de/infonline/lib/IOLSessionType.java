// Stand-in for INFOnline's IOLib (de.infonline.lib.IOLSessionType): the measuring systems.
package de.infonline.lib;

public enum IOLSessionType {
    SZM,
    OEWA
}
