/*
 * Debug Timber tree that appends ':' and the source line number to each tag and puts a '#' marker
 * in front of every message.
 */
package at.apa.pdfwlclient;

import timber.log.Timber;

class DebugLogTree extends Timber.DebugTree {

    final APAWlApp app;

    DebugLogTree(APAWlApp context) {
        this.app = context;
    }

    // appends the line number to the tag
    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element) + ":" + element.getLineNumber();
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Example: '#x' becomes '##x', 'x' becomes '# x'.
        super.log(priority, tag, message.substring(0, 1).equals("#") ? "#" + message : "# " + message, t);
    }
}
