/*
 * Holds the reply to a create call. fromWebString parses the JSON body with org.json and copies
 * its objectId and createdAt strings into fields that callers read through getters. Null or empty
 * input, or a missing key, leaves the matching field as it was.
 */
package com.jalrera.xumi.bean.response;

import android.text.TextUtils;

import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateDeviceResponse extends HttpBaseEntity
{
    private static final String TAG = "CreateDeviceResponse";
    private String objectId;
    private String createdAt;

    @Override
    public void logMessage(String msg) {
        Logger.d(TAG, String.format("logMessage:%s", msg));
    }

    @Override
    public void fromWebString(String msg) throws JSONException {
        if (!TextUtils.isEmpty(msg))
        {
            // Non-JSON text makes this constructor throw JSONException to the caller; getString
            // also turns a non-string value, such as a number, into its text.
            JSONObject object = new JSONObject(msg);
            if ( object.has("objectId") )
            {
                this.objectId = object.getString("objectId");
            }
            if ( object.has("createdAt") )
            {
                this.createdAt = object.getString("createdAt");
            }

        }
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
