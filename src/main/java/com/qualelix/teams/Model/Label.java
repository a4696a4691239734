package com.qualelix.teams.Model;

import com.qualelix.teams.Interfaces.HistoryCategory;

/**
 * A heading row in the session history list.
 */
public class Label implements HistoryCategory {
    private String label;

    public String getLabel() {
        return label;
    }

    @Override
    public int getListItemType() {
        return HistoryCategory.TYPE_LABEL;
    }
}
