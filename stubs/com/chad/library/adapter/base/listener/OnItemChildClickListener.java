// Stand-in for the BaseRecyclerViewAdapterHelper library's OnItemChildClickListener: only the
// member the app implements. Added with RecyclerView.addOnItemTouchListener; a click on a child
// view that the row's convert registered with BaseViewHolder.addOnClickListener (a tap or
// performClick() on that view) calls onSimpleItemChildClick(adapter, child view, row position).
// The adapter's click hooks find the row; the touch callbacks themselves let every touch pass.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
