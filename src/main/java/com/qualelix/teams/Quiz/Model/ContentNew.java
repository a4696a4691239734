/*
 * Describes one course content item for a list that mixes chapters and content, and
 * getListItemType tags it as CourseMixedData.CONTENT. The Gson annotation shows that the fields
 * are bound by name, so each field name is its JSON key, except VideoTime. The accessors only
 * store and return values; nothing here checks ranges or keeps the fields consistent with each
 * other.
 */
package com.qualelix.teams.Quiz.Model;

import com.google.gson.annotations.SerializedName;

public class ContentNew implements CourseMixedData{

    private int ContentId;
    private int ChapterId;
    private int CourseId;
    private int ContentType;
    private String ContentTitle;
    private String ContentDescription;
    private String ContentDetails;
    /**
     * Boolean and numeric fields that are missing from the JSON keep the Java defaults (false and
     * 0), since Gson only sets the keys it finds.
     */
    private boolean ShouldPopUp;
    private boolean Read;
    private int ContentOrder;
    private int ScrollPosition;
    /**
     * Gson reads and writes this field under the key "Progress", so JSON never carries a VideoTime
     * key for it.
     */
    @SerializedName("Progress") private long VideoTime;
    private boolean Uploaded;
    private boolean Unlocked;
    private long TimeStamp;

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int contentId) {
        ContentId = contentId;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public String getContentDescription() {
        return ContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        ContentDescription = contentDescription;
    }

    public String getContentDetails() {
        return ContentDetails;
    }

    public void setContentDetails(String contentDetails) {
        ContentDetails = contentDetails;
    }

    public boolean shouldPopUp() {
        return ShouldPopUp;
    }

    public void setShouldPopUp(boolean shouldPopUp) {
        ShouldPopUp = shouldPopUp;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public int getContentOrder() {
        return ContentOrder;
    }

    public void setContentOrder(int contentOrder) {
        ContentOrder = contentOrder;
    }

    public int getScrollPosition() {
        return ScrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        ScrollPosition = scrollPosition;
    }

    public long getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(long videoTime) {
        VideoTime = videoTime;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        TimeStamp = timeStamp;
    }

    public boolean isUploaded() {
        return Uploaded;
    }

    public void setUploaded(boolean uploaded) {
        Uploaded = uploaded;
    }

    public boolean isUnlocked() {
        return Unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        Unlocked = unlocked;
    }

    /**
     * Lets code that handles a CourseMixedData list tell content rows (2) from chapter rows (1)
     * without instanceof checks.
     */
    @Override
    public int getListItemType() {
        return CourseMixedData.CONTENT;
    }
}
