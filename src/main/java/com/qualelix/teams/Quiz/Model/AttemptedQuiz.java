/*
 * Holds one quiz attempt through plain getters and setters: its id, its start and submit times
 * kept as unparsed strings, and an integer grade, with no checks on any value.
 */
package com.qualelix.teams.Quiz.Model;

public class AttemptedQuiz{

    private int AttemptId;
    private String TimeStart;
    private String TimeSubmitted;
    private int Grade;


    public int getAttemptId() {
        return AttemptId;
    }

    public void setAttemptId(int attemptId) {
        AttemptId = attemptId;
    }

    public String getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(String timeStart) {
        TimeStart = timeStart;
    }

    public String getTimeSubmitted() {
        return TimeSubmitted;
    }

    public void setTimeSubmitted(String timeSubmitted) {
        TimeSubmitted = timeSubmitted;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }
}
