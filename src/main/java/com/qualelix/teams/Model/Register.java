/*
 * Public fields and no methods: a long userid, four text fields and five booleans.
 */
package com.qualelix.teams.Model;

public class Register {
    public  long userid;
    public  boolean registered;

    public String errorMessage;
    public String  email_id;

    public String firstName;

    public String lastName;
    public boolean isVerified;
    public boolean login;
    public boolean isError;
    public boolean isAuthorized;
}
