/*
 * Binds course items grouped into an expandable list, where each group shows a header and its
 * child rows and never a footer. The isTree flag, fixed at construction, picks both the child
 * layout and which child widgets are filled: a download button with a progress bar, or a start
 * button with its label. Header binding reads the expand state from the base class to set the
 * arrow icon and chooses which dividers to show from the group's position, which is why the
 * adapter keeps its own reference to the group list.
 */
package com.drasavio.x.android.onboarding;

import android.content.Context;

import com.drasavio.R;
import com.drasavio.x.android.api.scheme.response.Pairs;
import com.drasavio.x.android.ui.expandableRecyclerView.ExpandableGroupRecyclerViewAdapter;
import com.drasavio.x.android.ui.expandableRecyclerView.GroupViewHolder;

import java.util.List;

public class ExpandCollapseGroupAdapter extends ExpandableGroupRecyclerViewAdapter<Pairs> {

    private Context context;
    /**
     * Kept only so header binding can find the index of the last group.
     */
    private List<List<Pairs>> groups;
    /**
     * Unboxed in conditions when layouts are chosen and children are bound, so it must be
     * non-null.
     */
    private Boolean isTree;

    public ExpandCollapseGroupAdapter(Context context,
                                      List<List<Pairs>> groups,
                                      Boolean isTree) {
        super(context, groups);
        this.context = context;
        this.groups = groups;
        this.isTree = isTree;
    }

    @Override
    public boolean showHeader() {
        return true;
    }

    @Override
    public boolean showFooter() {
        return false;
    }

    @Override
    public int getHeaderLayoutId(int groupPosition) {
        return R.layout.item_header_layout;
    }

    @Override
    public int getFooterLayoutId(int groupPosition) {
        return R.layout.item_footer_layout;
    }

    @Override
    public int getChildLayoutId(int groupPosition) {
        if(isTree)
            return R.layout.item_child_layout_pairs_on_tree;
        else
            return R.layout.item_child_layout;
    }

    @Override
    public void onBindHeaderViewHolder(GroupViewHolder holder, Pairs group, int groupPosition) {
        // Group 0 hides both dividers, middle groups show only the top one, and the last group
        // shows its bottom divider only while collapsed. With three collapsed groups, index 2
        // shows both dividers. With a single group, lastGroupIndex is 0, so only the group-0
        // branch runs.
        int lastGroupIndex = groups.size()-1;
        if(isExpand(groupPosition)){
            if(groupPosition==0) {
                holder.setVisible(R.id.topDivider, false);
                holder.setVisible(R.id.bottomDivider, false);
            }
            if(groupPosition!=lastGroupIndex && groupPosition != 0) {
                holder.setVisible(R.id.bottomDivider, false);
                holder.setVisible(R.id.topDivider, true);
            }
            if(groupPosition==lastGroupIndex && groupPosition != 0) {
                holder.setVisible(R.id.bottomDivider, false);
                holder.setVisible(R.id.topDivider, true);
            }
        } else {
            if(groupPosition==0) {
                holder.setVisible(R.id.topDivider, false);
                holder.setVisible(R.id.bottomDivider, false);
            }
            if(groupPosition!=lastGroupIndex && groupPosition != 0) {
                holder.setVisible(R.id.bottomDivider, false);
                holder.setVisible(R.id.topDivider, true);
            }
            if(groupPosition==lastGroupIndex && groupPosition != 0) {
                holder.setVisible(R.id.bottomDivider, true);
                holder.setVisible(R.id.topDivider, true);
            }
        }
        holder.setVisible(R.id.iv_arrow, true);
        // The up arrow marks an expanded group and the down arrow a collapsed one.
        holder.setImageResource(R.id.iv_arrow, isExpand(groupPosition)?R.drawable.arrow_up:R.drawable.arrow_down);
        holder.setText(R.id.title_group_course, group.getGroup_title());
    }

    @Override
    public void onBindChildViewHolder(GroupViewHolder holder, Pairs group, int groupPosition, int childPosition) {
        if(isTree){
            holder.setVisible(R.id.buttonDownloadCourse, true);
            holder.setVisible(R.id.progressBarCourse, true);
            // getTopicsCompleted is compared with null, so it is a boxed value; the null check has
            // to come before unboxing, and zero also falls through to an empty bar.
            if(group.getTopicsCompleted() != null && group.getTopicsCompleted() != 0){
                // The 100.0F forces float arithmetic, so the result is not truncated. For example,
                // 3 of 12 topics gives 3 * 100 / 12 = 25.0.
                Float visible_progress = group.getTopicsCompleted() * 100.0F / group.getTopicsTotal();
                holder.setProgress(R.id.progressBarCourse, visible_progress);
            }else{
                holder.setProgress(R.id.progressBarCourse, 0.0F);
            }
        } else {
            holder.setVisible(R.id.courseStartBtn, true);
            holder.setText(R.id.courseStartBtn, group.getButtn_text());
        }
        holder.setText(R.id.title_course, group.getTitle());
        holder.setText(R.id.countPeople, group.getLearners());
        // Both image calls target the same background view, with the offline source applied first.
        holder.setImageDrawableFromOffline(context, R.id.backgroundImageCourseItem, group);
        holder.setImageDrawableFromInternet(context, R.id.backgroundImageCourseItem, group.getBackground());
    }

    /**
     * Left empty because showFooter returns false.
     */
    @Override
    public void onBindFooterViewHolder(GroupViewHolder holder, Pairs group, int groupPosition) {

    }
}
