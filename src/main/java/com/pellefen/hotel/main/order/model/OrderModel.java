/*
 * Implements IOrderModel by handing each request to the OrderService singleton together with an
 * anonymous RxJava Subscriber that turns the stream into listener callbacks. Each onNext becomes
 * the listener's success call, carrying the Order or list where the subscriber is typed and
 * nothing otherwise. Each onError becomes the failure call with a message string. That string
 * comes from HttpErrorUtils.GetError when HttpErrorUtils.IsHttpError accepts the exception
 * message, and is the raw exception message otherwise. Every onCompleted is empty, so listeners
 * get no completion signal.
 */
package com.pellefen.hotel.main.order.model;

import com.pellefen.hotel.bean.Order;
import com.pellefen.hotel.utils.HttpErrorUtils;

import java.util.List;

import rx.Subscriber;

/**
 * Holds no state; each call builds a new Subscriber that captures the caller's listener.
 */
public class OrderModel implements IOrderModel {
    @Override
    public void startWorking(String api_auth_key, int lowest_price_accepted, final IStartWorkingListener listener) {
        // A raw Subscriber is used here: the payload is ignored, and only the arrival of an onNext
        // signals success.
        OrderService.getInstance().startWorking(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The empty string is only a placeholder, since both branches overwrite it.
                String error = "";
                // IsHttpError inspects only the message, while GetError receives the whole
                // throwable; in the else branch the listener gets e.getMessage() unchanged, which
                // may be null.
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onStartWorkingFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.onStartWorkingSuccess();
            }
        },api_auth_key,lowest_price_accepted);
    }

    @Override
    public void stopWorking(String api_auth_key, final IStopWorkingListener listener) {
        // Same pattern as startWorking: the response body is discarded, and success only means an
        // onNext arrived.
        OrderService.getInstance().stopWorking(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String error = "";
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onStopWorkingFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.onStopWorkingSuccess();
            }
        },api_auth_key);
    }

    @Override
    public void orderList(String api_auth_key, int status_id, int page, int per_page, final IOrderListListener listListener) {
        // The listener is named listListener in this method; the subscriber is typed so that
        // onNext receives the mapped order list.
        OrderService.getInstance().orderList(new Subscriber<List<Order>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String error = "";
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listListener.onOrderListFail(error);
            }

            @Override
            public void onNext(List<Order> orders) {
                // The list is forwarded exactly as received, with no copy or filtering.
                listListener.onOrderListSuccess(orders);
            }
        },api_auth_key,status_id,page,per_page);
    }

    @Override
    public void orderDetails(int id, String api_auth_key, final IOrderDetailsListener listener) {
        // Typed to Order, so the listener receives the single mapped order for the requested id.
        OrderService.getInstance().orderDetails(new Subscriber<Order>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error= "";
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onOrderDetailsFail(error);
            }

            @Override
            public void onNext(Order order) {
                listener.onOrderDetailsSuccess(order);
            }
        },id,api_auth_key);
    }

    @Override
    public void acceptOrder(int id, String api_auth_key, final IAcceptOrderListener listener) {
        // A raw Subscriber again: accepting order id reports success on any onNext and ignores its
        // content.
        OrderService.getInstance().acceptOrder(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error= "";
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onAcceptOrderFail(error);
            }

            @Override
            public void onNext(Object o) {
                // The Subscriber does not pass the order id back, so the caller must remember
                // which order it accepted.
                listener.onAcceptOrderSuccess();
            }
        },id,api_auth_key);
    }
}
