/*
 * Holds one answer option: its id, its text, whether it is correct, and whether the user picked
 * it. getOption and setOption read and write OptionText.
 */
package com.qualelix.teams.Quiz.Model;

public class Option {

    private int OptionId;
    private String OptionText;
    private boolean IsCorrect;
    /**
     * QuizOptionsAdapter toggles this flag on tap and clears it on other options for single-choice
     * questions.
     */
    private boolean ChosenByUser;

    public int getOptionId() {
        return OptionId;
    }

    public void setOptionId(int optionId) {
        OptionId = optionId;
    }

    public String getOption() {
        return OptionText;
    }

    public void setOption(String option) {
        OptionText = option;
    }

    public boolean isCorrect() {
        return IsCorrect;
    }

    public void setCorrect(boolean correct) {
        IsCorrect = correct;
    }

    public boolean isChosenByUser() {
        return ChosenByUser;
    }

    public void setChosenByUser(boolean chosenByUser) {
        ChosenByUser = chosenByUser;
    }
}
