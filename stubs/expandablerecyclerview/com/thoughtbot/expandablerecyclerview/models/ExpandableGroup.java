// Stand-in for thoughtbot's expandable-recycler-view ExpandableGroup (only a support-library build
// is served). Own code written from its callers (Redesign.CourseSemester, Adapters.SemesterExpandableAdapter):
// a titled group that holds the items shown under it when it is expanded.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
