/*
 * Holds six string fields describing a candidate's stage for a requirement, each with a getter and
 * setter. The getters return null for unset fields rather than an empty string.
 */
package com.qualelix.teams.Model;

public class CandidateStatus {

    /**
     * All six fields start null. The setters store their input as given, with no trimming or
     * validation, so callers must check for null or blank values themselves.
     */
    private String Name, ClientName, EmailId, MobileNumber, RequirementId, Stage;

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRequirementId() {
        return RequirementId;
    }

    public void setRequirementId(String requirementId) {
        RequirementId = requirementId;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }
}
