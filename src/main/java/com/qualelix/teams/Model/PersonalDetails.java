/*
 * Holds a person's contact and identity details as eleven text fields with plain getters and
 * setters. Unlike ExperienceDetails and ProjectExperience, its getters return null for anything
 * never set, so callers must check before using a value.
 */
package com.qualelix.teams.Model;

public class PersonalDetails {
    private String AlternativeEmailId;

    public String getAlternativeEmailId() {
        return AlternativeEmailId;
    }

    public void setAlternativeEmailId(String alternativeEmailId) {
        AlternativeEmailId = alternativeEmailId;
    }

    public String getAlternativeNumber() {
        return AlternativeNumber;
    }

    public void setAlternativeNumber(String alternativeNumber) {
        AlternativeNumber = alternativeNumber;
    }

    private String AlternativeNumber;
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    private String Number;

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    private String EmailId;

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    private String Gender;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getDOB() {
        return DOB;
    }

    /**
     * Needs this. because the parameter is spelled exactly like the field; the other setters get
     * by without it since their parameters differ in letter case.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    private String FirstName;
    private String MiddleName;
    private String LastName;
    /**
     * DOB is held as a String, so no date format is checked here.
     */
    private String DOB;

    public String getLanguages() {
        return Languages;
    }

    public void setLanguages(String languages) {
        Languages = languages;
    }

    /**
     * Languages is a single String rather than a list, so any encoding of several values is up to
     * the caller.
     */
    private String Languages;
}
