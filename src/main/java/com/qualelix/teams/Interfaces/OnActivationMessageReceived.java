/*
 * A single no-argument callback with no result; the listener gets notice of the event but no
 * message content.
 */
package com.qualelix.teams.Interfaces;

public interface OnActivationMessageReceived {
    void messageReceived();
}
