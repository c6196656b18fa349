/*
 * Bridges the HTTP library's listener to two abstract methods. onSuccess and onError do nothing,
 * so results reach a subclass only when other code, such as ResponseDispatcher, calls onResponse
 * or onResponseError.
 */
package com.jalrera.xumi.common.listener;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpCallback;

/***
 *
 * 获取volley响应结果的回调函数
 *
 */
public abstract class VolleyResponseCallback implements HttpCallback.Listener {

    public abstract void onResponse(HttpResponse response);

    public abstract void onResponseError(VolleyError error);

    @Override
    public void onSuccess(HttpResponse serverResponse) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
