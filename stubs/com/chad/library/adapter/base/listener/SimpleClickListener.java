// Stand-in for the BaseRecyclerViewAdapterHelper library's SimpleClickListener: the common base of
// OnItemClickListener and OnItemChildClickListener. It is added with
// RecyclerView.addOnItemTouchListener so that BaseQuickAdapter finds it when a row or child is
// clicked; its touch callbacks let every touch pass.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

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
