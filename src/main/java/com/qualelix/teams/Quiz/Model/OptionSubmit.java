/*
 * Carries a single option id, with no text or flags.
 */
package com.qualelix.teams.Quiz.Model;

public class OptionSubmit {

    private int OptionId;

    public int getOptionId() {
        return OptionId;
    }

    public void setOptionId(int optionId) {
        OptionId = optionId;
    }

}
