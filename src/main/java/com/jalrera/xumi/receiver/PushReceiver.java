/*
 * Handles one custom push action from the cloud push service by parsing its JSON payload and
 * splitting on the "type" field. "SAS" messages become an AlertEvent on the default EventBus, and
 * everything else is read as a report push. A report push may raise one system notification per
 * check ID, then is broadcast as a ReportPushEvent. showNotification relies on
 * AVOSCloud.applicationContext being set up, not on the receiver's context.
 */
package com.jalrera.xumi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.MsgType;
import com.jalrera.xumi.bean.event.AlertEvent;
import com.jalrera.xumi.bean.event.ReportPushEvent;
import com.jalrera.xumi.bean.response.ReportPushResponse;
import com.jalrera.xumi.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent data) {
        Log.d("PushReceiver","action:"+data.getAction());
        // Broadcasts with any other action are only logged and ignored.
        if ("com.zhaoguan.huxikang".equalsIgnoreCase(data.getAction())) {
            try {
                // Throws JSONException if the payload extra is not valid JSON; the catch below
                // only prints it, so no event is posted.
                JSONObject json = new JSONObject(data.getExtras()
                        .getString("com.avos.avoscloud.Data"));
                Log.d("PushReceiver", String.format("MSG:%s", json.toString()));
                // An "SAS" message without an "alert" key posts nothing at all.
                if(json.has("type") && "SAS".equalsIgnoreCase(json.getString("type"))){
                    if(json.has("alert")){
                        String result = json.getString("alert");
                        Log.d("PushReceiver","push alert");
                        EventBus.getDefault().post(new AlertEvent(101, result));
                    }
                }else{
                    // The already-parsed JSON is turned back into text so fastjson can bind it to
                    // the response bean.
                    ReportPushResponse reportPushResponse = com.alibaba.fastjson.JSONObject.parseObject(json.toString(), ReportPushResponse.class);
                    // Show a system notification only when the private doctor tab is not visible
                    // and nothing is listening for report push events
                    if((MainActivity.currentTab != MsgType.TabMain.PrivateDoctorFragment) && (!EventBus.getDefault().hasSubscriberForEvent(ReportPushEvent.class))){
                        String[] type = context.getResources().getStringArray(R.array.report_state_type);
                        String[] state = context.getResources().getStringArray(R.array.report_state);
                        String stateResult = reportPushResponse.getState();
                        // This return also skips posting the ReportPushEvent, so a push with no
                        // state or no check IDs reaches no subscriber.
                        if (TextUtils.isEmpty(stateResult) || reportPushResponse.getCheckID() == null){
                            return;
                        }
                        // The two string arrays are read as parallel lists: when type[i] matches
                        // the raw state, state[i] is the text shown. If nothing matches, the raw
                        // state string is used as is.
                        for (int i = 0;i < type.length;i++){
                            if (type[i].equalsIgnoreCase(stateResult)){
                                stateResult = state[i];
                                break;
                            }
                        }
                        // This builds one notification per check ID, each tagged by that ID, so
                        // each one stays visible alongside the others.
                        for (int i = 0;i < reportPushResponse.getCheckID().size();i++){
                            showNotification(reportPushResponse.getCheckID().get(i), String.format("报告号为%s%s", reportPushResponse.getCheckID().get(i), stateResult));
                        }
                    }
                    // Posted whether or not notifications were shown, so a visible tab or live
                    // subscriber still gets the data.
                    EventBus.getDefault().post(new ReportPushEvent(reportPushResponse));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotification(String checkId, String content) {
        try{
            Intent intent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent that opens MainActivity.
            PendingIntent sender = PendingIntent.getActivity(AVOSCloud.applicationContext,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AVOSCloud.applicationContext)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                    .setContentText(content).setTicker(content);
            builder.setContentIntent(sender);
            builder.setAutoCancel(true);
            NotificationManager nm = (NotificationManager) AVOSCloud.applicationContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // The tag is the check ID and the id is fixed. A later push for the same check ID
            // therefore replaces its earlier notification instead of adding another.
            nm.notify(checkId, 10086, notification);
        }catch (Exception e){

        }
    }

}
