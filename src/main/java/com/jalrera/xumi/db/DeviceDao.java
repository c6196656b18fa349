/*
 * Stores one row per device serial number in the device table of the shared DatabaseHelper
 * database. addDevice checks whether the serial exists and then either inserts a row or rewrites
 * the existing one. Lookups and deletes also match on deviceSN. Only deviceSN, versionNO and
 * upgradeTime are read or written.
 */
package com.jalrera.xumi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.db2.DatabaseHelper;

public class DeviceDao {
    private SQLiteDatabase database;

    private final String tableName = "device";

    public DeviceDao(){
        database = DatabaseHelper.getInstance(GlobalContext.getContext()).getDB();
    }

    /**
     * 保存设备信息
     * 
     * @param entity return >0=成功？=0=无需更新:-1=失败>
     */
    public long addDevice(final DeviceEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getDeviceSN())) {
            throw new IllegalArgumentException("device sn is null");
        }
        // A new serial returns the row id from insert, or -1 if the insert fails; an existing
        // serial returns the number of rows the update changed.
        return !isExistDevice(entity.getDeviceSN()) ? database.insert(tableName, null, toContentValues(entity,
                true)) : updateDevice(entity);
    }

    /**
     * 删除设备
     * 
     * @return 如果找不到，也返回0
     */
    public int deleteDevice(final String sn) {
        // An empty serial skips the database and returns 1; otherwise the number of deleted rows
        // is returned.
        return !TextUtils.isEmpty(sn) ? database.delete(tableName, "deviceSN=?", new String[] { sn }) : 1;
    }

    /**
     * 获取指定设备信息
     * 
     * @return can be null
     */
    public DeviceEntity getDevice(final String sn) {
        DeviceEntity model = null;
        if (TextUtils.isEmpty(sn)) {
            throw new IllegalArgumentException("sn is null");
        }
        Cursor cursor = database.query("device", null, "deviceSN=?", new String[] { sn }, null, null, null);
        // If several rows share the serial, the last one read is returned; if none match, the
        // result is null.
        while (cursor.moveToNext()) {
            model = new DeviceEntity();
            model.setDeviceSN(cursor.getString(cursor.getColumnIndex("deviceSN")));
            model.setVersionNO(cursor.getString(cursor.getColumnIndex("versionNO")));
            model.setUpgradeTime(cursor.getString(cursor.getColumnIndex("upgradeTime")));
        }
        closeCursor(cursor);
        return model;
    }

    public int updateDevice(final DeviceEntity model) {
        // Every field is written, nulls included, so a null version or upgrade time clears the
        // stored value.
        return database.update("device", toContentValues(model, true), "deviceSN=?",
                new String[] { model.getDeviceSN() });
    }

    public boolean isExistDevice(final String deviceSN) {
        Cursor cursor = database.rawQuery("select *from device where deviceSN=?",
                new String[] { deviceSN });
        // True as soon as one matching row exists.
        boolean contains = cursor.moveToNext();
        closeCursor(cursor);
        return contains;
    }

    public void closeCursor(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * With includingNull true, every column is put even when empty; with false, empty strings
     * would be left out.
     */
    private ContentValues toContentValues(final DeviceEntity model, final boolean includingNull) {
        ContentValues values = new ContentValues();
        if (includingNull || !TextUtils.isEmpty(model.getDeviceSN())) {
            values.put("deviceSN", model.getDeviceSN());
        }
        if (includingNull || !TextUtils.isEmpty(model.getVersionNO())) {
            values.put("versionNO", model.getVersionNO());
        }
        if (includingNull || !TextUtils.isEmpty(model.getUpgradeTime())) {
            values.put("upgradeTime", model.getUpgradeTime());
        }
        return values;
    }

}
