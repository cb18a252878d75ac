// Stand-in for the BaseRecyclerViewAdapterHelper library's OnItemClickListener: only the member
// the app implements. Added with RecyclerView.addOnItemTouchListener; a click on a row of a
// BaseQuickAdapter in that RecyclerView (a tap or performClick() on the row view, outside any child
// registered with addOnClickListener) calls onSimpleItemClick(adapter, row view, position). The
// adapter's click hooks find the row.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
