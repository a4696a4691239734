/*
 * A single callback with no arguments and no result; what the call does is left to implementers.
 */
package com.qualelix.teams.Interfaces;

public interface MyCourseChangeListener {
    void refreshAdapter();
}
