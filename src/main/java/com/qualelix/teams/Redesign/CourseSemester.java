package com.qualelix.teams.Redesign;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;

/**
 * A semester of a university course, shown as an expandable group whose items are its subjects.
 * The semester name is the group's title; duration is in months.
 */
public class CourseSemester extends ExpandableGroup<CourseSubject> {
    private int semesterId;
    private int courseId;
    private int duration;

    public CourseSemester(String semesterName, ArrayList<CourseSubject> subjects, int semesterId, int courseId, int duration) {
        super(semesterName, subjects);
        this.semesterId = semesterId;
        this.courseId = courseId;
        this.duration = duration;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getSemesterName() {
        return getTitle();
    }

    public int getDuration() {
        return duration;
    }
}
