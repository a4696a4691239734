/*
 * Shows a question's answer options as a RecyclerView list and lets the user pick them by tapping.
 * Taps toggle the chosenByUser flag on the Option objects in the list passed to the constructor,
 * which is kept by reference, so the caller sees the choices in that same list. When showAnswers
 * is set at construction, taps are disabled and rows are highlighted by isCorrect instead. Whether
 * one or several options may be picked comes from setOptionsType, and the adapter stays
 * single-choice until that is called.
 */
package com.qualelix.teams.Quiz.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Quiz.Model.Option;

import java.util.ArrayList;

public class QuizOptionsAdapter extends RecyclerView.Adapter<QuizOptionsAdapter.OptionsHolder> {

    /**
     * false means single choice, where a new pick clears every other option first.
     */
    private boolean multiChoice = false;
    private final Context mContext;
    private final ArrayList<Option> list;
    private boolean showAnswers = false;

    public QuizOptionsAdapter(Context context, ArrayList<Option> optionModels, boolean showAnswers) {
        this.mContext = context;
        this.list = optionModels;
        this.showAnswers = showAnswers;
    }

    @NonNull
    @Override
    public OptionsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.inflate_quiz_option, parent, false);

        final OptionsHolder holder = new OptionsHolder(root);

        // The listener is attached once per holder and reads the adapter position at click time,
        // because a recycled holder is rebound to other rows.
        if (showAnswers) {
            holder.tvOption.setOnClickListener(null);
        } else {
            holder.tvOption.setOnClickListener(view -> {

                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the holder is detached or the data is being reset;
                // ignoring the tap avoids list.get(-1).
                if (position == RecyclerView.NO_POSITION) return;
                Option quizOptionModel = list.get(position);

                // Example in single choice with A chosen: tapping B clears A and marks B, and
                // tapping B again unmarks it, leaving nothing chosen.
                if (!quizOptionModel.isChosenByUser()) {
                    if(!multiChoice){
                        clearSelections();
                    }

                    quizOptionModel.setChosenByUser(true);
                    list.set(position, quizOptionModel);

                } else {
                    quizOptionModel.setChosenByUser(false);
                    list.set(position, quizOptionModel);
                }

                // A full refresh is needed because clearSelections may have changed rows other
                // than the tapped one.
                notifyDataSetChanged();
            });
        }

        return holder;
    }

    private void clearSelections() {

        for (int i = 0; i < list.size(); i++) {
            Option option = list.get(i);
            option.setChosenByUser(false);
            list.set(i, option);
        }
    }

    public void setOptionsType(boolean multiChoice){
        this.multiChoice = multiChoice;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionsHolder holder, int position) {

        Option quizOptionModel = list.get(position);
        holder.tvOption.setText(quizOptionModel.getOption());

        // Both modes use the same two drawables; only the flag that picks between them differs.
        if (showAnswers) {
            if (quizOptionModel.isCorrect()) {
                holder.tvOption.setBackground(ContextCompat.getDrawable(mContext, R.drawable.quizzo_selected_drawable));
            } else {
                holder.tvOption.setBackground(ContextCompat.getDrawable(mContext, R.drawable.black_border_button));
            }
        } else {
            if (quizOptionModel.isChosenByUser()) {
                holder.tvOption.setBackground(ContextCompat.getDrawable(mContext, R.drawable.quizzo_selected_drawable));
            } else {
                holder.tvOption.setBackground(ContextCompat.getDrawable(mContext, R.drawable.black_border_button));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class OptionsHolder extends RecyclerView.ViewHolder {

        CustomTextView tvOption;

        OptionsHolder(View view) {
            super(view);

            tvOption = view.findViewById(R.id.tv_quiz_option);
        }

    }


}
