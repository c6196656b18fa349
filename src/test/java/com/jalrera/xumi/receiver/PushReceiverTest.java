package com.jalrera.xumi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.MsgType;
import com.jalrera.xumi.bean.event.ReportPushEvent;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.enquiry.EnquiryTestCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends EnquiryTestCase {

    private final List<ReportPushEvent> events = new ArrayList<>();

    @Subscribe
    public void onReportPush(ReportPushEvent event) {
        events.add(event);
    }

    @Before
    public void freshTab() {
        MainActivity.currentTab = MsgType.TabMain.MainFragment;   // as in a fresh process: earlier tests leave it set
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) GlobalContext.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications()) texts.add(shadowOf(n).getContentText().toString());
        Collections.sort(texts);
        return texts;
    }

    /** A report-state push shows a notification with the state's text, one per enquiry; while an enquiry
     * screen listens, the push reaches it as a ReportPushEvent and no notification is shown. */
    @Test
    public void pushNotifiesOrPosts() {
        push("BeginCheck", "c0001");
        push("BeginCheck", "c0003");
        assertEquals(Arrays.asList("报告号为c0001医生已接诊", "报告号为c0003医生已接诊"), texts());
        EventBus.getDefault().register(this);
        push("CloseByDoc", "c0002");
        assertEquals(Arrays.asList("报告号为c0001医生已接诊", "报告号为c0003医生已接诊"), texts());
        assertEquals(1, events.size());
        assertEquals("c0002", events.get(0).getReportPushResponse().getCheckID().get(0));
    }

    /** A push without a state shows nothing; on the private doctor tab there is no notification. */
    @Test
    public void emptyStateAndDoctorTab() throws Exception {
        push("", "c0001");
        assertEquals(0, notifications().size());
        signIn();
        launch(MainActivity.class).findViewById(R.id.tab_private_doctor_ll).performClick();
        push("CloseByDoc", "c0001");
        assertEquals(0, notifications().size());
    }
}
