/*
 * Shows the content items of one course module as a list and turns a tap on a row into an action
 * chosen by the item's file type. onBindViewHolder picks an icon through getProperImageResource
 * and shows a read tick from the item's read flag. Each row's click listener calls
 * onContentClicked, which opens a video player, a web view, an external app, a text dialog or a
 * download. For several types the item is marked read through SQLiteHandler before the screen
 * opens; for downloads it is marked in onDownloadCompleted, the OnDownloadingCompleted callback
 * this adapter hands to Download_Receiver. The progress dialog, the toast and the label dialog are
 * single fields, so each new one replaces the previous reference.
 */
package com.qualelix.teams.Adapters;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.ExoPlayerActivity;
import com.qualelix.teams.Activities.ExoPlayerForVimeoActivity;
import com.qualelix.teams.Activities.ILTActivity;
import com.qualelix.teams.Activities.LiveSessionActivity;
import com.qualelix.teams.Activities.MyWebView;
import com.qualelix.teams.Activities.MyWebViewH5P;
import com.qualelix.teams.Activities.MyWebViewQuiz;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Interfaces.OnDownloadingCompleted;
import com.qualelix.teams.Receivers.Download_Receiver;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Scorm.MyWebViewScrome;
import com.qualelix.teams.Utilities.Model;

import java.util.ArrayList;

public class CourseContentAdapter extends RecyclerView.Adapter<CourseContentAdapter.ContentHolder> implements OnDownloadingCompleted {

    private Context mContext;
    private ArrayList<CourseContent> list;
    /**
     * Created once per adapter and used to record in the database that an item was read.
     */
    private SQLiteHandler dbHandler;
    /**
     * Shared with the RecyclerView; onContentClicked reads the first visible position from it to
     * remember where the list was scrolled.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Progress dialog for the current download; created in showDownloadingDialog and dismissed by
     * its CANCEL button or by onDownloadCompleted.
     */
    private ProgressDialog pd;
    /**
     * The last toast shown, kept so that a new message can cancel it first instead of queueing
     * behind it.
     */
    private Toast toast;


    /**
     * The list is kept by reference, so the caller must follow any change it makes to it with a
     * notify call on this adapter.
     */
    public CourseContentAdapter(Context mContext, ArrayList<CourseContent> list, LinearLayoutManager layoutManager) {
        this.mContext = mContext;
        this.list = list;
        dbHandler = new SQLiteHandler(mContext);
        this.layoutManager = layoutManager;
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_my_course_content, parent, false);

        final ContentHolder holder = new ContentHolder(view);

