/*
 * Plain holder for one course module row. It holds the module's own id, name, summary and
 * visibility, plus the course, subject and LMS course ids that place it. Every value is kept
 * exactly as it is set.
 */
package com.qualelix.teams.Model;

/**
 * A module (section) of a course subject, a row of the course_module table.
 */
public class CourseModule {
    private int moduleId;
    private String name;
    private String summary;
    /**
     * Visibility is an int rather than a boolean and is kept as whatever value it was given.
     */
    private int visible;
    private int courseId;
    private int subjectId;
    /**
     * Kept separately from courseId; each getter returns only its own field.
     */
    private int lmsCourseId;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getLmsCourseId() {
        return lmsCourseId;
    }

    public void setLmsCourseId(int lmsCourseId) {
        this.lmsCourseId = lmsCourseId;
    }
}
