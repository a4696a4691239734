/*
 * Describes one live session as a read-only record that is rebuilt from a Parcel and reports
 * itself as the session row type of the history list. The only declared constructor reads a Parcel
 * and no setters exist. The private fields are therefore filled by that constructor or by
 * reflection-based code, and otherwise keep Java defaults. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.qualelix.teams.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualelix.teams.Interfaces.HistoryCategory;

/**
 * A live session. Parcelable, so it can be passed between the session screens in an Intent;
 * sDate is in the form dd/MM/yyyy.
 */
public class Schedule implements HistoryCategory, Parcelable {
    private String title;
    private String faculty;
    private String sTime;
    private String sDate;
    private String fullStatus;
    private String videoId;
    private String category;
    private int durationMinutes;
    private String description;
    private boolean showingPreRecorded;
    /**
     * likedStatus and interestedStatus are kept as strings rather than booleans, so callers
     * compare their text.
     */
    private String likedStatus;
    private String interestedStatus;
    private int sessionId;
    private int elapsedTime;
    private boolean sessionAnswered;

    public String getTitle() {
        return title;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getSTime() {
        return sTime;
    }

    public String getSDate() {
        return sDate;
    }

    public String getFullStatus() {
        return fullStatus;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCategory() {
        return category;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowingPreRecorded() {
        return showingPreRecorded;
    }

    public String getLikedStatus() {
        return likedStatus;
    }

    public String getInterestedStatus() {
        return interestedStatus;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public boolean isSessionAnswered() {
        return sessionAnswered;
    }

    /**
     * Label and ScheduleCategory return TYPE_LABEL and TYPE_CATEGORY, so code holding a mixed list
     * of HistoryCategory items uses this value to tell a session row apart.
     */
    @Override
    public int getListItemType() {
        return HistoryCategory.TYPE_SCHEDULE;
    }

    /**
     * Reads in the exact order writeToParcel writes; each boolean comes back from a byte, where
     * any nonzero byte counts as true.
     */
    protected Schedule(Parcel in) {
        title = in.readString();
        faculty = in.readString();
        sTime = in.readString();
        sDate = in.readString();
        fullStatus = in.readString();
        videoId = in.readString();
        category = in.readString();
        durationMinutes = in.readInt();
        description = in.readString();
        showingPreRecorded = in.readByte() != 0;
        likedStatus = in.readString();
        interestedStatus = in.readString();
        sessionId = in.readInt();
        elapsedTime = in.readInt();
        sessionAnswered = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(faculty);
        dest.writeString(sTime);
        dest.writeString(sDate);
        dest.writeString(fullStatus);
        dest.writeString(videoId);
        dest.writeString(category);
        dest.writeInt(durationMinutes);
        dest.writeString(description);
        // The Parcel stores the boolean as one byte, 1 for true and 0 for false, which the
        // constructor reads back with != 0.
        dest.writeByte((byte) (showingPreRecorded ? 1 : 0));
        dest.writeString(likedStatus);
        dest.writeString(interestedStatus);
        dest.writeInt(sessionId);
        dest.writeInt(elapsedTime);
        dest.writeByte((byte) (sessionAnswered ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static CREATOR field that Android uses to rebuild a Schedule from an Intent extra.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
