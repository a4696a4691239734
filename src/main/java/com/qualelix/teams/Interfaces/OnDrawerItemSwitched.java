/*
 * A callback that receives an int position, with four named codes, 0 to 3, to compare it against.
 */
package com.qualelix.teams.Interfaces;

public interface OnDrawerItemSwitched {
    int HOME = 0;
    int ANALYTICS = 1;
    int GET_HIRED = 2;
    int OPTIONS = 3;
    void onDrawerItemSwitched(int position);
}
