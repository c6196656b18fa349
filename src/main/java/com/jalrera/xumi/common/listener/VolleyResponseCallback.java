package com.jalrera.xumi.common.listener;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.f;
import com.lt.volley.http.u;

/***
 *
 * 获取volley响应结果的回调函数
 *
 */
public abstract class VolleyResponseCallback implements u.a {

    public abstract void onResponse(f response);

    public abstract void onResponseError(VolleyError error);

    /**
     * onSuccess and onError do nothing here. ResponseDispatcher delivers results through
     * onResponse and onResponseError instead.
     */
    @Override
    public void onSuccess(f serverResponse) {
    }

    @Override
    public void onError(VolleyError error) {
    }
}
