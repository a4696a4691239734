/*
 * Holds one Zoom session record as nineteen private string fields behind setters and a smaller set
 * of getters, with no parsing or checks. Fields that have only a setter, such as startUrl, joinUrl
 * and hostId, can be stored but not read back through this class.
 */
package com.qualelix.teams.Model;

/**
 * A Zoom live session; every value is kept as the String the server sends.
 */
public class ZOOMLive {
    /**
     * id and meetingId are strings too, so comparing two records needs equals rather than ==.
     */
    private String id;
    private String univId;
    private String univUserId;
    private String lmsCourseId;
    private String courseName;
    private String meetingId;
    private String zoomSessionId;
    private String startUrl;
    private String joinUrl;
    private String hostId;
    private String name;
    /**
     * startTime, endTime and duration stay as text, so any time arithmetic needs the caller to
     * parse them first; getDuration returns the raw string.
     */
    private String startTime;
    private String endTime;
    private String duration;
    private String zoomStatus;
    /**
     * These three flags are strings, not booleans, so any test on them is a string comparison, and
     * a null value is distinct from any text.
     */
    private String allowToRegister;
    private String isRecurring;
    private String isWebinar;
    /**
     * Has both a getter and a setter and is copied as given, with no transformation in this class.
     */
    private String encP;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUnivId(String univId) {
        this.univId = univId;
    }

    public void setUnivUserId(String univUserId) {
        this.univUserId = univUserId;
    }

    public void setLmsCourseId(String lmsCourseId) {
        this.lmsCourseId = lmsCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setZoomSessionId(String zoomSessionId) {
        this.zoomSessionId = zoomSessionId;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getZoomStatus() {
        return zoomStatus;
    }

    public void setZoomStatus(String zoomStatus) {
        this.zoomStatus = zoomStatus;
    }

    public void setAllowToRegister(String allowToRegister) {
        this.allowToRegister = allowToRegister;
    }

    public void setIsRecurring(String isRecurring) {
        this.isRecurring = isRecurring;
    }

    public void setIsWebinar(String isWebinar) {
        this.isWebinar = isWebinar;
    }

    public String getEncP() {
        return encP;
    }

    public void setEncP(String encP) {
        this.encP = encP;
    }
}
