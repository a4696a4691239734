/*
 * Five public string fields, the id among them, all null until assigned.
 */
package com.qualelix.teams.Model;

public class Content {
    public String url;
    public String type;
    public String id;
    public String title;
    public String folderpath;
}
