/*
 * Links one order screen to an OrderModel. A screen's request shows its progress and goes to the
 * model with the presenter as listener. The matching success or fail callback then hides that
 * progress and passes the result back to the same screen. Which requests work depends on the
 * constructor used, since each sets only one of the three view fields; a call aimed at an unset
 * view is dropped, with no request and no callback. The index view takes duty start and stop, the
 * orders view the list and accepting, and the details view one order's details.
 */
package com.pellefen.hotel.main.order.presenter;

import com.pellefen.hotel.bean.Order;
import com.pellefen.hotel.main.index.view.IIndexView;
import com.pellefen.hotel.main.order.model.IAcceptOrderListener;
import com.pellefen.hotel.main.order.model.IOrderDetailsListener;
import com.pellefen.hotel.main.order.model.IOrderListListener;
import com.pellefen.hotel.main.order.model.IOrderModel;
import com.pellefen.hotel.main.order.model.IStartWorkingListener;
import com.pellefen.hotel.main.order.model.IStopWorkingListener;
import com.pellefen.hotel.main.order.model.OrderModel;
import com.pellefen.hotel.main.order.view.IOrderDetailsView;
import com.pellefen.hotel.main.order.view.IOrdersView;

import java.util.List;

public class OrderPresenter implements IOrderPresenter, IStartWorkingListener, IStopWorkingListener,
        IOrderListListener, IOrderDetailsListener, IAcceptOrderListener {
    /**
     * Only one of the three view fields is set, by whichever constructor ran; the other two stay
     * null, and every method aimed at them does nothing.
     */
    private IIndexView indexView;
    private IOrdersView ordersView;
    private IOrderDetailsView orderDetailsView;
    /**
     * Each presenter creates its own model and passes itself as the listener on every request, so
     * results return through the on...Success and on...Fail methods below.
     */
    private IOrderModel orderModel;

    /**
     * For the order list screen: only orderList, acceptOrder and their callbacks act.
     */
    public OrderPresenter(IOrdersView ordersView) {
        this.ordersView = ordersView;
        this.orderModel = new OrderModel();
    }

    /**
     * For the details screen: only orderDetails and its callbacks act.
     */
    public OrderPresenter(IOrderDetailsView orderDetailsView) {
        this.orderDetailsView = orderDetailsView;
        this.orderModel = new OrderModel();
    }

    /**
     * For the index screen: only startWorking, stopWorking and their callbacks act.
     */
    public OrderPresenter(IIndexView indexView) {
        this.indexView = indexView;
        this.orderModel = new OrderModel();
    }

    @Override
    public void startWorking(String api_auth_key, int lowest_price_accepted) {
        // Without an index view the call is dropped silently: the progress is not shown and no
        // request is sent.
        if (indexView!=null) {
            indexView.showProgress();
            orderModel.startWorking(api_auth_key, lowest_price_accepted, this);
        }
    }

    @Override
    public void stopWorking(String api_auth_key) {
        if (indexView!=null) {
            indexView.showProgress();
            orderModel.stopWorking(api_auth_key, this);
        }
    }

    @Override
    public void orderList(String api_auth_key, int status_id, int page, int per_page) {
        if (ordersView!=null) {
            ordersView.showProgress();
            orderModel.orderList(api_auth_key, status_id, page, per_page, this);
        }
    }

    @Override
    public void orderDetails(int id, String api_auth_key) {
        if (orderDetailsView!=null) {
            orderDetailsView.showProgress();
            orderModel.orderDetails(id, api_auth_key, this);
        }
    }

    @Override
    public void acceptOrder(int id, String api_auth_key) {
        // Accepting reports to the list view, so a presenter built for the details or index screen
        // ignores this request.
        if (ordersView!=null) {
            ordersView.showProgress();
            orderModel.acceptOrder(id, api_auth_key, this);
        }
    }

    @Override
    public void onStartWorkingSuccess() {
        // Hides the progress that startWorking showed, then hands the outcome to the view; the
        // other callbacks keep the same order.
        if (indexView!=null) {
            indexView.hideProgress();
            indexView.startWorkingSuccess();
        }
    }

    @Override
    public void onStartWorkingFail(String error) {
        if (indexView!=null) {
            indexView.hideProgress();
            indexView.startWorkingFail(error);
        }
    }

    @Override
    public void onStopWorkingSuccess() {
        if (indexView!=null) {
            indexView.hideProgress();
            indexView.stopWorkingSuccess();
        }
    }

    @Override
    public void onStopWorkingFail(String error) {
        if (indexView!=null) {
            indexView.hideProgress();
            indexView.stopWorkingFail(error);
        }
    }

    /**
     * The list is forwarded as received, null included; OrderFragment treats a null or short page
     * as the last one.
     */
    @Override
    public void onOrderListSuccess(List<Order> orders) {
        if (ordersView!=null) {
            ordersView.hideProgress();
            ordersView.orderListSuccess(orders);
        }
    }

    @Override
    public void onOrderListFail(String error) {
        if (ordersView!=null) {
            ordersView.hideProgress();
            ordersView.orderListFail(error);
        }
    }

    @Override
    public void onOrderDetailsSuccess(Order order) {
        if (orderDetailsView!=null) {
            orderDetailsView.hideProgress();
            orderDetailsView.orderDetailsSuccess(order);
        }
    }

    @Override
    public void onOrderDetailsFail(String error) {
        if (orderDetailsView!=null) {
            orderDetailsView.hideProgress();
            orderDetailsView.orderDetailsFail(error);
        }
    }

    @Override
    public void onAcceptOrderSuccess() {
        if (ordersView!=null) {
            ordersView.hideProgress();
            ordersView.acceptOrderSuccess();
        }
    }

    @Override
    public void onAcceptOrderFail(String error) {
        if (ordersView!=null) {
            ordersView.hideProgress();
            ordersView.acceptOrderFail(error);
        }
    }
}
