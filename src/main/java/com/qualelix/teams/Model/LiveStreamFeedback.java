package com.qualelix.teams.Model;

/**
 * Holds a feedback entry: an int id, a parameter name, comment text and a float rating.
 */
public class LiveStreamFeedback {
    public int getMasterId() {
        return MasterId;
    }

    public void setMasterId(int masterId) {
        MasterId = masterId;
    }

    int MasterId;
    public String getFeedbackParam() {
        return FeedbackParam;
    }

    public void setFeedbackParam(String feedbackParam) {
        FeedbackParam = feedbackParam;
    }

    String FeedbackParam;

    /**
     * getComment and setComment use the field named Feedback.
     */
    public String getComment() {
        return Feedback;
    }

    public void setComment(String feedback) {
        Feedback = feedback;
    }

    String Feedback;

    public float getRating() {
        return Rating;
    }

    public void setRating(float rating) {
        Rating = rating;
    }

    /**
     * Starts at -1 rather than 0, so a Rating never set differs from a rating of 0 set through
     * setRating.
     */
    float Rating = -1;
}
