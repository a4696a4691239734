/*
 * Stores one course subject's name and progress numbers and carries a list of them through a
 * Bundle via Parcel. Values arrive either through the setters after the public no-arg constructor,
 * or through the Parcel constructor. That constructor reads one int, one string and three ints, in
 * the order writeToParcel writes them.
 */
package com.qualelix.teams.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject of a university course with its progress. Parcelable, so a list of them can be passed
 * to Fragment_Learning_Analytics in a Bundle.
 */
public class Subject implements Parcelable {
    private int subjectId;
    private String fullName;
    /**
     * Stored as given; nothing here computes it from totalViewedModule and totalModule. After
     * setting 3 viewed of 12 total, getPercentage still returns whatever setPercentage last
     * stored.
     */
    private int percentage;
    private int totalModule;
    private int totalViewedModule;

    public Subject() {
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setTotalModule(int totalModule) {
        this.totalModule = totalModule;
    }

    public void setTotalViewedModule(int totalViewedModule) {
        this.totalViewedModule = totalViewedModule;
    }

    protected Subject(Parcel in) {
        subjectId = in.readInt();
        fullName = in.readString();
        percentage = in.readInt();
        totalModule = in.readInt();
        totalViewedModule = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subjectId);
        dest.writeString(fullName);
        dest.writeInt(percentage);
        dest.writeInt(totalModule);
        dest.writeInt(totalViewedModule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild each Subject.
     */
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
