// Stand-in for INFOnline's IOLib (de.infonline.lib.IOLEvent): one measured event.
package de.infonline.lib;

public abstract class IOLEvent {

    private final String identifier;
    private final String category;
    private final String comment;

    protected IOLEvent(String identifier, String category, String comment) {
        this.identifier = identifier;
        this.category = category;
        this.comment = comment;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCategory() {
        return category;
    }

    public String getComment() {
        return comment;
    }
}
