/*
 * Lists live-stream feedback items, each with a title and a rating bar. Ratings the user sets are
 * written straight back into the LiveStreamFeedback objects in the list, so any holder of that
 * same list can read the chosen ratings without a separate callback. onBindViewHolder fills each
 * bar from the stored rating, which keeps recycled rows in step with the data.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.LiveStreamFeedback;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackHolder> {
    Context mContext;
    ArrayList<LiveStreamFeedback> list;


    public FeedbackAdapter(Context mContext, ArrayList<LiveStreamFeedback> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public FeedbackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_rating_list, parent, false);

        final FeedbackHolder holder = new FeedbackHolder(view);

        // fromUser is not checked, so the setRating call in onBindViewHolder also reaches this
        // listener and writes back the value it has just read.
        holder.rb_rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int pos = holder.getAdapterPosition();
                LiveStreamFeedback feedback = list.get(pos);
                feedback.setRating(rating);
                list.set(pos, feedback);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(FeedbackHolder holder, int position) {
        LiveStreamFeedback feedback = list.get(position);
        holder.tv_title.setText(feedback.getFeedbackParam());
        // Setting the rating on every bind replaces whatever a recycled bar last showed.
        holder.rb_rate.setRating(feedback.getRating());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class FeedbackHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_title;
        AppCompatRatingBar rb_rate;

        public FeedbackHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_fb_title);
            rb_rate = view.findViewById(R.id.rb_feedback);
        }
    }

}
