/*
 * Holds the learner's account details at one university, both as an Account list item and as a
 * Parcelable that carries them between screens. It can be built with the public no-arg constructor
 * and the setters, or rebuilt from a Parcel. In that case the protected constructor reads five
 * ints and nine strings in the order writeToParcel writes them. getListItemType returns
 * Account.UNIVERSITY, which separates these rows from EnrolledCourse rows that return
 * Account.COURSE.
 */
package com.qualelix.teams.Redesign;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualelix.teams.Interfaces.Account;

/**
 * The learner's account at a university, a row of the university_details table. Parcelable, so
 * it can be passed to Fragment_Learning_DashBoard in a Bundle.
 */
public class UniversityDetails implements Account, Parcelable {
    private int universityId;
    private int courseId;
    private int batchId;
    private int universityUserId;
    /**
     * Has a getter but no setter, so after the no-arg constructor it stays 0; only the Parcel
     * constructor or reflection can fill it.
     */
    private int userId;
    private String username;
    private String userProfilePicture;
    private String universityName;
    private String universityShortName;
    private String universityLogo;
    private String universityCourseName;
    /**
     * The support numbers are strings, so leading zeros and symbols such as + are kept as given.
     */
    private String supportCallNumber;
    private String supportSmsNumber;
    /**
     * Stored as given alongside supportSmsNumber; nothing here joins or formats the two.
     */
    private String smsText;

    /**
     * Public no-arg constructor for filling the object through its setters; every field starts at
     * 0 or null.
     */
    public UniversityDetails() {
    }

    public int getUniversityId() {
        return universityId;
    }

    public void setUniversityId(int universityId) {
        this.universityId = universityId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getUniversityShortName() {
        return universityShortName;
    }

    public void setUniversityShortName(String universityShortName) {
        this.universityShortName = universityShortName;
    }

    public String getUniversityLogo() {
        return universityLogo;
    }

    public void setUniversityLogo(String universityLogo) {
        this.universityLogo = universityLogo;
    }

    public String getUniversityCourseName() {
        return universityCourseName;
    }

    public void setUniversityCourseName(String universityCourseName) {
        this.universityCourseName = universityCourseName;
    }

    public String getSupportCallNumber() {
        return supportCallNumber;
    }

    public void setSupportCallNumber(String supportCallNumber) {
        this.supportCallNumber = supportCallNumber;
    }

    public String getSupportSmsNumber() {
        return supportSmsNumber;
    }

    public void setSupportSmsNumber(String supportSmsNumber) {
        this.supportSmsNumber = supportSmsNumber;
    }

    public String getSmsText() {
        return smsText;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }

    @Override
    public int getListItemType() {
        return Account.UNIVERSITY;
    }

    /**
     * Reads five ints, then nine strings, matching writeToParcel. Inserting a new field in one
     * method but not the other would shift every later read by one slot.
     */
    protected UniversityDetails(Parcel in) {
        universityId = in.readInt();
        courseId = in.readInt();
        batchId = in.readInt();
        universityUserId = in.readInt();
        userId = in.readInt();
        username = in.readString();
        userProfilePicture = in.readString();
        universityName = in.readString();
        universityShortName = in.readString();
        universityLogo = in.readString();
        universityCourseName = in.readString();
        supportCallNumber = in.readString();
        supportSmsNumber = in.readString();
        smsText = in.readString();
    }

    /**
     * Writes userId too, so a parcelled copy keeps that value even though no setter exists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(universityId);
        dest.writeInt(courseId);
        dest.writeInt(batchId);
        dest.writeInt(universityUserId);
        dest.writeInt(userId);
        dest.writeString(username);
        dest.writeString(userProfilePicture);
        dest.writeString(universityName);
        dest.writeString(universityShortName);
        dest.writeString(universityLogo);
        dest.writeString(universityCourseName);
        dest.writeString(supportCallNumber);
        dest.writeString(supportSmsNumber);
        dest.writeString(smsText);
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static CREATOR that Android looks up by name to rebuild UniversityDetails from a
     * Bundle; newArray sizes typed arrays for lists.
     */
    public static final Creator<UniversityDetails> CREATOR = new Creator<UniversityDetails>() {
        @Override
        public UniversityDetails createFromParcel(Parcel in) {
            return new UniversityDetails(in);
        }

        @Override
        public UniversityDetails[] newArray(int size) {
            return new UniversityDetails[size];
        }
    };
}
