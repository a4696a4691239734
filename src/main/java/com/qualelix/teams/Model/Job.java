/*
 * Describes one job listing as text fields plus an urgency flag and an integer apply type, and
 * implements Android's Parcelable so a Job can be written into and rebuilt from a Parcel.
 * writeToParcel flattens every field in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The format carries no field names,
 * so the two lists must stay aligned: adding, removing or reordering a field in one without the
 * other shifts every later value into the wrong field.
 */
package com.qualelix.teams.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Job implements Parcelable {
    private  String active;
    private  String companyName;
    private  String experience;
    private  String id;
    private  String locationName;
    private  String postedDate;
    private  String reqDesignation;
    private  String reqJobDescription;
    private  String skillsDesignation;
    private  String slNo;
    private  String totalCount;
    private  String typeName;
    private  String rollType;
    /**
     * Stored under a snake_case name but exposed as getClientUrl and setClientUrl.
     */
    private  String client_url;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false, because it is written with
     * writeByte.
     */
    private boolean isUrgent;
    private String city;
    private String state;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    /**
     * Explicitly 0 for a Job built with the no-argument constructor; the Parcel constructor
     * overwrites it with the int read last.
     */
    private int applyType=0;

    public String getClientUrl() {
        return client_url;
    }

    public void setClientUrl(String client_url) {
        this.client_url = client_url;
    }

    public String getRollType() {
        return rollType;
    }

    public void setRollType(String rollType) {
        this.rollType = rollType;
    }

    public  String getActive() {
        return active;
    }

    public  void setActive(String active) {
        this.active = active;
    }

    public  String getCompanyName() {
        return companyName;
    }

    public  void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public  String getExperience() {
        return experience;
    }

    public  void setExperience(String experience) {
        this.experience = experience;
    }

    public  String getId() {
        return id;
    }

    public  void setId(String id) {
        this.id = id;
    }

    public  String getLocationName() {
        return locationName;
    }

    public  void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public  String getPostedDate() {
        return postedDate;
    }

    public  void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public  String getReqDesignation() {
        return reqDesignation;
    }

    public  void setReqDesignation(String reqDesignation) {
        this.reqDesignation = reqDesignation;
    }

    public  String getReqJobDescription() {
        return reqJobDescription;
    }

    public  void setReqJobDescription(String reqJobDescription) {
        this.reqJobDescription = reqJobDescription;
    }

    public  String getSkillsDesignation() {
        return skillsDesignation;
    }

    public  void setSkillsDesignation(String skillsDesignation) {
        this.skillsDesignation = skillsDesignation;
    }

    public  String getSlNo() {
        return slNo;
    }

    public  void setSlNo(String slNo) {
        this.slNo = slNo;
    }

    public  String getTotalCount() {
        return totalCount;
    }

    public  void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public  String getTypeName() {
        return typeName;
    }

    public  void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Leaves every String field null, isUrgent false and applyType 0 until the setters are called.
     */
    public Job() {}

    // Reads the fields in the same order writeToParcel writes them
    protected Job(Parcel in) {
        // Any nonzero byte reads as true; for example an urgent Job writes 1, and 1 != 0 restores
        // isUrgent as true.
        isUrgent = in.readByte() != 0;
        active = in.readString();
        companyName = in.readString();
        experience = in.readString();
        id = in.readString();
        locationName = in.readString();
        city = in.readString();
        state = in.readString();
        postedDate = in.readString();
        reqDesignation = in.readString();
        reqJobDescription = in.readString();
        skillsDesignation = in.readString();
        slNo = in.readString();
        totalCount = in.readString();
        typeName = in.readString();
        rollType = in.readString();
        client_url = in.readString();
        date = in.readString();
        applyType = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a Job from a Parcel; without it,
     * reading a Job back out fails at runtime.
     */
    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel in) {
            return new Job(in);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    public  boolean isUrgent() {
        return isUrgent;
    }

    public  void setUrgent(boolean urgent) {
        isUrgent = urgent;
    }

    public  String getCity() {
        return city;
    }

    public  void setCity(String city) {
        this.city = city;
    }

    public  String getState() {
        return state;
    }

    public  void setState(String state) {
        this.state = state;
    }



    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must stay first to match the first read in the Parcel constructor; the rest follow in
        // the same order down to applyType, the only int, which is written last.
        parcel.writeByte((byte) (isUrgent ? 1 : 0));
        parcel.writeString(active);
        parcel.writeString(companyName);
        parcel.writeString(experience);
        parcel.writeString(id);
        parcel.writeString(locationName);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(postedDate);
        parcel.writeString(reqDesignation);
        parcel.writeString(reqJobDescription);
        parcel.writeString(skillsDesignation);
        parcel.writeString(slNo);
        parcel.writeString(totalCount);
        parcel.writeString(typeName);
        parcel.writeString(rollType);
        parcel.writeString(client_url);
        parcel.writeString(date);
        parcel.writeInt(applyType);
    }

}
