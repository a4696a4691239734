/*
 * Three list item type codes, numbered 1 to 3, plus a getter that reports an item's type as an
 * int.
 */
package com.qualelix.teams.Interfaces;

public interface HistoryCategory {
    int TYPE_SCHEDULE = 1;
    int TYPE_CATEGORY = 2;
    int TYPE_LABEL = 3;
    int getListItemType();
}
