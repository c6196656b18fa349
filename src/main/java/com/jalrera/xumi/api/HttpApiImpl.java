package com.jalrera.xumi.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.AppVersionResponse;
import com.jalrera.xumi.bean.response.BaseQuesResponse;
import com.jalrera.xumi.bean.response.BaseReportResponse;
import com.jalrera.xumi.bean.response.CreateDeviceResponse;
import com.jalrera.xumi.bean.response.DBoundDevicesResponse;
import com.jalrera.xumi.bean.response.DeviceInfoResponse;
import com.jalrera.xumi.bean.response.DeviceResponse;
import com.jalrera.xumi.bean.response.DeviceTempResponse;
import com.jalrera.xumi.bean.response.DoctorDetailResponse;
import com.jalrera.xumi.bean.response.EnquiryRecordsResponse;
import com.jalrera.xumi.bean.response.ErrorResponse;
import com.jalrera.xumi.bean.response.FirmwareResponse;
import com.jalrera.xumi.bean.response.LoginResponse;
import com.jalrera.xumi.bean.response.ManualTestResponse;
import com.jalrera.xumi.bean.response.MonthReportsResponse;
import com.jalrera.xumi.bean.response.NewsResponse;
import com.jalrera.xumi.bean.response.NullResponse;
import com.jalrera.xumi.bean.response.OTAResponse;
import com.jalrera.xumi.bean.response.QuesResponse;
import com.jalrera.xumi.bean.response.QuestionnairesResponse;
import com.jalrera.xumi.bean.response.ReportResponse;
import com.jalrera.xumi.bean.response.ReportsResponse;
import com.jalrera.xumi.bean.response.RequestDoctorResponse;
import com.jalrera.xumi.bean.response.RquestDoctorResponse;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.bean.response.WeChatUserInfoModel;
import com.jalrera.xumi.bean.response.WXUserInfoResponse;
import com.jalrera.xumi.bean.server.DeviceEntity;
import com.jalrera.xumi.utils.AppConfig;
import com.lt.volley.http.HttpBaseEntity;
import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.DownloadRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's client for its server, for the device on the local network and for the WeChat API.
 * <p>Routes (server = AppConfig.serverUrl, device = "http://" + the device record's localIP (host or host:port),
 * WeChat = AppConfig.weChatApiUrl). GET sends its parameters as query, POST/PUT as a JSON object body
 * (Content-Type application/json; UTF-8); values are strings unless marked (int)/(bool); null values are left out (a POST without any sends {}).
 * Every server request carries the session token LoginResponse saved (UserPrefs "sessionToken") in header
 * {@code X-Session-Token} when there is one. Success: HTTP 200 and a JSON body that the named class parses with
 * its own fromWebString. Error: HTTP 4xx/5xx with body {"code":(int),"error":"text"}; VolleyError's
 * mNetworkResponse gives getStatusCode() = "code" (else the HTTP status), getStatusMessage() = "error" (UTF-8,
 * else the body), getData() = the raw body. Codes shown by HttpCodeMapper: 210/205/218 wrong phone or password,
 * 211/213 no such user, 214 phone already registered, 601 SMS too frequent, 602 SMS send failed, 603 bad SMS code.
 * Lists page by createdAt: "createdAt" = cursor (items created strictly before it, none = newest), "limit" (int),
 * newest first.
 * <pre>
 * SERVER
 * POST /login                  mobilePhoneNumber, password                          LoginResponse {"result":{LoginInfoEntity}}
 * POST /register               mobilePhoneNumber, password, smsCode                 LoginResponse
 * POST /loginByWeChat          openid, access_token, expires_in                     LoginResponse
 * POST /requestSmsCode         mobilePhoneNumber                                    NullResponse
 * POST /verifySmsCode          mobilePhoneNumber, code                              NullResponse
 * POST /requestPasswordReset   mobilePhoneNumber                                    NullResponse
 * POST /resetPassword          code, password                                       NullResponse
 * POST /bindPhone              sessionToken, mobilePhoneNumber, password            NullResponse
 * GET  /users/me               -                                                    UserInfoModel {"results":[profile+"user"]}
 * PUT  /users/me               the non-empty of name, gender, birthday, height, weight, HeadPortiat, unionid,
 *                              WXOpenId                                             NullResponse
 * GET  /appVersion             -                                                    AppVersionResponse
 * GET  /reports                createdAt, limit(int)                                BaseReportResponse {"results":[..]}
 * GET  /reports                ids (comma separated objectIds)                      BaseReportResponse
 * DELETE /reports/{id}         -                                                    NullResponse
 * PUT  /reports/{id}           remarkTitle, remarkContent                           NullResponse
 * GET  /mplusReports           ids                                                  ReportResponse
 * GET  /questionnaires         ids                                                  QuestionnairesResponse
 * GET  /statistics             counts(int), range(int), time (FragemntReportDetail.loadReport)
 *                                                    ReportsResponse {"result":{past,later}}
 * GET  /monthReports           month ("yyMM")                                       MonthReportsResponse
 * GET  /checks                 createdAt, limit(int)                                EnquiryRecordsResponse
 * GET  /checks/{id}            -                                                    EnquiryRecordsResponse (one result)
 * POST /checks                 reportId, content                                    RquestDoctorResponse {"result":{check}}
 * POST /checks/{id}/refuse     -                                                    NullResponse
 * POST /checks/{id}/close      reason (optional)                                    NullResponse (CheckService)
 * POST /requestDoctor          reportId                                             RequestDoctorResponse
 * GET  /doctors/{id}           -                                                    DoctorDetailResponse
 * GET  /news                   bigCategory(int), categoryType, skip(int)            NewsResponse
 * GET  /baseQues               createdAt, limit(int)                                BaseQuesResponse
 * GET  /ques                   type, createdAt, limit(int)                          QuesResponse
 * GET  /devices                -  (the user's devices)                              DeviceTempResponse {"result":[..]}
 * GET  /devices                uuid | sn                                            DeviceResponse {"results":[..]}
 * POST /devices                UUID                                                 CreateDeviceResponse {objectId,createdAt}
 * POST /devices/{id}/bind      deviceSN                                             NullResponse
 * POST /devices/{id}/unbind    -                                                    NullResponse
 * PUT  /devices/{id}           one of: period ("h-h") | modeType(int) | ledDisable(int) |
 *                              ledOnTime(int)+deviceSN | sleepMusicSwitch(bool)+deviceSN  NullResponse
 * POST /devices/spt            spt, state(int)                                      NullResponse
 * GET  /ota                    userType, romVersion, appVersion                     OTAResponse
 * GET  /firmware               productType                                          FirmwareResponse
 * DEVICE (plain HTTP status on errors, e.g. 404)
 * POST /startSleep             patientId                                            ManualTestResponse
 * POST /stopSleep              -                                                    ManualTestResponse
 * GET  /info                   type (MonitorStatus.INFO_TYPES: all|user|monitor|version)  DeviceInfoResponse
 * POST /upgrade                romUrl, romMd5, appUrl, appMd5 | type(int), appUrl, appMd5   NullResponse
 * POST /bt/bind                operateCode                                          ErrorResponse
 * POST /bt/unbind              operateCode                                          ErrorResponse
 * GET  /bt/devices             type ("spt" | "ring" | "all")                        DBoundDevicesResponse
 * POST /bt/upgrade             url, md5, version, deviceType                        ErrorResponse
 * WECHAT
 * GET  /sns/oauth2/access_token code, grant_type                                WXUserInfoResponse
 * GET  /sns/userinfo           access_token, openid                                 WeChatUserInfoModel
 * getImage and download GET the absolute URL they are given (image bytes, APK file).
 * </pre>
 */
public class HttpApiImpl {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static HttpApiImpl instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static synchronized HttpApiImpl get() {
        if (instance == null) {
            instance = new HttpApiImpl();
        }
        return instance;
    }

    // ---- account ----

    public HttpRequest login(String phone, String password, HttpCallback.Listener listener) {
        return server("POST", "/login", LoginResponse.class, listener, "mobilePhoneNumber", phone, "password", password);
    }

    public HttpRequest register(String phone, String password, String smsCode, HttpCallback.Listener listener) {
        return server("POST", "/register", LoginResponse.class, listener,
                "mobilePhoneNumber", phone, "password", password, "smsCode", smsCode);
    }

    public HttpRequest WXChatLoginOrRegister(String openid, String accessToken, String expiresIn, HttpCallback.Listener listener) {
        return server("POST", "/loginByWeChat", LoginResponse.class, listener,
                "openid", openid, "access_token", accessToken, "expires_in", expiresIn);
    }

    public HttpRequest sendPhoneCheckCode(String phone, HttpCallback.Listener listener) {
        return server("POST", "/requestSmsCode", NullResponse.class, listener, "mobilePhoneNumber", phone);
    }

    public HttpRequest verifySmsCode(String phone, String code, HttpCallback.Listener listener) {
        return server("POST", "/verifySmsCode", NullResponse.class, listener, "mobilePhoneNumber", phone, "code", code);
    }

    public HttpRequest getRequestResetPasswordSmsCode(String phone, HttpCallback.Listener listener) {
        return server("POST", "/requestPasswordReset", NullResponse.class, listener, "mobilePhoneNumber", phone);
    }

    public HttpRequest resetPwdBySmsCode(String code, String password, HttpCallback.Listener listener) {
        return server("POST", "/resetPassword", NullResponse.class, listener, "code", code, "password", password);
    }

    public HttpRequest BindPhone(String sessionToken, String phone, String password, HttpCallback.Listener listener) {
        return server("POST", "/bindPhone", NullResponse.class, listener,
                "sessionToken", sessionToken, "mobilePhoneNumber", phone, "password", password);
    }

    public HttpRequest getUserInfo(HttpCallback.Listener listener) {
        return server("GET", "/users/me", UserInfoModel.class, listener);
    }

    /** Sends only the fields that are set, so an empty head portrait leaves the stored one. */
    public HttpRequest updateUserInfo(UserInfoModel user, HttpCallback.Listener listener) {
        return server("PUT", "/users/me", NullResponse.class, listener,
                "name", emptyToNull(user.getName()), "gender", emptyToNull(user.getGender()),
                "birthday", emptyToNull(user.getBirthday()), "height", emptyToNull(user.getHeight()),
                "weight", emptyToNull(user.getWeight()), "HeadPortiat", emptyToNull(user.getHeadPortrait()),
                "unionid", emptyToNull(user.getUnionId()), "WXOpenId", emptyToNull(user.getWXOpenId()));
    }

    public HttpRequest getAppVersion(HttpCallback.Listener listener) {
        return server("GET", "/appVersion", AppVersionResponse.class, listener);
    }

    public HttpRequest getWeChatUserInfo(String accessToken, String openid, HttpCallback.Listener listener) {
        return send("GET", AppConfig.weChatApiUrl + "/sns/userinfo", false, WeChatUserInfoModel.class, listener,
                "access_token", accessToken, "openid", openid);
    }

    public HttpRequest getWeChatAccessToken(String code, HttpCallback.Listener listener) {
        return send("GET", AppConfig.weChatApiUrl + "/sns/oauth2/access_token", false, WXUserInfoResponse.class, listener,
                "code", code, "grant_type", "authorization_code");
    }

    public void getImage(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public HttpRequest download(String url, String path, DownloadRequest.ProgressListener listener) {
        return new DownloadRequest(path, listener).send(client.newCall(new Request.Builder().url(url).build()));
    }

    // ---- reports ----

    public HttpRequest baseReports(String createdAt, int limit, HttpCallback.Listener listener) {
        return server("GET", "/reports", BaseReportResponse.class, listener, "createdAt", createdAt, "limit", limit);
    }

    public HttpRequest getBaseReportById(List<String> ids, HttpCallback.Listener listener) {
        return server("GET", "/reports", BaseReportResponse.class, listener, "ids", TextUtils.join(",", ids));
    }

    public HttpRequest getMengJiaCheckDetails(List<String> ids, HttpCallback.Listener listener) {
        return server("GET", "/mplusReports", ReportResponse.class, listener, "ids", TextUtils.join(",", ids));
    }

    public HttpRequest getQuestionnairesCheckDetails(List<String> ids, HttpCallback.Listener listener) {
        return server("GET", "/questionnaires", QuestionnairesResponse.class, listener, "ids", TextUtils.join(",", ids));
    }

    public HttpRequest deleteBaseReports(String reportId, HttpCallback.Listener listener) {
        return server("DELETE", "/reports/" + reportId, NullResponse.class, listener);
    }

    public HttpRequest addReportRemark(String reportId, String title, String content, HttpCallback.Listener listener) {
        return server("PUT", "/reports/" + reportId, NullResponse.class, listener,
                "remarkTitle", title, "remarkContent", content);
    }

    public HttpRequest getStatisticsReport(int counts, int range, String time, HttpCallback.Listener listener) {
        return server("GET", "/statistics", ReportsResponse.class, listener, "counts", counts, "range", range, "time", time);
    }

    public HttpRequest getMonthReports(String month, HttpCallback.Listener listener) {
        return server("GET", "/monthReports", MonthReportsResponse.class, listener, "month", month);
    }

    // ---- enquiries ----

    public HttpRequest reportCheckHistory(String createdAt, int limit, HttpCallback.Listener listener) {
        return server("GET", "/checks", EnquiryRecordsResponse.class, listener, "createdAt", createdAt, "limit", limit);
    }

    public HttpRequest checkDetail(String checkId, HttpCallback.Listener listener) {
        return server("GET", "/checks/" + checkId, EnquiryRecordsResponse.class, listener);
    }

    public HttpRequest RequestDoctor(String reportId, String content, HttpCallback.Listener listener) {
        return server("POST", "/checks", RquestDoctorResponse.class, listener, "reportId", reportId, "content", content);
    }

    public HttpRequest refuseReportByUser(String checkId, HttpCallback.Listener listener) {
        return server("POST", "/checks/" + checkId + "/refuse", NullResponse.class, listener);
    }

    public HttpRequest requestDoctor(String reportId, HttpCallback.Listener listener) {
        return server("POST", "/requestDoctor", RequestDoctorResponse.class, listener, "reportId", reportId);
    }

    public HttpRequest getDoctorUserInfo(String doctorId, HttpCallback.Listener listener) {
        return server("GET", "/doctors/" + doctorId, DoctorDetailResponse.class, listener);
    }

    // ---- content ----

    public HttpRequest getNews(int bigCategory, String categoryType, int skip, HttpCallback.Listener listener) {
        return server("GET", "/news", NewsResponse.class, listener,
                "bigCategory", bigCategory, "categoryType", categoryType, "skip", skip);
    }

    public HttpRequest getBaseQuesList(String createdAt, int limit, HttpCallback.Listener listener) {
        return server("GET", "/baseQues", BaseQuesResponse.class, listener, "createdAt", createdAt, "limit", limit);
    }

    public HttpRequest getQuesList(String createdAt, int limit, String type, HttpCallback.Listener listener) {
        return server("GET", "/ques", QuesResponse.class, listener, "type", type, "createdAt", createdAt, "limit", limit);
    }

    // ---- device records on the server ----

    public HttpRequest getDevices(HttpCallback.Listener listener) {
        return server("GET", "/devices", DeviceTempResponse.class, listener);
    }

    public HttpRequest getDevice(String uuid, HttpCallback.Listener listener) {
        return server("GET", "/devices", DeviceResponse.class, listener, "uuid", uuid);
    }

    public HttpRequest getDeviceBySn(String sn, HttpCallback.Listener listener) {
        return server("GET", "/devices", DeviceResponse.class, listener, "sn", sn);
    }

    public HttpRequest addDevice(String uuid, HttpCallback.Listener listener) {
        return server("POST", "/devices", CreateDeviceResponse.class, listener, "UUID", uuid);
    }

    public HttpRequest boundDeviceForClient(String deviceId, String sn, HttpCallback.Listener listener) {
        return server("POST", "/devices/" + deviceId + "/bind", NullResponse.class, listener, "deviceSN", sn);
    }

    public HttpRequest unbindDevice(DeviceEntity device, HttpCallback.Listener listener) {
        return server("POST", "/devices/" + device.getObjectId() + "/unbind", NullResponse.class, listener);
    }

    public HttpRequest setDeviceAutoPeriod(String deviceId, String period, HttpCallback.Listener listener) {
        return server("PUT", "/devices/" + deviceId, NullResponse.class, listener, "period", period);
    }

    public HttpRequest setTestMode(String deviceId, int modeType, HttpCallback.Listener listener) {
        return server("PUT", "/devices/" + deviceId, NullResponse.class, listener, "modeType", modeType);
    }

    public HttpRequest setLedDisable(String deviceId, int value, HttpCallback.Listener listener) {
        return server("PUT", "/devices/" + deviceId, NullResponse.class, listener, "ledDisable", value);
    }

    public HttpRequest updateDeviceMonitorBreathLump(String deviceId, String sn, int value, HttpCallback.Listener listener) {
        return server("PUT", "/devices/" + deviceId, NullResponse.class, listener, "ledOnTime", value, "deviceSN", sn);
    }

    public HttpRequest updateDeviceSleepMusicState(String deviceId, String sn, boolean enabled, HttpCallback.Listener listener) {
        return server("PUT", "/devices/" + deviceId, NullResponse.class, listener, "sleepMusicSwitch", enabled, "deviceSN", sn);
    }

    public HttpRequest setSpt(String spt, int state, HttpCallback.Listener listener) {
        return server("POST", "/devices/spt", NullResponse.class, listener, "spt", spt, "state", state);
    }

    public HttpRequest getOta(String userType, String romVersion, String appVersion, HttpCallback.Listener listener) {
        return server("GET", "/ota", OTAResponse.class, listener,
                "userType", userType, "romVersion", romVersion, "appVersion", appVersion);
    }

    public HttpRequest checkBTDeviceVersion(String productType, HttpCallback.Listener listener) {
        return server("GET", "/firmware", FirmwareResponse.class, listener, "productType", productType);
    }

    // ---- the device itself, at the address from its record ----

    public HttpRequest startSleep(String localIP, String patientId, HttpCallback.Listener listener) {
        return device(localIP, "POST", "/startSleep", ManualTestResponse.class, listener, "patientId", patientId);
    }

    public HttpRequest stopSleep(String localIP, HttpCallback.Listener listener) {
        return device(localIP, "POST", "/stopSleep", ManualTestResponse.class, listener);
    }

    public HttpRequest getDeviceInfo(String localIP, String type, HttpCallback.Listener listener) {
        return device(localIP, "GET", "/info", DeviceInfoResponse.class, listener, "type", type);
    }

    public HttpRequest updateDeviceVersion(String localIP, String romUrl, String romMd5, String appUrl, String appMd5,
                                           HttpCallback.Listener listener) {
        return device(localIP, "POST", "/upgrade", NullResponse.class, listener,
                "romUrl", romUrl, "romMd5", romMd5, "appUrl", appUrl, "appMd5", appMd5);
    }

    public HttpRequest updateDeviceVersion(String localIP, int type, String appUrl, String appMd5, HttpCallback.Listener listener) {
        return device(localIP, "POST", "/upgrade", NullResponse.class, listener, "type", type, "appUrl", appUrl, "appMd5", appMd5);
    }

    public HttpRequest startBoundDevice(String localIP, String operateCode, HttpCallback.Listener listener) {
        return device(localIP, "POST", "/bt/bind", ErrorResponse.class, listener, "operateCode", operateCode);
    }

    public HttpRequest unbindSptDevice(String localIP, String operateCode, HttpCallback.Listener listener) {
        return device(localIP, "POST", "/bt/unbind", ErrorResponse.class, listener, "operateCode", operateCode);
    }

    public HttpRequest getBoundDevices(String localIP, String type, HttpCallback.Listener listener) {
        return device(localIP, "GET", "/bt/devices", DBoundDevicesResponse.class, listener, "type", type);
    }

    public HttpRequest upgradeBTDevice(String localIP, String url, String md5, String version, String deviceType,
                                       HttpCallback.Listener listener) {
        return device(localIP, "POST", "/bt/upgrade", ErrorResponse.class, listener,
                "url", url, "md5", md5, "version", version, "deviceType", deviceType);
    }

    // ---- transport ----

    /** Sends one request to the app's server with the session token (also used by service.CheckService). */
    public HttpRequest server(String method, String path, Class<? extends HttpBaseEntity> type,
                              HttpCallback.Listener listener, Object... params) {
        return send(method, AppConfig.serverUrl + path, true, type, listener, params);
    }

    private HttpRequest device(String localIP, String method, String path, Class<? extends HttpBaseEntity> type,
                               HttpCallback.Listener listener, Object... params) {
        return send(method, "http://" + localIP + path, false, type, listener, params);
    }

    /** params are name/value pairs; null values are left out. */
    private HttpRequest send(String method, String url, boolean withSession, Class<? extends HttpBaseEntity> type,
                             HttpCallback.Listener listener, Object... params) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            if ("GET".equals(method)) {
                urlBuilder.addQueryParameter((String) params[i], String.valueOf(params[i + 1]));
            } else {
                json.put((String) params[i], params[i + 1]);
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (!"GET".equals(method) && !"DELETE".equals(method)) {
            request.method(method, RequestBody.create(JSON_TYPE, json.toJSONString()));
        } else {
            request.method(method, null);
        }
        String token = UserSession.get().getSessionToken();
        if (withSession && token != null) {
            request.header("X-Session-Token", token);
        }
        return new HttpRequest(type, listener).send(client.newCall(request.build()));
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }
}
