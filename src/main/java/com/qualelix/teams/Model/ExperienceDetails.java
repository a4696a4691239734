/*
 * Holds one work-experience entry as five text fields, each with a getter that substitutes an
 * empty string for null, so callers can display or join the value without checking for null first.
 */
package com.qualelix.teams.Model;

public class ExperienceDetails {
    private String CompanyName;

    /**
     * Returns "" instead of null when CompanyName was never set or was set to null; every getter
     * in this class repeats the same pattern for its own field.
     */
    public String getCompanyName() {
        if(CompanyName==null)
            return "";
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getDesignation() {
        if(Designation==null)
            return "";
        return Designation;
    }

    public void setDesignation(String designation) {
        this.Designation = designation;
    }

    public String getFrom() {
        if(From==null)
            return "";
        return From;
    }

    public void setFrom(String from) {
        this.From = from;
    }

    public String getTo() {
        if(To==null)
            return "";
        return To;
    }

    public void setTo(String to) {
        this.To = to;
    }

    public String getDescription() {
        if(Description==null)
            return "";
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    private String Designation;
    private String From;
    private String To;
    private String Description;
}
