/*
 * Handles DownloadManager completion broadcasts for the download whose id is stored in
 * CourseContentAdapter.downloadReference. It queries that download's status and then either opens
 * the finished file as a PDF through showFile or shows a toast matching the failure reason. A
 * listener and CourseContent registered beforehand through the static setListener receive
 * onDownloadCompleted only when a viewer was actually started. The static fields are shared by
 * every receiver instance, so the most recent setListener call wins.
 */
package com.qualelix.teams.Receivers;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.lurningo.android.R;
import com.qualelix.teams.Adapters.CourseContentAdapter;
import com.qualelix.teams.Interfaces.OnDownloadingCompleted;
import com.qualelix.teams.Redesign.CourseContent;

import java.util.Objects;

public class Download_Receiver extends BroadcastReceiver {

    Context mContext;
    /**
     * This field is static so the caller can register it before the system creates the receiver
     * instance that gets the broadcast.
     */
    public static OnDownloadingCompleted onDownloadingCompleted;
    static CourseContent content;
    /**
     * Only showFile sets this flag, and it gates the completion callback.
     */
    boolean successfullyOpened = false;

    public static void setListener(OnDownloadingCompleted listener, CourseContent contentCallback) {
        onDownloadingCompleted = listener;
        content = contentCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The value is -1 when the extra is missing, so such broadcasts fail the id check unless
        // downloadReference is also -1.
        long referenceID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        try {
            // Broadcasts for other downloads are ignored.
            if (CourseContentAdapter.downloadReference == referenceID) {
                try {

                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(referenceID);
                    Cursor cursor = downloadManager.query(query);

                    // If the query finds no row, moveToFirst returns false and getInt throws; the
                    // catch below turns that into the unable_download_file toast.
                    cursor.moveToFirst();
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // A failed download carries its ERROR_* code in the reason column.
                    if (status == DownloadManager.STATUS_FAILED)
                        status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    cursor.close();
                    Uri uri = downloadManager.getUriForDownloadedFile(referenceID);
                    DocumentFile file = DocumentFile.fromSingleUri(mContext, uri);

                    // default sits among the cases but only catches values that no case lists, and
                    // by fall-through it shares the generic download_failed toast with the two
                    // cases above it.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            showFile(Objects.requireNonNull(file));
                            break;
                        case DownloadManager.STATUS_FAILED:
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        default:
                            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            Toast.makeText(context, R.string.download_failed_File, Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            Toast.makeText(context, R.string.download_failed_UNKNOWN, Toast.LENGTH_SHORT).show();
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            // The toast appends the external storage path so the user sees which
                            // storage is full.
                            Toast.makeText(context, context.getString(R.string.storage_full) + " " + dirPath, Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.unable_download_file, Toast.LENGTH_SHORT).show();
                }

                // This check runs even after a failure toast, but successfullyOpened is true only
                // if showFile started a viewer.
                if(onDownloadingCompleted != null && content != null && successfullyOpened) {
                    onDownloadingCompleted.onDownloadCompleted(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showFile(DocumentFile file) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(file.getUri(), "application/pdf");
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an Activity.
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The viewer app gets temporary read access to the content URI; without it, it could not
        // open the file.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            mContext.startActivity(target);
            successfullyOpened = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // No installed app can open PDF files
            Toast.makeText(mContext, R.string.no_app_found, Toast.LENGTH_SHORT).show();
        }
    }

}
