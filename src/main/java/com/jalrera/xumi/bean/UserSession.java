/*
 * Process-wide session facade over the login data. setLoginUser writes the login response into
 * UserPrefs, the getters read back from UserPrefs on every call, and clear removes the stored keys
 * so those reads change. The profile itself lives in UserDao, looked up by the current user id,
 * and isUserInfoWhole loads it to check that every profile field is filled.
 */
package com.jalrera.xumi.bean;

import android.content.Context;
import android.text.TextUtils;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.bean.server.LoginInfoEntity;
import com.jalrera.xumi.db.UserDao;
import com.jalrera.xumi.utils.prefs.UserPrefs;

public class UserSession {

    private static UserSession instance;

    private UserInfoModel userInfo;

    public static UserSession get() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void setLoginUser(LoginInfoEntity userInfo) {
        // Name, phone and type come from the nested user object, so the entity must carry a
        // non-null user.
        UserPrefs.get().saveLoginInfo(userInfo.getUserId(), userInfo.getUser().getUsername(),
                userInfo.getSessionToken(), userInfo.getProfileId(), userInfo.getUser().getMobilePhoneNumber(),
                userInfo.getUser().getUserType());
    }

    public void clear() {
        // The phone number stays: the login screen offers it again.
        userInfo = null;
        // Edits the "login" preferences file directly, and commit writes synchronously, so the
        // removal is on disk before clear returns.
        GlobalContext.getContext().getSharedPreferences("login", Context.MODE_PRIVATE).edit().remove("userId")
                .remove("username").remove("sessionToken").remove("idPatient").remove("userType").commit();
    }

    public String getUserId() {
        return UserPrefs.get().getUserId();
    }

    public String getSessionToken() {
        return UserPrefs.get().getSessionToken();
    }

    public String getPatientId() {
        return UserPrefs.get().getPatientId();
    }

    public String getUserName() {
        return UserPrefs.get().getUserName();
    }

    public String getUserType() {
        return UserPrefs.get().getUserType();
    }

    public UserInfoModel getUserInfoModel() {
        // Fetched from the database on each call, keyed by whatever user id UserPrefs currently
        // holds.
        return UserDao.get().getUser(getUserId());
    }

    public void setUserInfoModel(UserInfoModel userInfo) {
        UserDao.get().update(userInfo);
    }

    public boolean isUserInfoWhole() {
        userInfo = getUserInfoModel();
        // TextUtils.isEmpty counts both null and "" as missing, so a profile with only the head
        // portrait unset still reports false.
        if (TextUtils.isEmpty(userInfo.getName())
                || TextUtils.isEmpty(userInfo.getWeight())
                || TextUtils.isEmpty(userInfo.getHeight())
                || TextUtils.isEmpty(userInfo.getGender())
                || TextUtils.isEmpty(userInfo.getBirthday())
                || TextUtils.isEmpty(userInfo.getHeadPortrait())) {
            return false;
        } else {
            return true;
        }
    }


}
