// Stand-in for the BaseRecyclerViewAdapterHelper library's OnItemChildClickListener: only the
// member the app implements. Added with RecyclerView.addOnItemTouchListener; a click on a child
// view that the row's convert registered with BaseViewHolder.addOnClickListener (a tap or
// performClick() on that view) calls onSimpleItemChildClick(adapter, child view, row position).
// The adapter's click hooks find the row.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
