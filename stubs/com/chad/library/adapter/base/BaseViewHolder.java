// Stand-in for the BaseRecyclerViewAdapterHelper library's BaseViewHolder: only the members the
// app's adapters call. Finds views of the row by id (cached) and sets them up; the setters return
// the holder so calls chain. addOnClickListener registers a child view whose clicks reach the
// RecyclerView's OnItemChildClickListener (see BaseQuickAdapter).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /** Child view ids registered by addOnClickListener in the current bind. */
    final Set<Integer> childClickIds = new HashSet<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** false makes the view INVISIBLE (it keeps its space), true VISIBLE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** Clicks on this child view go to the OnItemChildClickListener, with this row's position. */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickIds.add(viewId);
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.dispatchClick(BaseViewHolder.this, v, true);
            }
        });
        return this;
    }

    /** Drops the child click listeners of the previous bind, before the row is bound again. */
    void clearChildClicks() {
        for (int id : childClickIds) {
            getView(id).setOnClickListener(null);
        }
        childClickIds.clear();
    }
}
