/*
 * Two list item type codes, COURSE and UNIVERSITY, plus a getter whose int result can be compared
 * against them.
 */
package com.qualelix.teams.Interfaces;

public interface Account {
    int COURSE = 1;
    int UNIVERSITY = 2;
    int getListItemType();
}
