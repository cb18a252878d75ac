/*
 * Lists orders of one status at a time under four tabs, with pull-to-refresh, paging by load-more
 * and grabbing of orders not yet accepted. The status field holds the current tab, index holds the
 * page last asked for, and orders is the same list the adapter shows. A tab click, refresh or
 * successful grab goes through initData, which resets to page 1, empties the list and requests it.
 * Load-more raises index and asks for the next page. orderListSuccess replaces the data for page 1
 * and appends otherwise, and orderListFail steps index back.
 */
package com.pellefen.hotel.main.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseFragment;
import com.pellefen.hotel.bean.Order;
import com.pellefen.hotel.main.order.adapter.OrderAdapter;
import com.pellefen.hotel.main.order.presenter.IOrderPresenter;
import com.pellefen.hotel.main.order.presenter.OrderPresenter;
import com.pellefen.hotel.main.order.view.IOrdersView;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener, IOrdersView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private LinearLayout ll_confirm;
    private View view_confirm;
    private LinearLayout ll_check_in;
    private View view_check_in;
    private LinearLayout ll_finish;
    private View view_finish;
    private LinearLayout ll_abandon;
    private View view_abandon;
    private RecyclerView rv_orders;
    private SwipeRefreshLayout srl_orders;

    private OrderAdapter adapter;

    private IOrderPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    private View parentView;
    /**
     * Page number of the latest request: 1 marks a fresh load that replaces the list, and higher
     * values append.
     */
    private int index = 1;
    /**
     * Page size sent with every request; a page with fewer orders than this is taken as the last.
     */
    private int size = 20;
    /**
     * Set by initData; load-more and accepting reuse it, so they rely on initData having run
     * first.
     */
    private String api_auth_key = "";
    private List<Order> orders = new ArrayList<>();

    /**
     * Chooses the status that refresh, load-more and the reload after a grab ask for; tab 1 also
     * blocks opening details.
     */
    private int status = 1;// 1：确认中 2：待入住 3：已完成 4：已废弃

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return it without a reload, and the tab and
        // list stay as they were.
        if (parentView == null) {
            // Inflate the layout for this fragment
            parentView = inflater.inflate(R.layout.fragment_order, container, false);
            initView();
            selectTab(R.id.ll_confirm);
            // On first creation the first tab is highlighted and loaded, matching status starting
            // at 1.
            initData(1);
        }
        return parentView;
    }

    private void initView() {
        ll_confirm = parentView.findViewById(R.id.ll_confirm);
        ll_confirm.setOnClickListener(this);
        view_confirm = parentView.findViewById(R.id.view_confirm);

        ll_check_in = parentView.findViewById(R.id.ll_check_in);
        ll_check_in.setOnClickListener(this);
        view_check_in = parentView.findViewById(R.id.view_check_in);

        ll_finish = parentView.findViewById(R.id.ll_finish);
        ll_finish.setOnClickListener(this);
        view_finish = parentView.findViewById(R.id.view_finish);

        ll_abandon = parentView.findViewById(R.id.ll_abandon);
        ll_abandon.setOnClickListener(this);
        view_abandon = parentView.findViewById(R.id.view_abandon);

        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("加载中...");

        presenter = new OrderPresenter(this);
        srl_orders = parentView.findViewById(R.id.srl_orders);
        srl_orders.setOnRefreshListener(this);
        rv_orders = parentView.findViewById(R.id.rv_orders);
        rv_orders.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_orders.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Order order = (Order) adapter.getData().get(position);
                // Orders in tab 1 open no details; other tabs open OrderDetailsActivity with the
                // order id, which that screen requires to be nonzero.
                if (status != 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderId", order.getId());
                    startActivity(intent);
                }
            }
        });
        rv_orders.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Order order = (Order) adapter.getData().get(position);
                // Only an order whose is_accepted is 0 gets the confirm dialog; a child tap on an
                // accepted order does nothing.
                if (order.getOrdered_hotels_link().getIs_accepted() == 0) {
                    final NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.content("确认抢单？")
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();

                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {//left btn click listener
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {//right btn click listener
                                @Override
                                public void onBtnClick() {
                                    // Uses the auth key from the latest initData; the outcome
                                    // comes back in acceptOrderSuccess or acceptOrderFail.
                                    presenter.acceptOrder(order.getId(), api_auth_key);
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

        // The adapter is built on the orders list itself, which initData later clears in place.
        adapter = new OrderAdapter(orders, getActivity());
        adapter.openLoadAnimation();
        // Scrolling rv_orders to its end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rv_orders);
        rv_orders.setAdapter(adapter);
    }

    /**
     * The parameter shadows the status field, so the request uses the tab passed in even before
     * the caller updates the field.
     */
    private void initData(int status) {
        api_auth_key = GetApiAuthKey();
        // With no login key nothing is requested and a running refresh spinner is stopped; the
        // current list stays as it is.
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先进行登录");
            srl_orders.setRefreshing(false);
        } else {
            // Resetting to page 1 before the request makes orderListSuccess replace the list
            // rather than append to it. orders is the adapter's list, so the adapter is told it
            // was emptied.
            index = 1;
            orders.clear();
            adapter.notifyDataSetChanged();
            presenter.orderList(api_auth_key, status, index, size);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab highlights itself and reloads page 1 of its status, and only then records the
        // status for refresh and load-more.
        switch (view.getId()) {
            case R.id.ll_abandon:
                selectTab(R.id.ll_abandon);
                initData(4);
                status = 4;
                break;
            case R.id.ll_check_in:
                selectTab(R.id.ll_check_in);
                initData(2);
                status = 2;
                break;
            case R.id.ll_confirm:
                selectTab(R.id.ll_confirm);
                initData(1);
                status = 1;
                break;
            case R.id.ll_finish:
                selectTab(R.id.ll_finish);
                initData(3);
                status = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the underline of the chosen tab and hides the other three; INVISIBLE keeps their space
     * in the layout.
     */
    private void selectTab(int id) {
        switch (id) {
            case R.id.ll_abandon:
                view_confirm.setVisibility(View.INVISIBLE);
                view_abandon.setVisibility(View.VISIBLE);
                view_check_in.setVisibility(View.INVISIBLE);
                view_finish.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_check_in:
                view_confirm.setVisibility(View.INVISIBLE);
                view_abandon.setVisibility(View.INVISIBLE);
                view_check_in.setVisibility(View.VISIBLE);
                view_finish.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_confirm:
                view_confirm.setVisibility(View.VISIBLE);
                view_abandon.setVisibility(View.INVISIBLE);
                view_check_in.setVisibility(View.INVISIBLE);
                view_finish.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_finish:
                view_confirm.setVisibility(View.INVISIBLE);
                view_abandon.setVisibility(View.INVISIBLE);
                view_check_in.setVisibility(View.INVISIBLE);
                view_finish.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void orderListSuccess(List<Order> orderList) {
        // A full page keeps load-more open and a null or short page ends it: 20 of 20 keeps
        // loading, 7 of 20 stops.
        if (orderList != null && orderList.size() >= size) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        srl_orders.setRefreshing(false);
        // index stays 1 for a fresh load, so this replaces the adapter data, and orders stays the
        // adapter's list (never null); a later page is appended to it once, through the adapter.
        if (index == 1) {
            adapter.setNewData(orderList);
            orders = adapter.getData();
        } else if (orderList != null) {
            adapter.addData(orderList);
        }
    }

    @Override
    public void orderListFail(String error) {
        // The error is shown and logged; a failed first page leaves the list that initData
        // emptied.
        ToastUtils.showShort(error);
        LogUtils.i(error);
        srl_orders.setRefreshing(false);
        // A failed later page is asked for again when the list next reaches its end.
        if (index > 1) {
            index--;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void acceptOrderSuccess() {
        // After a successful grab the current tab reloads from page 1, so the list reflects the
        // accepted order.
        ToastUtils.showShort("抢单成功！");
        initData(status);
    }

    @Override
    public void acceptOrderFail(String error) {
        // On failure the list is left as it is.
        ToastUtils.showShort("抢单失败！" + error);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of the current tab.
        initData(status);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page step and request run later on the UI thread, after the adapter's load-more
        // callback has returned.
        rv_orders.post(new Runnable() {
            @Override
            public void run() {
                // index rises before the request, e.g. from 1 to 2, so orderListSuccess appends;
                // orderListFail steps it back.
                index++;
                presenter.orderList(api_auth_key, status, index, size);
            }
        });
    }
}
