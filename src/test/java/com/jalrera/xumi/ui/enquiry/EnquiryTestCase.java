package com.jalrera.xumi.ui.enquiry;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.enquiry.history.EnquiryHistoryFragment;
import com.jalrera.xumi.ui.main.ReportEnquiryFragment;
import com.jalrera.xumi.utils.ReportCache;
import com.lt.volley.http.HttpCallback;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.error.VolleyError;

/** The user's way to the enquiry screens: Main -> health tab (report list) -> enquiry history -> new enquiry. */
public abstract class EnquiryTestCase extends AppTestCase {

    protected MainActivity main;

    /** Signs in, opens the health tab (its report list loads) and then its enquiry history tab. */
    protected EnquiryHistoryFragment openHistory() throws Exception {
        signIn();
        ReportCache.get().setFirstReportEntity(null);
        main = launch(MainActivity.class);
        main.findViewById(R.id.tab_health_manage_ll).performClick();
        waitFor("report list", () -> ReportCache.get().getFirstReportEntity() != null);
        main.findViewById(R.id.enquiry_rb).performClick();
        pass(100);
        ReportEnquiryFragment tabs = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportEnquiryFragment) tabs = (ReportEnquiryFragment) f;
        }
        return (EnquiryHistoryFragment) tabs.getChildFragmentManager().findFragmentByTag("Enquiry");
    }

    /** The enquiry form, from the history's "start an enquiry" head (for the first report of the list). */
    protected Activity openForm(EnquiryHistoryFragment history) {
        history.getView().findViewById(R.id.enquiry_ll).performClick();
        return follow(main);
    }

    /** From the history's "start an enquiry" head: types the question and taps start; returns the next screen. */
    protected Activity startEnquiry(EnquiryHistoryFragment history, String question) {
        Activity form = openForm(history);
        ((EditText) form.findViewById(R.id.content_et)).setText(question);
        form.findViewById(R.id.start_enquiry_bt).performClick();
        waitFor("enquiry sent", form::isFinishing);
        return follow(form);
    }

    /** Enquiries asked earlier on report r0001 (as the enquiry form sends them). */
    protected void ask(int count) {
        for (int i = 0; i < count; i++) {
            final int n = checks().size();
            HttpApiImpl.get().RequestDoctor("r0001", "问题" + i, new HttpCallback.Listener() {
                @Override
                public void onSuccess(HttpResponse response) {
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
            waitFor("asked", () -> checks().size() == n + 1);
        }
    }

    /** A report-state push as the push service delivers it to the app. */
    protected static void push(String state, String checkId) {
        Intent intent = new Intent("com.zhaoguan.huxikang");
        intent.putExtra("com.avos.avoscloud.Data", "{\"state\":\"" + state + "\",\"checkID\":[\"" + checkId + "\"]}");
        GlobalContext.getContext().sendBroadcast(intent);
        pass(10);
    }

    protected JSONArray checks() {
        return server.store().getJSONArray("checks");
    }

    protected static Fragment shownFragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }
}
