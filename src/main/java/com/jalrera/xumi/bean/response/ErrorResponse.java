/*
 * Models an error reply with a flag, a message and a numeric type. fromWebString has fastjson
 * build a temporary ErrorResponse from the JSON text through its setters, copies the three values
 * into this instance and then logs them.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

public class ErrorResponse extends HttpBaseEntity {

    private boolean error;
    private String errorMessage;
    private int errorType;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    @Override
    public void logMessage(String msg) {
        Logger.i("HttpBaseEntity", msg);
    }

    @Override
    public void fromWebString(String msg) {
        // The temporary is needed because fromWebString fills an existing object in place rather
        // than returning a new one.
        ErrorResponse errorResponse = JSON.parseObject(msg, ErrorResponse.class);
        this.error = errorResponse.error;
        this.errorType = errorResponse.errorType;
        this.errorMessage = errorResponse.errorMessage;

        Logger.i("HttpBaseEntity", "isError:" + error + " errorType:" + errorType + " errorMessage:" + errorMessage);
    }
}
