/*
 * Bundles six integer ids (InstanceId, ModuleID, course_id, product_id, uni_user_id,
 * university_id) with plain getters and setters.
 */
package com.qualelix.teams.Quiz.Model;

public class CourseContentDATA {
    /**
     * The fields are package-private, so classes in this package can set them without the setters.
     */
    int InstanceId;
    int ModuleID;
    int course_id;
    int product_id;
    int uni_user_id;
    int university_id;


    /**
     * Every id stays 0 until a setter or same-package code assigns it.
     */
    public CourseContentDATA(){

    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getModuleID() {
        return ModuleID;
    }

    public void setModuleID(int moduleID) {
        ModuleID = moduleID;
    }

    public int getInstanceId() {
        return InstanceId;
    }

    public void setInstanceId(int instanceId) {
        InstanceId = instanceId;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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
}
