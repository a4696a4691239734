/*
 * Pairs a functional id and name with a role id and name, each behind a plain getter and setter;
 * the ids read 0 and the names null until set.
 */
package com.qualelix.teams.Model;

public class ProfileJobs {
    private int functionalId;

    public int getFunctionalId() {
        return functionalId;
    }

    public void setFunctionalId(int functionalId) {
        this.functionalId = functionalId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getFunctionalName() {
        return functionalName;
    }

    public void setFunctionalName(String functionalName) {
        this.functionalName = functionalName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * The fields are split, with functionalId at the top and these three after the accessors.
     */
    private int roleId;
    private String functionalName;
    private String roleName;
}
