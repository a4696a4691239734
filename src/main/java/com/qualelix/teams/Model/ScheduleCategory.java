/*
 * Describes a category row of the session history list, and getListItemType reports TYPE_CATEGORY.
 * It has no setters and no declared constructor, so its fields keep 0 or null unless
 * reflection-based code fills them.
 */
package com.qualelix.teams.Model;

import com.qualelix.teams.Interfaces.HistoryCategory;

/**
 * A category of recorded sessions in the session history list.
 */
public class ScheduleCategory implements HistoryCategory {
    private int categoryId;
    private String categoryName;
    private int videosCount;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getVideosCount() {
        return videosCount;
    }

    @Override
    public int getListItemType() {
        return HistoryCategory.TYPE_CATEGORY;
    }
}
