// Stand-in for the BaseRecyclerViewAdapterHelper library's BaseQuickAdapter: only the members the
// app calls. A RecyclerView.Adapter over the list it is given (kept, not copied: the caller and the
// adapter share it), inflating layoutResId per row and binding it with convert(holder, item).
// Clicks: every row view, and every child view registered with BaseViewHolder.addOnClickListener,
// has a View.OnClickListener, so a real tap and a performClick() do the same thing: the adapter
// finds the row's position and calls the OnItemClickListener / OnItemChildClickListener objects
// that were added to its RecyclerView with addOnItemTouchListener (read from the RecyclerView when
// the click happens, so the order of setAdapter and addOnItemTouchListener does not matter).
// Load more: after setOnLoadMoreListener, RequestLoadMoreListener.onLoadMoreRequested is called
// once when the last row becomes visible (as the list is scrolled or laid out); loadMoreComplete
// allows the next request, loadMoreEnd stops them until a later loadMoreComplete.
// openLoadAnimation fades each row in (alpha 0 -> 1, 300 ms) the first time it appears.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private List<T> data;
    private final int layoutResId;
    private RecyclerView recyclerView;
    private boolean animate;
    private int lastAnimatedPosition = -1;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Shows data as the rows from now on (null = no rows). */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones. */
    public void addData(Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void openLoadAnimation() {
        animate = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int count = getItemCount();
                if (loadMoreListener == null || loading || loadMoreEnd || count == 0 || rv.getChildCount() == 0) {
                    return;
                }
                if (rv.getChildAdapterPosition(rv.getChildAt(rv.getChildCount() - 1)) == count - 1) {
                    loading = true;
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /** The requested page arrived and more may follow. */
    public void loadMoreComplete() {
        loading = false;
        loadMoreEnd = false;
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(holder, v, false);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.clearChildClicks();
        convert(holder, data.get(position));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (animate && holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 0f, 1f).setDuration(300).start();
        }
    }

    /** Hands a row click (child == false) or a registered child view click to the listeners. */
    void dispatchClick(BaseViewHolder holder, View view, boolean child) {
        if (recyclerView == null) {
            return;
        }
        int position = holder.getLayoutPosition();
        for (Object listener : touchListeners(recyclerView)) {
            if (!child && listener instanceof OnItemClickListener) {
                ((OnItemClickListener) listener).onSimpleItemClick(this, view, position);
            } else if (child && listener instanceof OnItemChildClickListener) {
                ((OnItemChildClickListener) listener).onSimpleItemChildClick(this, view, position);
            }
        }
    }

    /** The RecyclerView keeps its item touch listeners in a private list and has no getter. */
    private static List<Object> touchListeners(RecyclerView recyclerView) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            return new ArrayList<Object>((List<?>) field.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
