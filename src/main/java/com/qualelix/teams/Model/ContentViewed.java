/*
 * A mutable record of one content view: ids, a hit count, a video time, score data, a timestamp
 * and a content path. The setters use camelCase names while the getters use snake_case ones, and
 * scoreByTotal is the only field with a setter but no getter.
 */
package com.qualelix.teams.Model;

public class ContentViewed {
    private int id;
    private int product_id;
    private int file_id;
    private int hit_count;
    private int type;
    /**
     * Held as a long, unlike the int counters; this class does no unit conversion.
     */
    private long video_time;
    /**
     * A float here, while the matching field in CourseContentAnalytics is an int. A float-to-int
     * cast drops the fraction, so 7.5 becomes 7.
     */
    private float max_score;
    /**
     * Kept as a string, unlike max_score; this class neither parses it nor checks its format.
     */
    private String scoreByTotal;
    private int batch_id;
    private int file_type;
    private int subject_id;
    private int university_id;
    private int uni_user_id;
    /**
     * A String here but an int in CourseContentAnalytics, so moving a value between the two
     * classes needs a conversion.
     */
    private String timestamp;
    private String content_path;
    private String name;

    public void setProductId(int id) {
        this.product_id = id;
    }

    public void setFileId(int file_id) {
        this.file_id = file_id;
    }

    public void setHitCount(int hit_count) {
        this.hit_count = hit_count;
    }

    public void setVideoTime(long video_time) {
        this.video_time = video_time;
    }
    public void setBatchId(int id) {
        this.batch_id = id;
    }
    public void setSubjectId(int id) {
        this.subject_id = id;
    }
    public void setUniversityId(int university_id) {
        this.university_id = university_id;
    }
    public void setUniUserId(int uni_user_id) {
        this.uni_user_id = uni_user_id;
    }

    public void setMaxScore(float max_score) {
        this.max_score = max_score;
    }
    public void setFileType(int file_type) {
        this.file_type = file_type;
    }

    public String getContentPath() {
        return content_path;
    }
    public void setContentPath(String path) {
        content_path = path;
    }
    public void setScoreByTotal(String scoreByTotal) {
        this.scoreByTotal = scoreByTotal;
    }

    /**
     * The getters keep the snake_case field names while the setters are camelCase, so one
     * property's two accessors are spelled differently, e.g. setFileType and getFile_type.
     */
    public int getFile_type() {
        return file_type;
    }

    public int getProduct_id() {
        return this.product_id;
    }

    public String getName() { return this.name; }

    public void setName(String name) {
        this.name = name;
    }
    public int getFile_id() {
        return this.file_id;
    }

    public int getHit_count() {
        return this.hit_count;
    }

    public long getVideo_time() {
        return this.video_time;
    }
    public int getBatch_id() {
        return this.batch_id;
    }
    public int getSubject_id() {
        return this.subject_id;
    }
    public int getUni_user_id() {
        return this.uni_user_id;
    }

    public int getUniversity_id() {
        return this.university_id;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public float getMax_score() {
        return this.max_score;
    }
    public String getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(String ts) {
        this.timestamp = ts;
    }

}
