/*
 * Creates the app's event buses and the IssueMenuController with plain constructor calls, and each
 * call returns a new instance. The bus methods take no inputs. A publisher and a subscriber
 * therefore share a bus only if the caller reuses one instance instead of calling these methods
 * again. provideIssueMenuController is the only method with inputs: a MessageBus, which this
 * module also supplies, and an IssueRepository, which it does not create.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.events.StringEventBus;
import at.apa.pdfwlclient.util.IssueMenuController;

public class ServiceModule {
    MessageBus provideMessageBus(){
        return new MessageBus();
    }

    StringEventBus provideStringEventBus(){
        return new StringEventBus();
    }

    IssueEventBus provideIssueEventBus(){
        return new IssueEventBus();
    }

    NetworkEventBus provideNetworkEventBus(){
        return new NetworkEventBus();
    }

    ProgressBus provideProgressBus(){
        return new ProgressBus();
    }

    IssueBus provideIssueBus(){
        return new IssueBus();
    }

    StringBus provideStringBus(){
        return new StringBus();
    }

    PageReadyBus providePageReadyBus(){
        return new PageReadyBus();
    }

    SectionReadyBus provideSectionReadyBus(){
        return new SectionReadyBus();
    }

    /**
     * The MessageBus passed in should be the shared instance the rest of the app uses, because a
     * fresh one from provideMessageBus would reach no other listeners.
     */
    IssueMenuController provideIssueMenuController(MessageBus messageBus, IssueRepository ir) {
        return new IssueMenuController(messageBus, ir);
    }

}
