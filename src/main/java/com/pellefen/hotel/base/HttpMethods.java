package com.pellefen.hotel.base;

import com.pellefen.hotel.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *@description  网络请求的基类：Retrofit 的创建和线程切换
 */
public class HttpMethods {

    private static final int DEFAULT_TIMEOUT = 10;

    protected Retrofit retrofit;

    protected HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl())
                .build();
    }

    /**
     * The API's address: the system property hotel.api.url where it is set, else the
     * api_base_url resource.
     */
    private static String baseUrl() {
        return System.getProperty("hotel.api.url",
                MyApplication.getInstance().getString(R.string.api_base_url));
    }

    /**
     * Requests on an io thread and delivers on Android's main thread.
     */
    protected <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Unwraps the envelope's data; a code other than 200 becomes an ApiException with its message.
     * It takes the raw HttpResult, since some of the APIs declare their results raw.
     */
    public static class HttpResultFunc<T> implements Func1<HttpResult, T> {

        @Override
        @SuppressWarnings("unchecked")
        public T call(HttpResult httpResult) {
            if (httpResult.getCode() != 200) {
                throw new ApiException(httpResult.getMessage());
            }
            return (T) httpResult.getData();
        }
    }
}
