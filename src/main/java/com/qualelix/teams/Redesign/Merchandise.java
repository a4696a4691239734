/*
 * Holds one merchandise_read record with getters only and no declared constructor, so a new
 * instance has 0 and null fields until reflection-based code fills them. maxScore is an int while
 * totalScore is a String, so comparing them needs parsing.
 */
package com.qualelix.teams.Redesign;

/**
 * A read record of a merchandise (SD card) content file, a row of the merchandise_read table.
 */
public class Merchandise {
    private String fileId;
    private int courseId;
    private String fileType;
    private String fileName;
    private long videoTime;
    private int screenPosition;
    private int maxScore;
    private String totalScore;
    private long timeStamp;

    public String getFileId() {
        return fileId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public int getScreenPosition() {
        return screenPosition;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
