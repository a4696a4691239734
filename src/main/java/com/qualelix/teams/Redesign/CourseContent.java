/*
 * Mirrors one course_content row as a mutable bean. Identity fields tie the item to its module and
 * file, presentation fields hold name, type and links, and progress fields record reading, video
 * position, scroll position and hits. Every setter stores its argument unchecked, so the 0 or 1
 * ranges of the flag fields hold only if callers keep them.
 */
package com.qualelix.teams.Redesign;

/**
 * A content item of a course module, a row of the course_content table. read, visible, uploaded
 * and the restriction flags are 0 or 1.
 */
public class CourseContent {
    private int contentId;
    private int moduleId;
    private int fileId;
    private String name;
    private String description;
    private String fileType;
    /**
     * url and autoLoginURL are separate strings with their own getters, so a caller chooses which
     * link to use.
     */
    private String url;
    private String autoLoginURL;
    private int read;
    /**
     * A long, unlike the int scrollPosition, so a large position value does not overflow; this
     * class fixes no unit for it.
     */
    private long videoTime;
    private int scrollPosition;
    /**
     * A plain counter stored as given. Nothing here increments it, so a caller reads getHitCount,
     * adds one and calls setHitCount.
     */
    private int hitCount;
    /**
     * Has a setter but no getter, so once stored it is read back only by code inside this class.
     */
    private long timeStamp;
    private int visible;
    private int instance;
    private int uploaded;
    /**
     * isRestricted, restrictedModuleName, restrictedModuleId and hasRestrictedCompleted are
     * independent fields, and this class does not keep them consistent. For example, setting
     * isRestricted to 0 leaves the module id and name unchanged.
     */
    private int isRestricted;
    private String restrictedModuleName;
    private int restrictedModuleId;
    private int hasRestrictedCompleted;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAutoLoginURL() {
        return autoLoginURL;
    }

    public void setAutoLoginURL(String autoLoginURL) {
        this.autoLoginURL = autoLoginURL;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getInstance() {
        return instance;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public int getIsRestricted() {
        return isRestricted;
    }

    public void setIsRestricted(int isRestricted) {
        this.isRestricted = isRestricted;
    }

    public String getRestrictedModuleName() {
        return restrictedModuleName;
    }

    public void setRestrictedModuleName(String restrictedModuleName) {
        this.restrictedModuleName = restrictedModuleName;
    }

    public int getRestrictedModuleId() {
        return restrictedModuleId;
    }

    public void setRestrictedModuleId(int restrictedModuleId) {
        this.restrictedModuleId = restrictedModuleId;
    }

    public int getHasRestrictedCompleted() {
        return hasRestrictedCompleted;
    }

    public void setHasRestrictedCompleted(int hasRestrictedCompleted) {
        this.hasRestrictedCompleted = hasRestrictedCompleted;
    }
}
