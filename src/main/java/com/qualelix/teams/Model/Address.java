/*
 * A plain address record whose public fields are read and written directly; userid is the only
 * int, and it reads 0 until set.
 */
package com.qualelix.teams.Model;

public class Address {
    public String fname;
    public String lname;
    public String mobile;
    public String address;
    public String city;
    public String state;
    public String country;
    public String type;
    public String pincode;
    public String email;
    public int userid;
}
