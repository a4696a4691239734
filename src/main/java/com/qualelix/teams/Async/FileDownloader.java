/*
 * Downloads one attachment URL into a folder on external storage behind a non-cancelable progress
 * dialog, then asks another app to display the saved file. onPreExecute shows the dialog,
 * doInBackground streams the bytes to disk and returns the local path or null, and onPostExecute
 * dismisses the dialog. It opens the file only when a path came back and the file exists.
 */
package com.qualelix.teams.Async;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<Void, Integer, String>
{
    private Context mContext;
    private ProgressDialog pd;

    private String attachment;

    public FileDownloader(Context context, String attachment)
    {
        this.mContext = context;
        this.attachment = attachment;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        pd = new ProgressDialog(mContext);
        pd.setMessage("Downloading Attachment...");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(Void... params)
    {
        try
        {
            // The substring keeps the final slash, so ".../My File.pdf" gives "/My File.pdf"; the
            // local name keeps its spaces, and only the request URL below has them encoded as %20.
            String path = getFilePath(attachment.substring(attachment.lastIndexOf("/")));

            String urlString = attachment.replaceAll(" ", "%20");
            URL url = new URL(urlString);
            Log.d("Alex", "URL : " + url);
            URLConnection connection = url.openConnection();
            connection.connect();
            int fileLength = connection.getContentLength();

            // download the file
            try (InputStream input = connection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(path))
            {
                byte data[] = new byte[2048];
                int total = 0;
                int count;
                while ((count = input.read(data)) > 0)
                {
                    // Checked once per 2048-byte chunk; returning null ends the download early,
                    // and try-with-resources still closes both streams.
                    if (isCancelled()) return null;
                    total += count;
                    // publishing the progress....
                    fileOutputStream.write(data, 0, count);
                    // Multiplying before dividing keeps whole-percent precision: 1024 of 4096
                    // bytes gives 102400 / 4096 = 25.
                    publishProgress(total * 100 / fileLength);
                }
            }

            return path;
        } catch (Exception e)
        {
            // Any failure, such as a malformed URL or an I/O error, yields null, so onPostExecute
            // opens nothing.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path)
    {
        super.onPostExecute(path);
        pd.dismiss();
        if (path != null)
        {
            File file = new File(path);
            if (file.exists())
                showFile(file);
        }
    }

    private void showFile(File file)
    {
        String extension = file.getAbsolutePath();
        // Takes the text after the last dot of the full path, so "/x/report.pdf" gives "pdf"; an
        // unrecognised extension leaves mimeType null.
        extension = extension.substring(extension.lastIndexOf(".") + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // temp permission for receiving app to read this file
            Uri uri = FileProvider.getUriForFile(
                    mContext,
                    "com.lurningo.teamsbylurningo.provider",
                    file);
            openFileIntent.setDataAndType(uri, mimeType);
        } else
            openFileIntent.setDataAndType(Uri.fromFile(file), mimeType);

        openFileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try
        {
            // Throws ActivityNotFoundException when no installed app handles this type, and the
            // user is told so with a toast.
            mContext.startActivity(openFileIntent);
        } catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(mContext, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        }
    }

    private String getFilePath(String fileName)
    {
        // Uses a fixed folder at the external storage root; mkdirs creates it and any missing
        // parents on first use.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lurningo Downloads";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        path += "/" + fileName;
        return path;
    }
}
