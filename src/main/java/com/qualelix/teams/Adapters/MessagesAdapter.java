/*
 * Shows a list of Message objects as cards and opens a details screen or starts a download when a
 * card is tapped. onCreateViewHolder inflates the card and attaches both click listeners once per
 * holder. Each listener looks up the item from the holder's adapter position at tap time, so it
 * still matches after the holder is recycled. onBindViewHolder fills the texts, joins the course
 * and university names, tints the tag badge and reformats the date. The constructor keeps the
 * caller's list by reference, so the caller must notify the adapter after changing it.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.MessageDetailsActivity;
import com.qualelix.teams.Async.FileDownloader;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {

    private Context mContext;
    ArrayList<Message> list;

    public MessagesAdapter(Context mContext, ArrayList<Message> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = Objects.requireNonNull(inflater).inflate(R.layout.inflate_messages,parent,false);
        final MessageHolder holder = new MessageHolder(view);

        // The tapped Message goes to MessageDetailsActivity under the extra key "Message", which
        // requires Message to be Serializable or Parcelable.
        holder.view.setOnClickListener(v -> {
            Message clicked = list.get(holder.getAdapterPosition());
            Intent i = new Intent(mContext, MessageDetailsActivity.class);
            i.putExtra("Message",clicked);
            mContext.startActivity(i);
        });

        // Each tap creates and runs a new FileDownloader for the clicked message's attachment.
        holder.tv_download.setOnClickListener(v -> {
            Message clicked = list.get(holder.getAdapterPosition());
            FileDownloader fd = new FileDownloader(mContext,clicked.getAttachment());
            fd.execute();
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        Message message = list.get(position);
        // The badge shows the message type; the title is written to tv_description and the
        // description to tv_title.
        holder.tv_view_name.setText(message.getMessageType());
        holder.tv_description.setText(message.getTitle());
        holder.tv_title.setText(message.getDescription());
        // Names that are null, empty or the text "null" in any case are skipped, and the rest are
        // joined with a space, so "Physics" and "City College" give "Physics City College".
        String courseName = "";
        if(message.getCourseName() != null && !message.getCourseName().isEmpty() && !message.getCourseName().equalsIgnoreCase("null"))
            courseName = message.getCourseName();

        if(message.getUniversityName() != null && !message.getUniversityName().isEmpty() && !message.getUniversityName().equalsIgnoreCase("null")){
            if(courseName.isEmpty()) courseName = message.getUniversityName();
            else courseName += " "+message.getUniversityName();
        }

        // Visibility is set on both branches because a recycled card may still carry the state
        // from its previous item.
        if(!courseName.isEmpty()) {
            holder.tv_university.setText(courseName);
            holder.tv_university.setVisibility(View.VISIBLE);
        }
        else holder.tv_university.setVisibility(View.GONE);

        // Color.parseColor throws on a null or unreadable tag colour; the catch only logs it, so
        // the badge keeps its previous background.
        try{
            Drawable badgeBackground = ContextCompat.getDrawable(mContext, R.drawable.tag_style);
            Objects.requireNonNull(badgeBackground).setColorFilter(new PorterDuffColorFilter(Color.parseColor(message.getTagColor()), PorterDuff.Mode.MULTIPLY));
            holder.tv_view_name.setBackgroundDrawable(badgeBackground);
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.divider.setVisibility(View.INVISIBLE);
        holder.tv_download.setVisibility(View.GONE);
        // A day/month/year string is shown as weekday, day, full month name and year in the
        // default locale; if parsing fails, the raw string is shown.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdf.parse(message.getDate());
            SimpleDateFormat targetFormat = new SimpleDateFormat("EEE, dd MMMM yyyy");
            String formattedDate = targetFormat.format(date);
            holder.tv_date.setText(formattedDate);
        } catch (Exception e) {
            holder.tv_date.setText(message.getDate());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder{
        CustomTextView tv_view_name;
        CustomTextView tv_description;
        CustomTextView tv_date;
        CustomTextView tv_title;
        CustomTextView tv_download;
        CustomTextView tv_university;
        CardView view;
        View divider;

        MessageHolder(@NonNull View itemView) {
            super(itemView);
            tv_view_name = itemView.findViewById(R.id.tv_messages_view_name);
            tv_title = itemView.findViewById(R.id.tv_academic_title);
            tv_description = itemView.findViewById(R.id.tv_messages_description);
            tv_date = itemView.findViewById(R.id.tv_messages_date);
            tv_download = itemView.findViewById(R.id.tv_messages_download);
            divider = itemView.findViewById(R.id.messages_divider);
            tv_university = itemView.findViewById(R.id.tv_messages_university);
            view = itemView.findViewById(R.id.message_card_view);
        }
    }
}
