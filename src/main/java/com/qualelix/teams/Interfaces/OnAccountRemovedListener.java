/*
 * A single no-argument callback with no result, so it carries no data to the listener.
 */
package com.qualelix.teams.Interfaces;

public interface OnAccountRemovedListener {
    void onAccountRemoved();
}
