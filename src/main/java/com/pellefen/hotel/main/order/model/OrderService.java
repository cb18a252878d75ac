/*
 * Holds one Retrofit-built IOrderApi and exposes the order calls in subscriber-first form. Each
 * call builds the Observable, maps it through HttpResultFunc and hands it with the subscriber to
 * toSubscribe from HttpMethods. The inherited retrofit field is read in the constructor, after the
 * HttpMethods constructor has already run.
 */
package com.pellefen.hotel.main.order.model;

import com.pellefen.hotel.base.HttpMethods;
import com.pellefen.hotel.bean.Order;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderService extends HttpMethods {
    private IOrderApi orderApi;
    /**
     * The constructor is public, so instances besides the singleton can be created, each building
     * its own IOrderApi.
     */
    public OrderService(){
        orderApi = retrofit.create(IOrderApi.class);
    }

    public static OrderService getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches this class, and JVM
     * class initialization guarantees this happens once.
     */
    protected static class SingletonHolder {
        private static final OrderService INSTANCE = new OrderService();
    }

    public void startWorking(Subscriber subscriber, String api_auth_key, int lowest_price_accepted){
        // HttpResultFunc is applied to every response before the subscriber sees it; the typed
        // subscribers in OrderModel rely on it yielding the payload type, such as Order or a List
        // of Order.
        Observable observable = orderApi.startWorking(api_auth_key, lowest_price_accepted).map(new HttpResultFunc());
        toSubscribe(observable,subscriber);
    }

    public void stopWorking(Subscriber subscriber, String api_auth_key){
        Observable observable = orderApi.stopWorking(api_auth_key).map(new HttpResultFunc());
        toSubscribe(observable,subscriber);
    }

    public void orderList(Subscriber<List<Order>> subscriber, String api_auth_key, int status_id, int page, int per_page){
        Observable observable = orderApi.orderList(api_auth_key, status_id, page, per_page).map(new HttpResultFunc());
        toSubscribe(observable, subscriber);
    }

    public void orderDetails(Subscriber<Order> subscriber, int id, String api_auth_key){
        Observable observable = orderApi.orderDetails(id, api_auth_key).map(new HttpResultFunc());
        toSubscribe(observable, subscriber);
    }

    public void acceptOrder(Subscriber subscriber, int id, String api_auth_key){
        Observable observable = orderApi.acceptOrder(id, api_auth_key).map(new HttpResultFunc());
        toSubscribe(observable, subscriber);
    }
}
