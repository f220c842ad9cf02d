package com.drasavio.x.android.ui.expandableRecyclerView;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drasavio.x.android.api.scheme.response.Pairs;

/**
 * Binds the views of one row by id.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    public void setVisible(int viewId, boolean visible) {
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
    }

    /**
     * progress is a percentage, 0 to 100.
     */
    public void setProgress(int viewId, float progress) {
        ((ProgressBar) itemView.findViewById(viewId)).setProgress(Math.round(progress));
    }

    /**
     * Shows the bundled drawable named like the pair's background file without its extension
     * (".../bg_en_es.png" -> bg_en_es), if there is one; else the view is left as it is.
     */
    public void setImageDrawableFromOffline(Context context, int viewId, Pairs pair) {
        if (pair.getBackground() == null) return;
        String name = Uri.parse(pair.getBackground()).getLastPathSegment();
        if (name == null) return;
        if (name.contains(".")) name = name.substring(0, name.lastIndexOf('.'));
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
        }
    }

    /**
     * Loads the url, keeping what the view shows (e.g. the offline drawable) until it arrives.
     */
    public void setImageDrawableFromInternet(Context context, int viewId, String url) {
        ImageView imageView = itemView.findViewById(viewId);
        Glide.with(context).load(url).placeholder(imageView.getDrawable()).into(imageView);
    }
}
