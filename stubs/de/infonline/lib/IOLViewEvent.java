// Stand-in for INFOnline's IOLib (de.infonline.lib.IOLViewEvent): a screen that appeared,
// refreshed or disappeared, with its content path as the category.
package de.infonline.lib;

public class IOLViewEvent extends IOLEvent {

    public enum IOLViewEventType {
        Appeared("appeared"),
        Refreshed("refreshed"),
        Disappeared("disappeared");

        private final String state;

        IOLViewEventType(String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }

    public IOLViewEvent(IOLViewEventType type, String category, String comment) {
        super("view." + type.getState(), category, comment);
    }
}
