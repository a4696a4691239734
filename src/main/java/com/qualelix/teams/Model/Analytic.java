/*
 * A mutable record of one analytics entry. Public fields hold counters, ids, a timestamp string
 * and names, and the setters map camelCase arguments onto the snake_case fields.
 */
package com.qualelix.teams.Model;

public class Analytic {
    /**
     * The fields can be written directly or through the setters, since both reach the same
     * storage. Ints left unset stay 0 and strings stay null.
     */
    public int id;
    public int hit_count;
    public int type;
    public int product_id;
    public int uni_user_id;
    public int university_id;
    public int activity_id;
    public int batch_id;

    /**
     * Kept as a string, so its format is whatever the caller supplies; nothing here parses or
     * checks it.
     */
    public String timestamp;
    public String activity_name;
    public String course_name;

    public void setId(int id) {
        this.id = id;
    }

    public void setActivityId(int id) {
        this.activity_id = id;
    }

    public void setActivityName(String activityName) {
        this.activity_name = activityName;
    }

    public void setHitCount(int hitCount) {
        this.hit_count = hitCount;
    }

    public void setCourseName(String courseName) {
        this.course_name = courseName;
    }

    public void setProductId(int productId) {
        this.product_id = productId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp =timestamp;
    }
    public void setUniUserId(int uniUserId) {
        this.uni_user_id = uniUserId;
    }

    public void setUniversityId(int universityId) {
        this.university_id = universityId;
    }

    public void setBatchId(int batchId) {
        this.batch_id = batchId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
