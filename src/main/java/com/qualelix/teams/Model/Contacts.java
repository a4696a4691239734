/*
 * Public name and number strings, both null until assigned directly.
 */
package com.qualelix.teams.Model;

public class Contacts {
    public String name;
    public String number;
}
