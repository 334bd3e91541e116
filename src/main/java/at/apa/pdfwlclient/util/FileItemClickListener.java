/*
 * Opens a file picked in the list that showMatchingFilesDialog builds, resolving the name against
 * that listing's folder and passing the file to FileStorage.showFileDialog.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

class FileItemClickListener implements DialogInterface.OnClickListener {
    final FileStorage storage;
    final ArrayList items;
    final File directory;
    final Context context;

    FileItemClickListener(FileStorage service, ArrayList items, File directory, Context context) {
        storage = service;
        this.items = items;
        this.directory = directory;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Index i matches items because the dialog entries were copied from this same list, in the
        // same order.
        String chosenFile = (String) items.get(i);
        // Entries ending in .done open nothing.
        if (chosenFile.endsWith(".done")) {
            return;
        }

        File file = new File(directory + File.separator + chosenFile);
        storage.showFileDialog(context, file);
    }
}
