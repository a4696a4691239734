/*
 * Aggregates the parts of a resume: a user id, photo, pattern number and fresher flag, one
 * PersonalDetails and one AddressDetails object, and five lists of entries. Every part object and
 * list is created when the ResumeData is built, so the getters return a usable empty value until a
 * setter replaces it. Getters hand out the stored list or object itself, so adding to a returned
 * list changes this ResumeData directly.
 */
package com.qualelix.teams.Model;

import java.util.ArrayList;

public class ResumeData {
    /**
     * Only Photo gets the initial empty string; UserId, declared in the same statement, starts
     * null.
     */
    private String UserId,Photo="";

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Starts at -1 rather than 0, so a value never set differs from a pattern numbered 0.
     */
    private int ResumePattern=-1;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * These seven fields have no access modifier, so other classes in this package can reach them
     * without the accessors; a setter given null leaves the matching getter returning null.
     */
    PersonalDetails PersonalDetails = new PersonalDetails();
    AddressDetails AddressDetails = new AddressDetails();
    ArrayList<AcademicDetails> AcademicsList = new ArrayList<>();
    ArrayList<SkillsDetails> SkillsList = new ArrayList<>();
    ArrayList<ExperienceDetails> ExperiencesList = new ArrayList<>();
    ArrayList<ProjectExperience> ProjectsList = new ArrayList<>();
    ArrayList<CertificationDetails> CertificatesList = new ArrayList<>();
    private boolean isFresher;

    public int getResumePattern() {
        return ResumePattern;
    }

    public void setResumePattern(int resumePattern) {
        ResumePattern = resumePattern;
    }

    public PersonalDetails getPersonalDetails() {
        return PersonalDetails;
    }

    public void setPersonalDetails(PersonalDetails personalDetails) {
        PersonalDetails = personalDetails;
    }

    public AddressDetails getAddressDetails() {
        return AddressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        AddressDetails = addressDetails;
    }

    public ArrayList<AcademicDetails> getAcademicsList() {
        return AcademicsList;
    }

    public void setAcademicsList(ArrayList<AcademicDetails> academicsList) {
        AcademicsList = academicsList;
    }

    public ArrayList<SkillsDetails> getSkillsList() {
        return SkillsList;
    }

    public void setSkillsList(ArrayList<SkillsDetails> skillsList) {
        SkillsList = skillsList;
    }

    public ArrayList<ExperienceDetails> getExperiencesList() {
        return ExperiencesList;
    }

    public void setExperiencesList(ArrayList<ExperienceDetails> experiencesList) {
        ExperiencesList = experiencesList;
    }

    public ArrayList<ProjectExperience> getProjectsList() {
        return ProjectsList;
    }

    public void setProjectsList(ArrayList<ProjectExperience> projectsList) {
        ProjectsList = projectsList;
    }

    public ArrayList<CertificationDetails> getCertificatesList() {
        return CertificatesList;
    }

    public void setCertificatesList(ArrayList<CertificationDetails> certificatesList) {
        CertificatesList = certificatesList;
    }
    public boolean isFresher() {
        return isFresher;
    }

    public void setFresher(boolean fresher) {
        isFresher = fresher;
    }
}
