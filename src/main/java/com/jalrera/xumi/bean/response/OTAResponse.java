/*
 * Decodes a JSON reply and keeps its result as an OTAEntity, copied from a temporary parsed
 * instance.
 */
package com.jalrera.xumi.bean.response;

import com.alibaba.fastjson.JSONObject;
import com.lt.volley.http.HttpBaseEntity;
import com.jalrera.xumi.bean.server.OTAEntity;
import com.jalrera.xumi.utils.Logger;

public class OTAResponse extends HttpBaseEntity {
    private OTAEntity result;

    @Override
    public void logMessage(String entities) {
    }

    @Override
    public void fromWebString(String webString) {
        // Logging happens here on the raw text because logMessage is empty. Nothing below is
        // caught, so a parse error, or reading result from a null parse, reaches the caller.
        Logger.debug("HttpBaseEntity",String.format("OTAResponse:%s",webString));
        OTAResponse otaResponse;
        otaResponse = JSONObject.parseObject(
                webString , OTAResponse.class);
        this.result = otaResponse.result;
    }

    public OTAEntity getResult() {
        return result;
    }

    public void setResult(OTAEntity result) {
        this.result = result;
    }
}
