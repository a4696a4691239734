/*
 * Holds one learner message as a mutable bean and flattens it into an Android Parcel so it can
 * cross screens in an Intent. The setters fill it. writeToParcel writes messageId followed by the
 * eight strings in declaration order, and the protected Parcel constructor reads them back in that
 * same order. CREATOR hands that constructor to the framework, so adding or reordering a field
 * means changing both methods together.
 */
package com.qualelix.teams.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message to the learner (EMAIL, SMS or Notification). Parcelable, so a Message can be passed
 * to MessageDetailsActivity in an Intent.
 */
public class Message implements Parcelable {
    /**
     * Set and parcelled, but it has no getter, so only code inside this class reads it back.
     */
    private int messageId;
    private String messageType;
    private String title;
    private String description;
    private String date;
    private String universityName;
    private String courseName;
    private String attachment;
    private String tagColor;

    /**
     * Public no-arg constructor for building a Message with the setters; every field starts at 0
     * or null.
     */
    public Message() {
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, then eight strings. A mismatch
     * would shift every later value into the wrong field; for example, title would receive
     * messageType.
     */
    protected Message(Parcel in) {
        messageId = in.readInt();
        messageType = in.readString();
        title = in.readString();
        description = in.readString();
        date = in.readString();
        universityName = in.readString();
        courseName = in.readString();
        attachment = in.readString();
        tagColor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(messageType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(universityName);
        dest.writeString(courseName);
        dest.writeString(attachment);
        dest.writeString(tagColor);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling a Message,
     * so renaming it breaks Intent extras of this type.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
