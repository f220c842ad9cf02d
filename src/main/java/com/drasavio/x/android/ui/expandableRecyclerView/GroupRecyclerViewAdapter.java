package com.drasavio.x.android.ui.expandableRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavio.R;

import java.util.List;

/**
 * A list of groups. Each group is one list of items: item 0 is its header (when showHeader), the
 * last its footer (when showFooter), the rest its children; childPosition is the index in that
 * list. The view type of an item is the layout id it inflates.
 */
public abstract class GroupRecyclerViewAdapter<T> extends RecyclerView.Adapter<GroupViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(GroupRecyclerViewAdapter<?> adapter, T data, int groupPosition, int childPosition);
    }

    private static final int CLICK_ITEM = 0;
    private static final int CLICK_BUTTON = 1;
    private static final int CLICK_BUTTON_DOWNLOAD = 2;

    protected final Context context;
    protected final List<List<T>> groups;
    private OnItemClickListener<T> onItemClickListener;
    private OnItemClickListener<T> onButtonClickListener;
    private OnItemClickListener<T> onButtonDownloadClickListener;

    public GroupRecyclerViewAdapter(Context context, List<List<T>> groups) {
        this.context = context;
        this.groups = groups;
    }

    public abstract boolean showHeader();

    public abstract boolean showFooter();

    public abstract int getHeaderLayoutId(int groupPosition);

    public abstract int getFooterLayoutId(int groupPosition);

    public abstract int getChildLayoutId(int groupPosition);

    public abstract void onBindHeaderViewHolder(GroupViewHolder holder, T group, int groupPosition);

    public abstract void onBindFooterViewHolder(GroupViewHolder holder, T group, int groupPosition);

    public abstract void onBindChildViewHolder(GroupViewHolder holder, T group, int groupPosition, int childPosition);

    /**
     * Whether the item is on the list. All are here; a subclass may hide some.
     */
    protected boolean isShown(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isHeader(int groupPosition, int childPosition) {
        return showHeader() && childPosition == 0;
    }

    public boolean isFooter(int groupPosition, int childPosition) {
        return showFooter() && childPosition == groups.get(groupPosition).size() - 1
                && !isHeader(groupPosition, childPosition);
    }

    public T getItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    /**
     * Stores the item (unless it is the one already there) and rebinds its row if shown.
     */
    public void updateItem(int groupPosition, int childPosition, T item) {
        if (getItem(groupPosition, childPosition) != item) {
            groups.get(groupPosition).set(childPosition, item);
        }
        int position = getPosition(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * The adapter position of the item, or -1 while it is hidden.
     */
    public int getPosition(int groupPosition, int childPosition) {
        if (!isShown(groupPosition, childPosition)) {
            return -1;
        }
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += getShownCount(g);
        }
        for (int c = 0; c < childPosition; c++) {
            if (isShown(groupPosition, c)) position++;
        }
        return position;
    }

    private int getShownCount(int groupPosition) {
        int count = 0;
        for (int c = 0; c < groups.get(groupPosition).size(); c++) {
            if (isShown(groupPosition, c)) count++;
        }
        return count;
    }

    /**
     * {groupPosition, childPosition} of the item at an adapter position.
     */
    private int[] locate(int position) {
        int left = position;
        for (int g = 0; g < groups.size(); g++) {
            for (int c = 0; c < groups.get(g).size(); c++) {
                if (isShown(g, c) && left-- == 0) return new int[]{g, c};
            }
        }
        throw new IndexOutOfBoundsException("No item at position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += getShownCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (isHeader(at[0], at[1])) return getHeaderLayoutId(at[0]);
        if (isFooter(at[0], at[1])) return getFooterLayoutId(at[0]);
        return getChildLayoutId(at[0]);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        int[] at = locate(position);
        T item = getItem(at[0], at[1]);
        if (isHeader(at[0], at[1])) {
            onBindHeaderViewHolder(holder, item, at[0]);
        } else if (isFooter(at[0], at[1])) {
            onBindFooterViewHolder(holder, item, at[0]);
        } else {
            onBindChildViewHolder(holder, item, at[0], at[1]);
            listen(holder, holder.itemView.findViewById(R.id.courseStartBtn), CLICK_BUTTON);
            listen(holder, holder.itemView.findViewById(R.id.buttonDownloadCourse), CLICK_BUTTON_DOWNLOAD);
        }
        listen(holder, holder.itemView, CLICK_ITEM);
    }

    /**
     * The listener and the item are looked up at click time, so a listener set after binding and a
     * row moved by expanding or collapsing are both honoured.
     */
    private void listen(final GroupViewHolder holder, View view, final int kind) {
        if (view == null) return;
        view.setOnClickListener(v -> {
            OnItemClickListener<T> listener = kind == CLICK_ITEM ? onItemClickListener
                    : kind == CLICK_BUTTON ? onButtonClickListener : onButtonDownloadClickListener;
            int position = holder.getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) return;
            int[] at = locate(position);
            listener.onItemClick(this, getItem(at[0], at[1]), at[0], at[1]);
        });
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /**
     * Clicks on a child's courseStartBtn.
     */
    public void setOnButtonClickListener(OnItemClickListener<T> listener) {
        onButtonClickListener = listener;
    }

    /**
     * Clicks on a child's buttonDownloadCourse.
     */
    public void setOnButtonDownloadClickListener(OnItemClickListener<T> listener) {
        onButtonDownloadClickListener = listener;
    }
}
