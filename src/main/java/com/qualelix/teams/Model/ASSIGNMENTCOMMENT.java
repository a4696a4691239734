/*
 * Plain holder for one comment on an assignment: its numeric id, the author, the text, the time it
 * was made (as a string) and whether the learner may delete it. Fields start at 0, null and false
 * until set.
 */
package com.qualelix.teams.Model;

/**
 * A comment on an assignment; canDelete tells whether the learner may delete it.
 */
public class ASSIGNMENTCOMMENT {
    private int commentId;
    private String commentedBy;
    private String comment;
    /**
     * Stored as the string it was given; it is not parsed here.
     */
    private String commentedOn;
    private boolean canDelete;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCommentedBy() {
        return commentedBy;
    }

    public void setCommentedBy(String commentedBy) {
        this.commentedBy = commentedBy;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentedOn() {
        return commentedOn;
    }

    public void setCommentedOn(String commentedOn) {
        this.commentedOn = commentedOn;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
