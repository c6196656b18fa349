/*
 * Persists a user profile in the user table of the shared DatabaseHelper database, keyed by the
 * userId column. addUser inserts or updates depending on whether the id already exists. update
 * writes to the row of the id held by UserSession, and getUser rebuilds a UserInfoModel from a
 * row. toContentValues decides which columns a write touches, including whether userId itself is
 * written.
 */
package com.jalrera.xumi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.db2.DatabaseHelper;

public class UserDao {

    private SQLiteDatabase database;

    private final String tableName = "user";
    /**
     * Built lazily by get() with double-checked locking; volatile makes the fully built object
     * visible to other threads. The constructor stays public, so separate instances can also be
     * created.
     */
    private static volatile UserDao instance;

    public UserDao(){
        database = DatabaseHelper.getInstance(GlobalContext.getContext()).getDB();
    }

    public static UserDao get(){
        if (instance == null){
            synchronized (UserDao.class){
                if (instance == null){
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存用户信息
     * 
     * @param model return >0=成功？=0=无需更新:-1=失败>
     */
    public long addUser(final UserInfoModel model) {
        // Throws IllegalArgumentException for a null model or an empty userId. Updates leave
        // userId out of the values, while inserts include it; insert returns a row id or -1, and
        // update returns the changed row count.
        checkModel(model);
        // An existing row is updated in place, matched by model.getUserId().
        return isExistUser(model.getUserId()) ? database.update(tableName, toContentValues(model, true, false),
                "userId=?", new String[] { model.getUserId() }) : database.insert(tableName, null, toContentValues(
                model, true, true));
    }

    /**
     * 删除用户
     * 
     * @return 如果找不到，也返回0
     */
    public int deleteUser(final String userId) {
        // An empty id returns 1 without touching the database; otherwise the deleted row count is
        // returned.
        return !TextUtils.isEmpty(userId) ? database.delete(tableName, "userId=?", new String[] { userId }) : 1;
    }

    /**
     * 获取指定用户信息
     * 
     * @return can be null
     */
    public UserInfoModel getUser(final String userId) {
        UserInfoModel model = null;
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("userId is null");
        }
        Cursor cursor = database.query(tableName, null, "userId=?", new String[] { userId }, null, null, null);
        // If several rows share the id, the last one fills the model; if no row matches, the
        // result is null.
        while (cursor.moveToNext()) {
            model = new UserInfoModel();
            model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            model.setProfileId(cursor.getString(cursor.getColumnIndex("profileId")));
            model.setSessionToken(cursor.getString(cursor.getColumnIndex("sessionToken")));
            model.setMobilePhoneNumber(cursor.getString(cursor.getColumnIndex("mobilePhoneNumber")));
            model.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            model.setWXOpenId(cursor.getString(cursor.getColumnIndex("WXOpenId")));
            model.setIdHosptial(cursor.getString(cursor.getColumnIndex("idHosptial")));
            model.setAuthData(cursor.getString(cursor.getColumnIndex("authData")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            model.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
            model.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            // The portrait column is read as a blob and turned into a String with the platform
            // default charset; a null column leaves the model field unset.
            byte[] headPortrait = cursor.getBlob(cursor.getColumnIndex("headPortrait"));
            if (headPortrait != null){
                model.setHeadPortrait(new String(headPortrait));
            }
            model.setHeight(cursor.getString(cursor.getColumnIndex("height")));
        }
        closeCursor(cursor);
        return model;
    }

    public int update(UserInfoModel model){
        // The model's own userId is ignored, because the row is chosen by the session's current
        // user id; an empty session id throws IllegalArgumentException.
        checkCurrentUserId();
        return database.update(tableName, toContentValues(model, true, false), "userId=?",
                new String[] { UserSession.get().getUserId() });
    }

    public boolean isExistUser(final String userId) {
        Cursor cursor = database.rawQuery("select *from user where userId=?",
                new String[] { userId });
        // True when any row matches.
        boolean contains = cursor.moveToNext();
        closeCursor(cursor);
        return contains;
    }

    public void closeCursor(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private void checkCurrentUserId(){
        if (TextUtils.isEmpty(UserSession.get().getUserId())){
            throw new IllegalArgumentException("userId is null");
        }
    }

    private void checkModel(final UserInfoModel model) {
        if (isModelInvalid(model)) {
            throw new IllegalArgumentException("userId is null");
        }
    }

    private boolean isModelInvalid(final UserInfoModel model) {
        // True when the model is null or its userId is empty.
        return !(model != null && !TextUtils.isEmpty(model.getUserId()));
    }

    /**
     * With includingNull true, every column is put, nulls included, so a null field clears the
     * stored value. addUserId adds the id only when it is non-empty. headPortrait is added only
     * when non-null, whatever includingNull is, so an update without a portrait keeps the stored
     * one.
     */
    private ContentValues toContentValues(final UserInfoModel model, final boolean includingNull, boolean addUserId) {
        ContentValues values = new ContentValues();
        if (includingNull || !TextUtils.isEmpty(model.getName())) {
            values.put("name", model.getName());
        }
        if (includingNull || !TextUtils.isEmpty(model.getMobilePhoneNumber())) {
            values.put("mobilePhoneNumber", model.getMobilePhoneNumber());
        }
        if (addUserId && !TextUtils.isEmpty(model.getUserId())){
            values.put("userId", model.getUserId());
        }
        if (includingNull || !TextUtils.isEmpty(model.getUserName())) {
            values.put("userName", model.getUserName());
        }
        if (includingNull || !TextUtils.isEmpty(model.getBirthday())) {
            values.put("birthday", model.getBirthday());
        }
        if (includingNull || !TextUtils.isEmpty(model.getGender())) {
            values.put("gender", model.getGender());
        }
        if (includingNull || !TextUtils.isEmpty(model.getProfileId())) {
            values.put("profileId", model.getProfileId());
        }
        if (includingNull || !TextUtils.isEmpty(model.getSessionToken())) {
            values.put("sessionToken", model.getSessionToken());
        }
        if (includingNull || !TextUtils.isEmpty(model.getWXOpenId())) {
            values.put("WXOpenId", model.getWXOpenId());
        }
        if (includingNull || !TextUtils.isEmpty(model.getIdHosptial())) {
            values.put("idHosptial", model.getIdHosptial());
        }
        if (includingNull || !TextUtils.isEmpty(model.getAuthData())) {
            values.put("authData", model.getAuthData());
        }
        if (includingNull || !TextUtils.isEmpty(model.getWeight())) {
            values.put("weight", model.getWeight());
        }
        if (model.getHeadPortrait() != null) {
            values.put("headPortrait", model.getHeadPortrait());
        }
        if (includingNull || !TextUtils.isEmpty(model.getHeight())) {
            values.put("height", model.getHeight());
        }
        return values;
    }

}
