package com.qualelix.teams.Model;

/**
 * A question of a live session with its answer; expanded and shouldAnimate hold the row's state.
 */
public class QuestionAnswer {
    private String question;
    private String answer;
    private boolean expanded;
    private boolean shouldAnimate;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean shouldAnimate() {
        return shouldAnimate;
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }
}
