/*
 * A single callback that hands one CourseContent object to the listener.
 */
package com.qualelix.teams.Interfaces;

import com.qualelix.teams.Redesign.CourseContent;

public interface OnDownloadingCompleted {
    void onDownloadCompleted(CourseContent content);
}
