/*
 * Adapter that shows one row per SdcardData item of a course, with its title. On every bind it
 * queries SQLiteHandler to decide whether the item's read tick is shown. Because the read state is
 * looked up each time a row is bound, a notify call is enough to refresh the ticks after content
 * is read.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.SdcardData;

import java.util.ArrayList;

/**
 * Lists the SD-card content of a course by title, with a tick on each item the learner has read
 * (merchandise_read, looked up on every bind so it follows changes after a notify).
 */
public class MerchandiseContentAdapter extends RecyclerView.Adapter<MerchandiseContentAdapter.ContentHolder> {
    Context mContext;
    ArrayList<SdcardData> list;
    /**
     * The course id, together with each item's file id, is the key for the read lookup.
     */
    int courseId;
    /**
     * Created once per adapter and reused for every bind.
     */
    private SQLiteHandler dbHandler;

    public MerchandiseContentAdapter(Context mContext, ArrayList<SdcardData> list, LinearLayoutManager layoutManager, int courseId) {
        this.mContext = mContext;
        this.list = list;
        this.courseId = courseId;
        dbHandler = new SQLiteHandler(mContext);
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_merchandise_content, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, int position) {
        SdcardData content = list.get(position);
        holder.title.setText(content.getTitle());
        // This runs a database query on every bind. The tick uses INVISIBLE rather than GONE, so
        // the row keeps its layout and titles stay aligned whether or not the item is read.
        if (dbHandler.hasUserReadSDCardContent(content.getFileId(), courseId))
            holder.iv_read.setVisibility(View.VISIBLE);
        else
            holder.iv_read.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives 0 rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        CustomTextView title;
        ImageView iv_read;

        ContentHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_merchandise_content_title);
            iv_read = itemView.findViewById(R.id.iv_merchandise_content_read);
        }
    }
}
