/*
 * Mirrors Question without the question text. It holds an id, the options with their chosen flags
 * and the multi-select flag, and getOptionsList returns the stored list rather than a copy.
 */
package com.qualelix.teams.Quiz.Model;

import java.util.ArrayList;

public class QuestionSumbit{

    private int QuestionId;
    private ArrayList<Option> Options;
    private boolean MultiSelect;

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public ArrayList<Option> getOptionsList() {
        return Options;
    }

    public void setOptionsList(ArrayList<Option> options) {
        Options = options;
    }

    public boolean isMultiSelect() {
        return MultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        MultiSelect = multiSelect;
    }
}
