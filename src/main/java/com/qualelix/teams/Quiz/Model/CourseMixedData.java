/*
 * Marks the items of a mixed chapter/content list; each item reports its row kind as CHAPTER (1)
 * or CONTENT (2).
 */
package com.qualelix.teams.Quiz.Model;

public interface CourseMixedData {
    int CHAPTER = 1;
    int CONTENT = 2;
    int getListItemType();
}
