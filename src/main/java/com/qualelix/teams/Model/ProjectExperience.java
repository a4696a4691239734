/*
 * Holds a project title and description whose getters return an empty string instead of null, as
 * ExperienceDetails does.
 */
package com.qualelix.teams.Model;

public class ProjectExperience {
    public String getProjectTitle() {
        if(ProjectTitle==null)
            return "";
        return ProjectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.ProjectTitle = projectTitle;
    }

    public String getProjectDescription() {
        if(ProjectDescription==null)
            return "";
        return ProjectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.ProjectDescription = projectDescription;
    }

    /**
     * The fields themselves stay null until set; the substitution happens only when the getters
     * read them.
     */
    private String ProjectTitle;
    private String ProjectDescription;
}
