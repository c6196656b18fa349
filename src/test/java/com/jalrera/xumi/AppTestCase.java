package com.jalrera.xumi;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.common.LoginHelper;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.utils.prefs.UserPrefs;
import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.utils.AppConfig;

import org.junit.After;
import org.junit.Before;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import xumi.standin.StandInServer;

/** Shared steps of the tests: what the phone and the user do around the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded user of stubs/server/xumi/standin/seed.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected StandInServer server;

    @Before
    public void startServer() throws IOException {
        server = StandInServer.start(new File("stubs/server/xumi/standin/seed.json"));
        AppConfig.serverUrl = server.baseUrl();
        AppConfig.weChatApiUrl = server.baseUrl();
    }

    /** Ends the app's process: its singletons and the event bus start anew in the next test, as after a restart. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Answers still on their way (now failing) are delivered here, not into the next test's start.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException afterTheTest) {
                // the screens of a finished test may fail on the stopped server's answers: not this test's result
            }
        }
        for (String name : new String[]{"db2.DatabaseHelper", "log.LogManager", "log.LogFileWriter", "request.ApiManager",
                "bean.UserSession", "audio.AudioControl", "api.HttpApiImpl", "api.service.CheckService",
                "common.LoginHelper", "common.IMClientManager", "common.ReportHelper", "common.LogUploader",
                "common.WifiMonitor", "db.UserDao", "utils.DeviceManager", "utils.DataCache", "utils.ReportCache",
                "utils.ActivityStack"}) {
            resetStatic(Class.forName("com.jalrera.xumi." + name), "instance");
        }
        resetStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
    }

    private static void resetStatic(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the main looper run, with real time passing, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Moves the app's clock on, running what falls due. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The permissions and GPS that SplashActivity asks the user for. */
    protected static void grantPhoneSetup() {
        GlobalContext app = GlobalContext.getContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(GlobalContext.getContext(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    /** As launch, for a test that then drives the activity's lifecycle (recreate, destroy). */
    protected static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Logs the seeded user in through the app's own LoginHelper and sets auto-login, as a past login did. */
    protected static void signIn() throws Exception {
        final boolean[] done = new boolean[1];
        LoginHelper.get().login(PHONE, PASSWORD, new LoginHelper.LoginListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginError(VolleyError error) {
                throw new AssertionError("login failed");
            }
        });
        waitFor("login", () -> done[0]);
        UserPrefs.get().isFirstInApp();
        UserPrefs.get().setAutoLogin();
    }

    /** Opens the Me tab of the main screen and waits until it shows the monitor's row. */
    protected static View openMe(MainActivity main) {
        main.findViewById(R.id.tab_me_ll).performClick();
        pass(0);
        final View me = main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
        waitFor("device rows", () -> me.findViewById(R.id.ll_mplus).getVisibility() == View.VISIBLE);
        return me;
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity started by " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finished night of the seeded user on the server: the M+ detail (start in the device's GMT+8) and its report. */
    protected void addReport(String id, long startMillis, float ahi, String createdAt) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyMMddHHmmss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        server.store().getJSONArray("mplusReports").add(com.alibaba.fastjson.JSON.parseObject("{\"objectId\":\"" + id
                + "\",\"AHI\":" + ahi + ",\"start\":" + f.format(new java.util.Date(startMillis))
                + ",\"end\":25200,\"remoteDevice\":\"{\\\"setTimezone\\\":8}\"}"));
        server.store().getJSONArray("reports").add(com.alibaba.fastjson.JSON.parseObject("{\"objectId\":\"r" + id
                + "\",\"owner\":\"u0001\",\"Type\":\"mengjia\",\"ReportId\":\"" + id + "\",\"createdAt\":\"" + createdAt + "\"}"));
    }

    /** butterknife's @OnClick ignores taps until a runnable it posts has run; a test that ends before that
     * (the looper is reset between tests) would leave every later @OnClick dead, so taps are re-enabled here. */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
