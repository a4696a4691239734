/*
 * Two no-argument callbacks, one for each outcome, so a listener can handle failure and success
 * separately.
 */
package com.qualelix.teams.Interfaces;

public interface UploadInterface {
    void onSyncingFailed();

    void onSuccessfullyUpdated();
}
