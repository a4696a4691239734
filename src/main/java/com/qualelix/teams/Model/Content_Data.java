/*
 * Public fields describing one downloadable file: paths, names, ids held as strings, and a useSAF
 * flag that defaults to false.
 */
package com.qualelix.teams.Model;

public class Content_Data {
    public String path;
    public String appPath;
    public String type;
    public String contentPath;
    public String name;
    public String random_name;
    public String download_id;
    public String course_id;
    public String file_id;
    public String username;
    public boolean useSAF;
}
