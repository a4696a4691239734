/*
 * Holds one subject row with its ids and name and flattens it through a Parcel. The writer emits
 * two ints, the name, then three ints, and the protected constructor reads the same sequence.
 * CREATOR exposes that constructor so a Parcel can rebuild the object.
 */
package com.qualelix.teams.Redesign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject of a semester of a university course. Parcelable, as the items of an
 * ExpandableGroup must be.
 */
public class CourseSubject implements Parcelable {
    /**
     * Set and parcelled first, but it has no getter, so it is read back only within this class.
     */
    private int primaryId;
    private int subjectId;
    private String name;
    private int semesterId;
    private int courseId;
    private int lmsCourseId;

    /**
     * Public no-arg constructor for building a subject with the setters; ids start at 0 and name
     * at null.
     */
    public CourseSubject() {
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(int semesterId) {
        this.semesterId = semesterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLmsCourseId() {
        return lmsCourseId;
    }

    public void setLmsCourseId(int lmsCourseId) {
        this.lmsCourseId = lmsCourseId;
    }

    /**
     * The order must match writeToParcel field for field. Swapping two int reads, for example
     * semesterId and courseId, would silently swap the ids because both are ints.
     */
    protected CourseSubject(Parcel in) {
        primaryId = in.readInt();
        subjectId = in.readInt();
        name = in.readString();
        semesterId = in.readInt();
        courseId = in.readInt();
        lmsCourseId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryId);
        dest.writeInt(subjectId);
        dest.writeString(name);
        dest.writeInt(semesterId);
        dest.writeInt(courseId);
        dest.writeInt(lmsCourseId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseSubject> CREATOR = new Creator<CourseSubject>() {
        @Override
        public CourseSubject createFromParcel(Parcel in) {
            return new CourseSubject(in);
        }

        @Override
        public CourseSubject[] newArray(int size) {
            return new CourseSubject[size];
        }
    };
}