        // The listener is attached once per holder and looks the item up when the row is clicked,
        // because the holder is reused for other positions. NO_POSITION means the row is being
        // removed or the layout has not caught up, so the tap is ignored.
        holder.module_layout.setOnClickListener(view1 -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            CourseContent cd = list.get(position);
            onContentClicked(cd);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, int position) {
        CourseContent cd = list.get(position);
        // Line breaks are removed before trimming, so a name such as "Intro\nPart 1" is shown as
        // "IntroPart 1".
        String content_name = cd.getName().replace("\n", "").replace("\r", "");
        holder.tv_modName.setText(getTrimmedName(content_name.trim()));

        // getProperImageResource calls toLowerCase on the type, so it is only reached when a type
        // is present.
        if (cd.getFileType() != null)
            Glide.with(mContext).load(getProperImageResource(cd)).into(holder.iv_modicon);

        // Labels are plain text, so the icon column and the divider are hidden. The else branch
        // restores them because the holder may have shown a label before.
        if ("label".equalsIgnoreCase(cd.getFileType())) {
            holder.LL_modIcon.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.LL_modIcon.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        }

        if (cd.getIsRestricted() >= 1) {
            if (cd.getHasRestrictedCompleted() >= 1) {
                holder.iv_content_lock.setVisibility(View.GONE);
            } else {
                holder.iv_content_lock.setVisibility(View.GONE);
            }
        } else {
            holder.iv_content_lock.setVisibility(View.GONE);
        }

        // The read tick is shown only for a read item that is not a label. Every branch sets the
        // visibility, so a recycled row does not keep a tick from an earlier item.
        if (cd.getRead() >= 1) {
            if ("label".equalsIgnoreCase(cd.getFileType())) {
                holder.iv_read.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iv_read.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns a fixed fallback label for null. Otherwise it keeps only the text before the first
     * carriage return or, when there is none, before the first newline. Names passed from
     * onBindViewHolder already have both characters removed, so for them the input comes back
     * unchanged.
     */
    private String getTrimmedName(String name) {
        if (name == null) {
            name = "No Name";
        } else if (name.contains("\r")) {
            if (name.startsWith("\r\n")) {
                name = name.substring(4);
            }
            name = name.substring(0, name.indexOf("\r"));
        } else if (name.contains("\n")) {
            if (name.startsWith("\n")) {
                name = name.substring(2);
            }
            name = name.substring(0, name.indexOf("\n"));
        }
        return name;
    }

    /**
     * Maps the lowercased file type to a drawable; unknown types get the generic folder icon. For
     * "resource" the URL decides: one containing "mp3" anywhere, such as ".../track.mp3", gets the
     * audio icon, and anything else gets the document icon.
     */
    private int getProperImageResource(CourseContent cd) {
        int resource;
        switch (cd.getFileType().toLowerCase()) {
            case "scorm":
                resource = R.drawable.folder2;
                break;
            case "facetoface":
                resource = R.drawable.ic_ilt;
                break;
            case "zoom":
                resource = R.drawable.zm_ic_setting_zoom;
                break;
            case "quiz":
                resource = R.drawable.ic_quiz;
                break;
            case "survey":
                resource = R.drawable.folder2;
                break;
            case "assign":
                resource = R.drawable.ic_assign;
                break;
            case "page":
                resource = R.drawable.folder2;
                break;
            case "resource":
                if (cd.getUrl() != null && cd.getUrl().contains("mp3"))
                    resource = R.drawable.ic_mp3;
                else
                    resource = R.drawable.pdf_new;
                break;
            case "hvp":
                resource = R.drawable.h5p_icon_trans;
                break;
            case "url":
                resource = R.drawable.ic_video;
                break;
            case "folder":
                resource = R.drawable.ic_solution;
                break;
            case "chat":
                resource = R.drawable.ic_chat;
                break;
            case "label":
                resource = R.drawable.label_icon;
                break;
            default:
                resource = R.drawable.folder2;
                break;
        }

        return resource;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Stores the first visible row on the item, then chooses an action by file type. Types url,
     * folder and resource are handled even when offline. Every other type except label needs a
     * connection, and without one a long toast replaces any previous one. Any exception is caught
     * and shown as a generic error toast, including a null type failing at toLowerCase.
     */
    public void onContentClicked(CourseContent cd) {
        int scrollPosition = layoutManager.findFirstVisibleItemPosition();
        cd.setScrollPosition(scrollPosition);
        try {
            String fileType = cd.getFileType().toLowerCase();

            if (fileType.equalsIgnoreCase("url") || fileType.equalsIgnoreCase("folder") || fileType.equalsIgnoreCase("resource")) {

                if ((!fileType.equals("url") || (cd.getUrl().contains(".mp4") || cd.getUrl().contains("player.vimeo.com"))) && !fileType.equals("folder")) {
                    switch (fileType.toLowerCase()) {
                        case "resource":
                            downloadFile(cd);
                            break;
                        case "url": {
                            Intent intent;
                            if (cd.getUrl().contains(".mp4")) {
                                intent = new Intent(mContext, ExoPlayerActivity.class);
                            } else if (cd.getUrl().contains("https://player.vimeo.com")) {
                                intent = new Intent(mContext, ExoPlayerForVimeoActivity.class);
                            } else {
                                intent = new Intent(mContext, ExoPlayerActivity.class);
                            }
                            // The player receives the content id and the scroll position, not the
                            // URL itself.
                            intent.putExtra("contentId", cd.getContentId());
                            intent.putExtra("scrollPosition", scrollPosition);
                            mContext.startActivity(intent);
                            break;
                        }
                    }
                } else {
                    if (cd.getRead() <= 0)
                        dbHandler.markContentAsRead(cd);

                    String str_url = cd.getUrl();

                    dbHandler.markContentAsRead(cd);
                    // ACTION_VIEW lets the system pick the handling app. If no app matches,
                    // startActivity throws and the outer catch shows the error toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(str_url));
                    mContext.startActivity(intent);
                }
            } else if (Model.isConnectedToInternet(mContext, false) || fileType.equals("label")) {

                switch (fileType.toLowerCase()) {
                    case "facetoface": {
                        // facetoface and zoom send the file id, not the content id, under the
                        // "contentId" key.
                        dbHandler.markContentAsRead(cd);
                        Intent intent = new Intent(mContext, ILTActivity.class);
                        intent.putExtra("contentId", cd.getFileId());
                        mContext.startActivity(intent);
                        break;
                    }
                    case "zoom": {
                        dbHandler.markContentAsRead(cd);
                        Intent intent = new Intent(mContext, LiveSessionActivity.class);
                        intent.putExtra("contentId", cd.getFileId());
                        mContext.startActivity(intent);
                        break;
                    }
                    case "label": {
                        // The item is marked read both in the database and on the in-memory
                        // object. The dialog's dismiss listener then refreshes the list so that
                        // the row is bound again.
                        dbHandler.markContentAsRead(cd);
                        cd.setRead(1);
                        if (getPositionOfContentFromList(cd.getContentId()) >= 0) {
                            list.set(getPositionOfContentFromList(cd.getContentId()), cd);
                        }
                        showTextDialog(cd.getDescription());
                        break;
                    }
                    // scorm, quiz, hvp and assign are not marked read here, while page and the
                    // default case are marked before opening.
                    case "scorm":

                        goToWebViewScorm(cd.getAutoLoginURL(), cd.getUrl(), false, cd.getName());
                        break;

                    case "quiz":
                        goToWebViewQuiz(cd.getAutoLoginURL(), cd.getUrl(), true, cd.getName());
                        break;
                    case "hvp":
                        goToWebViewH5P(cd.getAutoLoginURL(), cd.getUrl(), true, cd.getName());
                        break;
                    case "page":
                        dbHandler.markContentAsRead(cd);
                        goToWebView(cd.getAutoLoginURL(), cd.getUrl(), false, cd.getName());
                        break;
                    case "assign":
                        goToWebView(cd.getAutoLoginURL(), cd.getUrl(), true, cd.getName());
                        break;
                    default:
                        dbHandler.markContentAsRead(cd);
                        // The default case opens a web view only if at least one of the two URLs
                        // is present; otherwise it only marks the item read.
                        if (cd.getAutoLoginURL() != null || cd.getUrl() != null) {
                            goToWebView(cd.getAutoLoginURL(), cd.getUrl(), true, cd.getName());
                        }
                        break;
                }
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(mContext, R.string.need_internet_connection, Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mContext, R.string.error_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search by content id. Returns -1 when no item matches, and the first match when ids
     * repeat.
     */
    private int getPositionOfContentFromList(int contentId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContentId() == contentId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the label dialog from a custom layout. The close button's listener reads the field ad
     * at click time, which comes after builder.create() has assigned it below. Dismissal by the
     * close button or by the back key triggers notifyDataSetChanged.
     */
    private void showTextDialog(String text) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_show_text, null);

        CustomTextView textView = view.findViewById(R.id.tv_dialog_label_text);
        textView.setText(text);

        CustomTextView btn_close = view.findViewById(R.id.tv_text_dialog_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setView(view);
        ad = builder.create();

        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                notifyDataSetChanged();
            }
        });
        ad.show();
    }

    /**
     * Holds the dialog last built by showTextDialog; each call replaces it.
     */
    AlertDialog ad;

    private void goToWebView(String autoLoginUrl, String url, boolean showExitDialog, String headerText) {
        Intent intent = new Intent(mContext, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("what", "URL");

        if (autoLoginUrl != null && autoLoginUrl.length() > 0) {
            bundle.putString("url", autoLoginUrl);
        } else {
            bundle.putString("url", url);
        }
        bundle.putString("header", headerText);
        bundle.putBoolean("ShowExitDialog", showExitDialog);
        intent.putExtra("Bundle", bundle);
        mContext.startActivity(intent);
    }


    /**
     * Uses the same URL choice as goToWebView and sends the bundle to MyWebViewQuiz with the exit
     * dialog enabled.
     */
    private void goToWebViewQuiz(String autoLoginUrl, String url, boolean showExitDialog, String headerText) {
        Intent intent = new Intent(mContext, MyWebViewQuiz.class);
        Bundle bundle = new Bundle();
        bundle.putString("what", "URL");

        if (autoLoginUrl != null && autoLoginUrl.length() > 0) {
            bundle.putString("url", autoLoginUrl);
        } else {
            bundle.putString("url", url);
        }
        bundle.putBoolean("ShowExitDialog", true);
        bundle.putString("header", headerText);
        intent.putExtra("Bundle", bundle);
        mContext.startActivity(intent);
    }


    /**
     * Uses the same URL choice and bundle keys, targeting MyWebViewH5P with the exit dialog
     * enabled.
     */
    private void goToWebViewH5P(String autoLoginUrl, String url, boolean showExitDialog, String headerText) {
        Intent intent = new Intent(mContext, MyWebViewH5P.class);
        Bundle bundle = new Bundle();
        bundle.putString("what", "URL");
        bundle.putString("header", headerText);
        if (autoLoginUrl != null && autoLoginUrl.length() > 0) {
            bundle.putString("url", autoLoginUrl);
        } else {
            bundle.putString("url", url);
        }
        bundle.putBoolean("ShowExitDialog", true);
        intent.putExtra("Bundle", bundle);
        mContext.startActivity(intent);
    }

    /**
     * SCORM variant that passes the ShowExitDialog flag through unchanged; onContentClicked passes
     * false.
     */
    private void goToWebViewScorm(String autoLoginUrl, String url, boolean showExitDialog, String headerText) {
        Intent intent = new Intent(mContext, MyWebViewScrome.class);
        Bundle bundle = new Bundle();
        bundle.putString("what", "URL");
        if (autoLoginUrl != null && autoLoginUrl.length() > 0) {
            bundle.putString("url", autoLoginUrl);
        } else {
            bundle.putString("url", url);
        }
        bundle.putBoolean("ShowExitDialog", showExitDialog);
        bundle.putString("header", headerText);
        intent.putExtra("Bundle", bundle);
        mContext.startActivity(intent);
    }


    /**
     * Static, so every adapter instance shares it. It holds the id of the most recent enqueue, and
     * the CANCEL button removes that download.
     */
    public static long downloadReference;

    /**
     * Enqueues the file with the system DownloadManager under the public Downloads directory,
     * named after the item and hidden from the Downloads app, then shows the blocking progress
     * dialog. The item is marked read later, in onDownloadCompleted.
     */
    private void downloadFile(CourseContent contentDetail) {
        Uri uri = Uri.parse(contentDetail.getUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDescription("Lurningo").setTitle(contentDetail.getName());
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, contentDetail.getName());

        request.setVisibleInDownloadsUi(false);

        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReference = downloadManager.enqueue(request);

        showDownloadingDialog(downloadManager, contentDetail);
    }

    private void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch. It closes through CANCEL,
     * which removes the download by the static reference, or through onDownloadCompleted.
     */
    private void showDownloadingDialog(final DownloadManager downloadManager, CourseContent downloadingContentDetail) {

        pd = new ProgressDialog(mContext);
        pd.setMessage("Downloading " + downloadingContentDetail.getName());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.setButton("CANCEL", (dialogInterface, i) -> {
            downloadManager.remove(downloadReference);
            pd.dismiss();
        });
        pd.show();

        // Hands this adapter and the item to Download_Receiver as the OnDownloadingCompleted
        // callback target.
        Download_Receiver.setListener(this, downloadingContentDetail);

    }

    @Override
    public void onDownloadCompleted(CourseContent downloadingContentDetail) {
        try {
            if (pd != null) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (downloadingContentDetail.getRead() <= 0) {
                dbHandler.markContentAsRead(downloadingContentDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the row's views once, when the holder is created, so that binding does not repeat
     * findViewById.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_modName;
        LinearLayout module_layout, main, LL_modIcon;
        ImageView iv_modicon, iv_read, iv_content_lock;
        TextView line;


        public ContentHolder(View itemView) {
            super(itemView);
            tv_modName = itemView.findViewById(R.id.content_title);
            module_layout = itemView.findViewById(R.id.content_layout);
            iv_modicon = itemView.findViewById(R.id.content_modicon);
            iv_read = itemView.findViewById(R.id.iv_content_read);
            iv_content_lock = itemView.findViewById(R.id.iv_content_lock);
            main = itemView.findViewById(R.id.main);
            LL_modIcon = itemView.findViewById(R.id.LL_modIcon);
            line = itemView.findViewById(R.id.line);

        }
    }

}
