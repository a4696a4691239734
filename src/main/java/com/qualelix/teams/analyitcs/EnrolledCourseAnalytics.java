/*
 * A plain data holder for one enrolled course, filled through its setters. Only name and progress
 * have getters, so a caller can read back those two. No setter checks its value: progress keeps
 * any int given, and the completion date is whatever text the caller passes.
 */
package com.qualelix.teams.analyitcs;

/**
 * An enrolled course with its progress, for the analytics charts.
 */
public class EnrolledCourseAnalytics {
    private int primaryId;
    private int userId;
    private int courseId;
    private String name;
    private String image;
    /**
     * Kept exactly as set; nothing here limits it to a percentage range.
     */
    private int progress;
    private String completionDate;

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }
}
