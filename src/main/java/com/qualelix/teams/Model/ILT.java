/*
 * Carries one record as a flat set of mostly text fields with plain getters and setters; no method
 * reads or changes any field but its own, and nothing is validated or converted. Getters for
 * String fields return null until set, and the int fields Visible, Id and Instance read 0 until
 * set. Fields are declared among the accessors rather than together, so AllowToRegister sits at
 * the top and AutoLoginLmsUrl near the end.
 */
package com.qualelix.teams.Model;

public class ILT {
    /**
     * Declared first but reached only through getAllowToRegister and setAllowToRegister at the end
     * of the class.
     */
    private String AllowToRegister;

    public String getUnivId() {
        return UnivId;
    }

    public void setUnivId(String univId) {
        // Assigning without this. works because the parameter univId differs from the field UnivId
        // in letter case, and Java treats them as different names; the other setters written this
        // way rely on the same rule.
        UnivId = univId;
    }

    public String getUnivUserId() {
        return UnivUserId;
    }

    public void setUnivUserId(String univUserId) {
        UnivUserId = univUserId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    private String UnivId;
    private String UnivUserId;
    private String ProductId;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    private String details;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    private String Date;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    private String Description;

    public String getModname() {
        return Modname;
    }

    public void setModname(String modname) {
        Modname = modname;
    }

    private String Modname;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Name;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    private String Url;

    public int getVisible() {
        return Visible;
    }

    public void setVisible(int visible) {
        Visible = visible;
    }

    private int Visible;

    public String getHasRead() {
        return hasRead;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * hasRead, hasExpired and HasRegistered are Strings, not booleans, so a check on them compares
     * text values that this class neither defines nor limits.
     */
    private String hasRead;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Id and Instance have no access modifier, so any class in this package can read or assign
     * them directly without going through the setters.
     */
    int Id;

    public int getInstance() {
        return Instance;
    }

    public void setInstance(int instance) {
        Instance = instance;
    }

    int Instance;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    private String courseName;

    public String getAutoLoginLmsUrl() {
        return AutoLoginLmsUrl;
    }

    public void setAutoLoginLmsUrl(String autoLoginLmsUrl) {
        AutoLoginLmsUrl = autoLoginLmsUrl;
    }

    public String getHasExpired() {
        return hasExpired;
    }

    public void setHasExpired(String hasExpired) {
        this.hasExpired = hasExpired;
    }

    private String hasExpired;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    private String duration;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String sessionId;

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    /**
     * Capacity, BookedSeats and Remaining are stored as text, so any comparison or arithmetic on
     * them needs the caller to parse the string first; nothing here keeps Remaining consistent
     * with the other two.
     */
    private String capacity;

    public String getHasRegistered() {
        return HasRegistered;
    }

    public void setHasRegistered(String hasRegistered) {
        HasRegistered = hasRegistered;
    }

    private String HasRegistered;

    public String getBookedSeats() {
        return BookedSeats;
    }

    public void setBookedSeats(String bookedSeats) {
        BookedSeats = bookedSeats;
    }

    private String BookedSeats;

    public String getRemaining() {
        return Remaining;
    }

    public void setRemaining(String remaining) {
        Remaining = remaining;
    }

    private String Remaining;
    private String Dateend;

    public String getDateend() {
        return Dateend;
    }

    public void setDateend(String dateend) {
        Dateend = dateend;
    }

    public String getAllowCancellation() {
        return AllowCancellation;
    }

    public void setAllowCancellation(String allowCancellation) {
        AllowCancellation = allowCancellation;
    }

    private String AllowCancellation;

    public String getSignUp() {
        return SignUp;
    }

    public void setSignUp(String signUp) {
        SignUp = signUp;
    }

    private String SignUp;
    /**
     * Read and written through getAutoLoginLmsUrl and setAutoLoginLmsUrl, which appear above next
     * to getHasExpired.
     */
    private String AutoLoginLmsUrl;

    public String getAllowToRegister() {
        return AllowToRegister;
    }

    public void setAllowToRegister(String allowToRegister) {
        AllowToRegister = allowToRegister;
    }
}
