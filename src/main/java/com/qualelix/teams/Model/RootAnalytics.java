/*
 * Collects device details, a user id, an app version, a timestamp and two analytics lists into one
 * object that offers setters only; it has no getters, so its values can be set but not read back
 * through this class.
 */
package com.qualelix.teams.Model;

import java.util.ArrayList;

public class RootAnalytics {
    private String appVersion;

    public void setUserid(long userid) {
        this.userid = userid;
    }

    private long userid;

    public void setModel(String model) {
        Model = model;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAnalytics(ArrayList<Analytic> analytics) {
        Analytics = analytics;
    }

    /**
     * Stores into the field Content_Viewed, whose name differs from the setter's.
     */
    public void setContentViewed(ArrayList<CourseContentAnalytics> content_Viewed) {
        Content_Viewed = content_Viewed;
    }

    private String Model;
    private String Brand;
    private String OS;
    private long timestamp;
    private ArrayList<Analytic> Analytics;
    private ArrayList<CourseContentAnalytics> Content_Viewed;
}
