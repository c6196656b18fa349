/*
 * Lazily created singleton that keeps app-level flags and the logged-in user's session data in two
 * private SharedPreferences files opened through GlobalContext's context. "version" holds the
 * first-launch and guide flags, and "login" holds user ids, tokens, auto-login and timestamps.
 * Every method reopens its file by name, so nothing is cached beyond the singleton itself. Writers
 * persist differently: saveLoginInfo and the version flags use apply, which writes asynchronously,
 * while the others use commit, which blocks until written. The getters read back what
 * saveLoginInfo and saveToken store, and removeAutoLogin clears only part of it.
 */
package com.jalrera.xumi.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.utils.Logger;

public class UserPrefs {
    private static UserPrefs instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer one from each creating an instance.
     */
    public static UserPrefs get() {
        if (instance == null)
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        return instance;
    }

    /**
     * 判断是不是第一次进入APP
     *
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public boolean isFirstInApp() throws PackageManager.NameNotFoundException {
        boolean isFirst=false;
        Context context = GlobalContext.getContext();
        SharedPreferences version = context.getSharedPreferences("version",Context.MODE_PRIVATE);
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
        // The stored code defaults to 0 when absent, so a fresh install differs from any nonzero
        // versionCode. The installed code is then saved, which makes this true once per install or
        // versionCode change and false on later calls.
        int storedVersionCode = version.getInt("versionCode", 0);
        if (storedVersionCode != packageInfo.versionCode) {
            SharedPreferences.Editor editor = version.edit();
            editor.putString("versionName", packageInfo.versionName);
            editor.putInt("versionCode", packageInfo.versionCode);
            editor.putBoolean("firstIn",false);
            editor.apply();
            isFirst = true;
        } else {
            isFirst = false;
        }
        return isFirst;
    }


    public boolean isShowDevConfigGuide(){
        boolean showGuide=false;
        Context context = GlobalContext.getContext();
        SharedPreferences version = context.getSharedPreferences("version",Context.MODE_PRIVATE);
        Logger.i("TAG",version.getBoolean("isShowDevConfigGuide",true)+"");
        // The flag defaults to true and is flipped to false on the first call, so only that first
        // call ever returns true.
        if(version.getBoolean("isShowDevConfigGuide",true)){
            SharedPreferences.Editor editor = version.edit();
            editor.putBoolean("isShowDevConfigGuide",false);
            editor.apply();
            showGuide=true;
        }
        return showGuide;
    }

    /**
     * 存储登录的用户信息
     *
     * @param userId
     * @param username
     * @param sessionToken
     */
    public void saveLoginInfo(String userId, String username, String sessionToken, String idPatient,String mobilePhoneNumber,String userType) {
        Context context = GlobalContext.getContext();
        SharedPreferences sp = context.getSharedPreferences("login",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // SharedPreferences treats putString with null like remove, so a null argument deletes the
        // key and the matching getter then returns its default.
        editor.putString("userId", userId);
        editor.putString("username", username);
        editor.putString("sessionToken", sessionToken);
        editor.putString("idPatient", idPatient);
        editor.putString("mobilePhoneNumber", mobilePhoneNumber);
        editor.putString("userType", userType);
        editor.apply();
    }

    /**
     * Each getter below reads the "login" file and returns null when the key was never saved or
     * has been removed.
     */
    public String getMobilePhoneNumber(){
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString("mobilePhoneNumber",null);
    }
    public String getSessionToken() {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString("sessionToken", null);
    }

    public String getUserId() {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
       return preferences.getString("userId",null);
    }

    public String getUserName() {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString("username",null);
    }

    public String getPatientId() {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString("idPatient",null);
    }

    public String getUserType() {
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString("userType",null);
    }
    public void setAutoLogin(){
        Context context = GlobalContext.getContext();
        SharedPreferences sp =
                context.getSharedPreferences("login",context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("autoLogin",true);
        editor.commit();
    }
    public boolean isAutoLogin(){
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getBoolean("autoLogin",false);
    }
    public void removeAutoLogin(){
        Context context = GlobalContext.getContext();
        SharedPreferences sp = context.getSharedPreferences("login",context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears the auto-login flag plus pwd, sessionToken and userId, but leaves username,
        // idPatient, mobilePhoneNumber, userType and the separate "token" key in place.
        editor.remove("autoLogin");
        editor.remove("pwd");
        editor.remove("sessionToken");
        editor.remove("userId");
        editor.commit();
    }

    /**
     * 将回话的token保存起来
     *
     * @param token
     */
    public void saveToken(String token) {
        Context context = GlobalContext.getContext();
        SharedPreferences sp =
                context.getSharedPreferences("login",context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under "token", a key distinct from the "sessionToken" written by saveLoginInfo;
        // getToken reads it back with "" rather than null as its default.
        editor.putString("token", token);
        editor.commit();
    }
    /*
     * 获取回话的token
     */
    public String getToken() {
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString("token","");
    }

    /**
     * 保存开始日期时间
     * @param datetime
     */
    public void saveStartDateTime(long datetime){
        Context context = GlobalContext.getContext();
        SharedPreferences sp =
                context.getSharedPreferences("login",context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("startDateTime",datetime);
        editor.commit();
    }

    /**
     * 获取开始日期时间
     * @return
     */
    public long getStartDateTime(){
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("login",Context.MODE_PRIVATE);
        // 0 means no start time has been saved.
        return preferences.getLong("startDateTime",0);
    }
    public void saveUserCreatedAt(String createdAt){
        Context context = GlobalContext.getContext();
        SharedPreferences preferences = context.getSharedPreferences("login",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_createdAt",createdAt);
        editor.commit();
    }
    public String getUserCreatedAt(){
        SharedPreferences preferences = GlobalContext.getContext().getSharedPreferences("login",Context.MODE_PRIVATE);
        // Falls back to a fixed default string, not null, when no creation time has been saved.
        return preferences.getString("user_createdAt","2016-05-16T18:00:02.551Z  ");
    }
}
