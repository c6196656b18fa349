/*
 * Parses a login response body into a LoginInfoEntity and, when one is present, stores it as the
 * logged-in user on the session returned by UserSession.get(). fromWebString is where that side
 * effect happens: the body is logged, fastjson builds a temporary instance, and its result is
 * copied here before the session update. Parcel writing and reading carry only the entity, written
 * with writeParcelable and read back with LoginInfoEntity's class loader.
 */
package com.jalrera.xumi.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.server.LoginInfoEntity;
import com.jalrera.xumi.utils.Logger;

public class LoginResponse  extends HttpBaseEntity implements Parcelable {
    private LoginInfoEntity result;

    @Override
    public void logMessage(String s) {
        Logger.d("HttpBaseEntity", "logMessage"+s);
    }

    @Override
    public void fromWebString(String s) {

        Logger.d("HttpBaseEntity", String.format("LoginResponse:%s",s));
        LoginResponse loginResponse = JSONObject.parseObject(s,LoginResponse.class);
        this.result = loginResponse.result;
        // A missing or null "result" leaves the session's current user unchanged and is only
        // logged.
        if (result!=null) {
            Logger.i("TAG",result.toString());
            UserSession.get().setLoginUser(result);
        }else {
            Logger.i("TAG","result is null");
        }
    }

    public LoginResponse() {
    }

    public LoginInfoEntity getResult() {
        return result;
    }

    public void setResult(LoginInfoEntity result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.result, flags);
    }

    protected LoginResponse(Parcel in) {
        this.result = in.readParcelable(LoginInfoEntity.class.getClassLoader());
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
