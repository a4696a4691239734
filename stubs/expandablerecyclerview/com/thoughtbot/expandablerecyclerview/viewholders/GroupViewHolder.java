// Stand-in for thoughtbot's expandable-recycler-view GroupViewHolder. Own code written from its
// caller (Adapters.SemesterExpandableAdapter.SemesterViewHolder): the row of a group; the adapter
// toggles the group when the row is clicked and then calls expand() or collapse() on it.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    /** Called after the group's items were shown; subclasses react to it (e.g. turn an arrow). */
    public void expand() {
    }

    /** Called after the group's items were hidden. */
    public void collapse() {
    }
}
