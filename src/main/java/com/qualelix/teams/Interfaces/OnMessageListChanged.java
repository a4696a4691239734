/*
 * A single no-argument callback with no result, so it passes no list data to the listener.
 */
package com.qualelix.teams.Interfaces;

public interface OnMessageListChanged {
    void onMessageListChanged();
}
