/*
 * Carries the parts of a pushed notification as a plain mutable bean with getters and setters and
 * no logic. goTo and messageId are ints, while title, body, url, poster and videoId are kept as
 * strings and stored exactly as given.
 */
package com.qualelix.teams.Model;

/**
 * The content of a pushed notification; goTo names the screen that a tap opens.
 */
public class NotificationContent {
    private String title;
    private String body;
    /**
     * Has a setter but no getter, so the value is stored and never read back through this class.
     */
    private String url;
    private String poster;
    private int goTo;
    private String videoId;
    private int messageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getGoTo() {
        return goTo;
    }

    public void setGoTo(int goTo) {
        this.goTo = goTo;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
