/*
 * Holds six academic record fields as strings, each with a getter and setter. Every getter turns a
 * null field into an empty string, so callers can use the results without null checks.
 */
package com.qualelix.teams.Model;

public class AcademicDetails {

    /**
     * All six fields start null. The setters store whatever is passed, null included, and only the
     * getters hide that by returning an empty string.
     */
    private String Degree,CourseName,CollegeName,StudyType,PassingYear,Percentage;

    public String getDegree() {
        return Degree==null?"":Degree;
    }

    public void setDegree(String degree) {
        Degree = degree;
    }

    public String getCourseName() {
        return CourseName==null?"":CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCollegeName() {
        return CollegeName==null?"":CollegeName;
    }

    public void setCollegeName(String collegeName) {
        CollegeName = collegeName;
    }

    public String getStudyType() {
        return StudyType==null?"":StudyType;
    }

    public void setStudyType(String studyType) {
        StudyType = studyType;
    }

    public String getPassingYear() {
        return PassingYear==null?"":PassingYear;
    }

    public void setPassingYear(String passingYear) {
        PassingYear = passingYear;
    }

    public String getPercentage() {
        return Percentage==null?"":Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }
}
