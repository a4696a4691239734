/*
 * Lists question-and-answer pairs with a numbered label. Each answer is clamped to two lines until
 * its "more" area toggles it to full length, which also turns an arrow. Each QuestionAnswer item
 * stores its expanded state and a one-shot animate flag, so a recycled row shows the right state.
 * The click handler flips these values and notifies the adapter. Binding then applies the line
 * limit, runs the arrow animation once and clears the flag.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.QuestionAnswer;

import java.util.ArrayList;

public class SessionAnswersAdapter extends RecyclerView.Adapter<SessionAnswersAdapter.SessionAnswerHolder> {

    Context mContext;
    ArrayList<QuestionAnswer> list;

    public SessionAnswersAdapter(Context mContext, ArrayList<QuestionAnswer> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public SessionAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_qna_answers, parent, false);
        final SessionAnswerHolder holder = new SessionAnswerHolder(view);
        // The listener is set once per holder and looks up the position when clicked, so it acts
        // on whichever row the holder shows at that moment.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                QuestionAnswer item = list.get(position);
                if (item.isExpanded()) {
                    // The line limit is applied right away. The rebind triggered below sets the
                    // same value from the item's new state.
                    holder.tv_answer.setMaxLines(2);
                } else {
                    holder.tv_answer.setMaxLines(Integer.MAX_VALUE);
                }
                item.setExpanded(!item.isExpanded());
                // This marks the item so that its next bind animates the arrow.
                item.setShouldAnimate(true);
                list.set(position, item);
                // This rebinds every visible row, but only rows with the animate flag set run the
                // rotation.
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(SessionAnswerHolder holder, int position) {
        QuestionAnswer question = list.get(position);
        // The one-based number is appended directly to the question label, so position 0 ends in
        // "1".
        holder.tv_qLabel.setText(mContext.getString(R.string.question) + (position + 1));
        holder.tv_ques.setText(question.getQuestion());
        holder.tv_answer.setText(question.getAnswer());
        // A recycled holder keeps the last row's line limit and arrow angle, so both are set from
        // this row; a pending toggle's arrow starts from the angle of the state before it.
        holder.tv_answer.setMaxLines(question.isExpanded() ? Integer.MAX_VALUE : 2);
        holder.iv_more_icon.setRotation(question.isExpanded() != question.shouldAnimate() ? 180 : 0);
        // Example: on expand, expanded and animate are both true, so the arrow starts at 0 and
        // turns to 180, which matches the 180 of a steady expanded row. On collapse, it starts at
        // 180 and turns to 360, which looks the same as 0.
        if (question.shouldAnimate()) {
            holder.iv_more_icon.animate().rotationBy(180).setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            // Clearing the flag stops later rebinds from replaying the rotation.
            question.setShouldAnimate(false);
            list.set(position, question);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class SessionAnswerHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_ques, tv_answer, tv_qLabel;
        ImageView iv_more_icon;
        LinearLayout moreLayout;

        public SessionAnswerHolder(View itemView) {
            super(itemView);
            tv_ques = itemView.findViewById(R.id.tv_inf_qna_ques);
            tv_answer = itemView.findViewById(R.id.tv_inf_qna_answer);
            iv_more_icon = itemView.findViewById(R.id.iv_inf_qna_more_icon);
            moreLayout = itemView.findViewById(R.id.layout_inf_qna_more);
            tv_qLabel = itemView.findViewById(R.id.tv_inf_qna_qlabel);
        }

    }
}
