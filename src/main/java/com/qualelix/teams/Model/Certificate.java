package com.qualelix.teams.Model;

/**
 * A certificate of a course; filePath is the URL of the certificate file.
 */
public class Certificate {
    private String courseName;
    private String filePath;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
