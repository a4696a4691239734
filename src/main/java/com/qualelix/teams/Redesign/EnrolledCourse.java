/*
 * Holds one enrolled-course row as a mutable bean and reports itself as the course row type of an
 * Account list. Values arrive through the setters unchecked. getListItemType returns
 * Account.COURSE while UniversityDetails returns Account.UNIVERSITY, which lets code holding mixed
 * Account items tell the two apart.
 */
package com.qualelix.teams.Redesign;

import com.qualelix.teams.Interfaces.Account;

/**
 * A course the learner is enrolled in, a row of the enrolled_courses table. isActivate and
 * eligibleForPlacement are 0 or 1; deviceId also carries the course's expiry text.
 */
public class EnrolledCourse implements Account {
    /**
     * Write-only: setId stores it, but no getter reads it back.
     */
    private int id;
    private int courseId;
    private String name;
    /**
     * A string reference stored as given; nothing here loads or checks it.
     */
    private String image;
    /**
     * Stored as given, with no range check.
     */
    private int progress;
    /**
     * Free text; nothing here restricts its values.
     */
    private String type;
    private int universityId;
    private int batchId;
    private int universityUserId;
    private int lmsCourseId;
    private int duration;
    private int isActivate;
    private int eligibleForPlacement;
    private String universityName;
    private String deviceId;

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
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

    public String getImage() {
        return image;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUniversityId() {
        return universityId;
    }

    public void setUniversityId(int universityId) {
        this.universityId = universityId;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getUniversityUserId() {
        return universityUserId;
    }

    public void setUniversityUserId(int universityUserId) {
        this.universityUserId = universityUserId;
    }

    public int getLmsCourseId() {
        return lmsCourseId;
    }

    public void setLmsCourseId(int lmsCourseId) {
        this.lmsCourseId = lmsCourseId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the raw 0 or 1 int, not a boolean, like isEligibleForPlacement below.
     */
    public int getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(int isActivate) {
        this.isActivate = isActivate;
    }

    /**
     * Despite the is prefix, this returns the raw int, so callers compare it with 1 rather than
     * using it as a boolean.
     */
    public int isEligibleForPlacement() {
        return eligibleForPlacement;
    }

    public void setEligibleForPlacement(int eligibleForPlacement) {
        this.eligibleForPlacement = eligibleForPlacement;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int getListItemType() {
        return Account.COURSE;
    }
}
