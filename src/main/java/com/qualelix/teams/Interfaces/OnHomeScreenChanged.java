/*
 * A single callback that takes one boolean flag and returns nothing.
 */
package com.qualelix.teams.Interfaces;

public interface OnHomeScreenChanged {
    void showELSPBanner(boolean display);
}
