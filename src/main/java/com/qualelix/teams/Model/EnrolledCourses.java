/*
 * Public fields for one enrolled course, with camelCase accessors around the snake_case fields.
 * The fields and accessors reach the same storage, so either can be used. Several ids
 * (uni_user_id, university_id, batch_id) are Strings, while product_id is an int.
 */
package com.qualelix.teams.Model;

public class EnrolledCourses {
    public String title;
    public String type;
    public String logo_url;
    public int count;
    public int product_id;
    public String deviceId;
    /**
     * These ids are held as strings, so comparing them with int ids needs parsing, e.g.
     * Integer.parseInt("12") gives 12.
     */
    public String uni_user_id;
    public String university_id;
    public String activatedOn;
    public int duration;
    public String batch_id;
    /**
     * These three status flags are ints with no named values in this class, and an unset flag
     * reads 0.
     */
    public int isEligibleForPlacement;
    public int isActivated;
    public int hasApproved;
    public String expiry_message;
    /**
     * An int code with no constants defined here; redirect_url is a separate string that is set on
     * its own.
     */
    public int redirect_type;
    public String redirect_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoURL() {
        return logo_url;
    }

    public void setLogoURL(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProductId() {
        return product_id;
    }

    public void setProductId(int product_id) {
        this.product_id = product_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsEligibleForPlacement() {
        return isEligibleForPlacement;
    }

    public void setIsEligibleForPlacement(int isEligibleForPlacement) {
        this.isEligibleForPlacement = isEligibleForPlacement;
    }

    public int getIsActivated() {
        return isActivated;
    }

    public void setIsActivated(int isActivated) {
        this.isActivated = isActivated;
    }

    public int getHasApproved() {
        return hasApproved;
    }

    public void setHasApproved(int hasApproved) {
        this.hasApproved = hasApproved;
    }

    public int getRedirectType() {
        return redirect_type;
    }

    public void setRedirectType(int redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBatchId() {
        return batch_id;
    }

    public void setBatchId(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getUniversityId() {
        return university_id;
    }

    public void setUniversityId(String universityId) {
        this.university_id = universityId;
    }

    public String getActivatedOn() {
        return activatedOn;
    }

    public void setActivatedOn(String activatedOn) {
        this.activatedOn = activatedOn;
    }

    /**
     * The accessor names spell out "university user" while the field is uni_user_id, and the
     * setter follows the same naming.
     */
    public String getUniversityUserId() {
        return uni_user_id;
    }

    public void setUniversityUserId(String uni_user_id) {
        this.uni_user_id = uni_user_id;
    }
    /**
     * The expiry text is stored and returned as given; no date is parsed or checked.
     */
    public String getExpiryMessage() {
        return expiry_message;
    }

    public void setExpiryMessage(String expiry_message) {
        this.expiry_message = expiry_message;
    }

    public String getRedirectUrl() {
        return redirect_url;
    }

    public void setRedirectUrl(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
