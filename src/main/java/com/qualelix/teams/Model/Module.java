/*
 * Holds twelve public fields and no methods, so callers read and assign them directly and nothing
 * is validated.
 */
package com.qualelix.teams.Model;

public class Module {
    public String AutoLoginLMSUrl;
    public String Fileurl;
    public String content_json;
    public int fileId;
    public int isVisible;
    public String modicon;
    public String moduleName;
    public String prod_id;
    public String module_json;
    public String modname;
    public String type;
    public String summary;
}
