/*
 * Share button of the file dialog: sends the file through the system chooser as a FileProvider
 * content URI, with its name as the subject and its absolute path as the text.
 */
package at.apa.pdfwlclient.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import at.apa.pdfwlclient.suedtiroler.R;

import java.io.File;

class ShareFileListener implements DialogInterface.OnClickListener {
    final FileStorage service;
    final File file;

    ShareFileListener(FileStorage service, File file){
        this.service = service;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // create share intent
        Uri uri = FileProvider.getUriForFile(service.context, service.context.getApplicationContext().getPackageName() + ".provider", file);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without needing storage access of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(shareIntent, service.context.getResources().getString(R.string.menu_share));
        // Required because service.context is not necessarily an Activity, and starting an
        // activity from another context needs a new task.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.context.startActivity(chooser);
    }
}
