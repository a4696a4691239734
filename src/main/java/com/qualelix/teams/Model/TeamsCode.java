/*
 * Holds one team entry (numeric id, code, name, support email and a default flag), all freely
 * settable with no checks. Nothing here stops several TeamsCode objects from having isDefault true
 * at once, so keeping a single default is left to callers.
 */
package com.qualelix.teams.Model;

/**
 * A team the learner belongs to; isDefault marks the team in use.
 */
public class TeamsCode {
    private int teamId;
    private String teamCode;
    private boolean isDefault;
    private String supportEmail;
    private String teamName;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
