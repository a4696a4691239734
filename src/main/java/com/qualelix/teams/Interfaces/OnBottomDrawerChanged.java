/*
 * A single no-argument callback with no result, so it passes no drawer data to the listener.
 */
package com.qualelix.teams.Interfaces;

public interface OnBottomDrawerChanged {
    void onBottomDrawerRefreshed();
}
