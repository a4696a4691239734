/*
 * Numeric content type codes, with helpers that map a code to a display label and to a drawable
 * icon.
 */
package com.qualelix.teams.Quiz;

import com.lurningo.android.R;

public class ContentType {

    /**
     * Codes 1 and 2 are each shared by two names, so a rating feedback item gets the same label as
     * text, "Textual Note", and response feedback gets the same label as HTML, "HTML Content".
     */
    public static final int TEXT = 1;
    public static final int RATING_FEEDBACK = 1;
    public static final int HTML = 2;
    public static final int RESPONSE_FEEDBACK = 2;
    public static final int LINK = 3;
    public static final int IMAGE = 4;
    public static final int VIDEO = 5;
    public static final int FILE = 6;
    public static final int QUIZ = 7;
    public static final int FEEDBACK = 8;
    public static final int OTHER = 55;

    /**
     * Any code that is not listed, such as 9, falls through to the default and is labelled
     * "Other", the same as 55.
     */
    public static String getFileNameById(int id) {
        switch (id) {
            case TEXT:
                return "Textual Note";
            case HTML:
                return "HTML Content";
            case LINK:
                return "Link";
            case IMAGE:
                return "Image";
            case VIDEO:
                return "Video";
            case FILE:
                return "File";
            case QUIZ:
                return "Quiz/Assessment";
            case FEEDBACK:
                return "Feedback";
            case OTHER:
            default:
                return "Other";
        }
    }

    /**
     * Only the video and quiz codes get their own icon; every other code, image or not, gets the
     * image icon.
     */
    public static int getImageResourceByFileTypeId(int id) {
        switch (id) {
            case ContentType.VIDEO:
                return R.drawable.ic_content_video;
            case ContentType.QUIZ:
                return R.drawable.ic_content_quiz;
            case ContentType.IMAGE:
            default:
                return R.drawable.ic_home_file_image;
        }
    }
}
