/*
 * Holds a server reply about bound devices, parsed from JSON with fastjson. fromWebString parses
 * the text into a separate instance of this same class, then copies its error flag, result, error
 * type and message onto this object. The nested Result2 block holds the device list, monitor
 * settings, a serial and a DeviceState. The top-level getBoundDevices, getSn and getMonitor read
 * through that block and return null while no result is set.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSON;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.DBoundDeviceEntity;
import com.jalrera.xumi.bean.server.MonitorSettingEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;

public class DBoundDevicesResponse extends HttpBaseEntity {
    private Result2 result;
    private boolean error;

    private String errorMessage;
    private int errorType;

    @Override
    public void logMessage(String entities) {
        // Prefixes the text with the class label under the shared tag, so an input of
        // {"error":false} is logged as DBoundDevicesReponse:{"error":false}.
        Logger.debug("HttpBaseEntity",String.format("DBoundDevicesReponse:%s",entities));
    }

    public DBoundDevicesResponse.Result2 getResult() {
        return result;
    }

    public void setResult(DBoundDevicesResponse.Result2 result) {
        this.result = result;
    }

    /**
     * Returns the list instance held in the result block, not a copy; null when no result is set,
     * as before fromWebString has run.
     */
    public List<DBoundDeviceEntity> getBoundDevices()
    {
        return ( result == null ) ? null : result.boundDevices;
    }

    public String getSn()
    {
        return ( result == null ) ? null : result.getSn();
    }

    public MonitorSettingEntity getMonitor()
    {
        // Uses the same null guard as the getters above; getResult() returns the same field, so
        // this matches reading result directly.
        return ( result == null ) ? null : getResult().getMonitor();
    }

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


    /**
     * Parsing into a separate instance and copying four fields means this object keeps its earlier
     * values if the parser returns null. A malformed string is not caught here, so its exception
     * reaches the caller.
     */
    @Override
    public void fromWebString(String webString) {
        DBoundDevicesResponse dBoundDevicesResponse = JSON.parseObject(
                webString , com.jalrera.xumi.bean.response.DBoundDevicesResponse.class);
        if (dBoundDevicesResponse != null) {
            this.setError(dBoundDevicesResponse.isError());
            this.setResult(dBoundDevicesResponse.getResult());
            this.setErrorType(dBoundDevicesResponse.getErrorType());
            this.setErrorMessage(dBoundDevicesResponse.getErrorMessage());
        }

    }

    /**
     * Static nested class, so the parser can create it without an outer DBoundDevicesResponse
     * instance.
     */
    public static class Result2 {
        private List<DBoundDeviceEntity> boundDevices;
        private com.jalrera.xumi.bean.server.MonitorSettingEntity monitor;
        private String sn;

        private DeviceState state;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public List<DBoundDeviceEntity> getBoundDevices() {
            return boundDevices;
        }

        public void setBoundDevices(List<DBoundDeviceEntity> boundDevices) {
            this.boundDevices = boundDevices;
        }

        public MonitorSettingEntity getMonitor() {
            return monitor;
        }

        public void setMonitor(MonitorSettingEntity monitor) {
            this.monitor = monitor;
        }

        public DeviceState getState() {
            return state;
        }

        public void setState(DeviceState state) {
            this.state = state;
        }
    }


    public static class DeviceState {
        /**
         * Starts at -1 rather than 0. After parsing a reply that omits bindingState, it stays -1,
         * while btDeviceUpgradeState stays 0.
         */
        private int bindingState = -1;
        private int btDeviceUpgradeState;

        public int getBindingState() {
            return bindingState;
        }

        public void setBindingState(int bindingState) {
            this.bindingState = bindingState;
        }

        public int getBtDeviceUpgradeState() {
            return btDeviceUpgradeState;
        }

        public void setBtDeviceUpgradeState(int btDeviceUpgradeState) {
            this.btDeviceUpgradeState = btDeviceUpgradeState;
        }
    }

}
