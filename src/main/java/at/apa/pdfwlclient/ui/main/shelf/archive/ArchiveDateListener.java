/*
 * Receives the date the user confirmed in the archive date picker.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface zur Archiv Datumsauswahl.
 */

public interface ArchiveDateListener extends Serializable {

    void onDateChosen(Date chosenDate);
}
