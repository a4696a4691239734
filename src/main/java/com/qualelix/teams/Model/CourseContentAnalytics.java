/*
 * A mutable record of per-content analytics, with package-private fields and a getter and setter
 * for each. It parallels ContentViewed but differs in types: max_score, scoreByTotal and timestamp
 * are ints, and file_type is a String. It also adds course and module ids: the int LmsCouseId, the
 * string CourseID and moduleId.
 */
package com.qualelix.teams.Model;

public class CourseContentAnalytics {
    /**
     * The fields have no access modifier, so code in the same package can read and write them
     * directly, bypassing the accessors.
     */
    int id;
    int product_id;
    int file_id;
    int hit_count;
    int type;
    long video_time;
    /**
     * An int here, so storing a fractional score needs an explicit cast, which drops the fraction:
     * 7.5 becomes 7.
     */
    int max_score;
    int scoreByTotal;
    int batch_id;
    String file_type;
    int subject_id;
    int university_id;
    int uni_user_id;
    /**
     * An int holds at most 2147483647, so epoch seconds fit here but epoch milliseconds overflow.
     */
    int timestamp;
    String content_path;
    String name;
    /**
     * The field is spelled LmsCouseId, unlike its accessors getLmsCourseId and setLmsCourseId.
     * Anything keyed on the field name must use the field's own spelling.
     */
    int LmsCouseId;
    /**
     * A String, unlike the int LmsCouseId; the two course ids are stored separately, and neither
     * is derived from the other.
     */
    String CourseID;

    int moduleId;

    public int getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public int getFile_id() {
        return file_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public int getHit_count() {
        return hit_count;
    }

    public void setHit_count(int hit_count) {
        this.hit_count = hit_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMax_score() {
        return max_score;
    }

    public void setMax_score(int max_score) {
        this.max_score = max_score;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getScoreByTotal() {
        return scoreByTotal;
    }

    public void setScoreByTotal(int scoreByTotal) {
        this.scoreByTotal = scoreByTotal;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUni_user_id() {
        return uni_user_id;
    }

    public void setUni_user_id(int uni_user_id) {
        this.uni_user_id = uni_user_id;
    }

    public int getUniversity_id() {
        return university_id;
    }

    public void setUniversity_id(int university_id) {
        this.university_id = university_id;
    }

    public long getVideo_time() {
        return video_time;
    }

    public void setVideo_time(long video_time) {
        this.video_time = video_time;
    }

    public String getContent_path() {
        return content_path;
    }

    public void setContent_path(String content_path) {
        this.content_path = content_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLmsCourseId() {
        return LmsCouseId;
    }

    public void setLmsCourseId(int lmsCourseId) {
        LmsCouseId = lmsCourseId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }
}
