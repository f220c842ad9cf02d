/*
 * Adds expand and collapse state to GroupRecyclerViewAdapter's position mapping: a collapsed
 * group's children fail isShown, so getItemCount, getPosition and locate all skip them, and
 * expanding or collapsing tells RecyclerView which rows came or went.
 */
package com.drasavio.x.android.ui.expandableRecyclerView;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups start collapsed: only their header and footer show until expanded.
 */
public abstract class ExpandableGroupRecyclerViewAdapter<T> extends GroupRecyclerViewAdapter<T> {

    private final Set<Integer> expandedGroups = new HashSet<>();

    public ExpandableGroupRecyclerViewAdapter(Context context, List<List<T>> groups) {
        super(context, groups);
    }

    public boolean isExpand(int groupPosition) {
        return expandedGroups.contains(groupPosition);
    }

    @Override
    protected boolean isShown(int groupPosition, int childPosition) {
        return isExpand(groupPosition) || isHeader(groupPosition, childPosition)
                || isFooter(groupPosition, childPosition);
    }

    /**
     * With animate the children are announced as inserted, else the whole list is redrawn.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // add returns false when the group is already expanded, so a repeat call notifies nothing.
        if (!expandedGroups.add(groupPosition)) return;
        if (animate && getChildCount(groupPosition) > 0) {
            notifyItemRangeInserted(getPosition(groupPosition, getFirstChild()), getChildCount(groupPosition));
        } else {
            notifyDataSetChanged();
        }
    }

    public void collapseGroup(int groupPosition, boolean animate) {
        if (!isExpand(groupPosition)) return;
        // Taken before the remove, because once the group is collapsed getPosition returns -1 for
        // this child.
        int first = getPosition(groupPosition, getFirstChild());
        expandedGroups.remove(groupPosition);
        if (animate && getChildCount(groupPosition) > 0) {
            notifyItemRangeRemoved(first, getChildCount(groupPosition));
        } else {
            notifyDataSetChanged();
        }
    }

    private int getFirstChild() {
        return showHeader() ? 1 : 0;
    }

    private int getChildCount(int groupPosition) {
        // E.g. five items with header and footer: 5 - 1 - 1 = 3 children, the rows inserted or
        // removed.
        return groups.get(groupPosition).size() - getFirstChild() - (showFooter() ? 1 : 0);
    }
}
