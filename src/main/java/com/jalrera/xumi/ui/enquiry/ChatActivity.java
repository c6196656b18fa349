/*
 * Hosts a ChatFragment in a shared container layout and hands it the launch arguments. Callers
 * start it through launch, which packs the phone value and a CheckHistoryEntity into the bundle
 * the fragment reads.
 */
package com.jalrera.xumi.ui.enquiry;

import android.content.Intent;
import android.os.Bundle;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.enquiry.chat.ChatFragment;

public class ChatActivity extends BaseActivity {



    public static void launch(BaseActivity activity,String phone,CheckHistoryEntity model){
        Bundle bundle=new Bundle();
        // The phone argument is stored under the key "type"; readers must use that key, not
        // "phone".
        bundle.putString("type", phone);
        bundle.putParcelable("arg_check_history_entity",model);
        activity.startActivity(ChatActivity.class,bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        ChatFragment frag=new ChatFragment();
        // The whole extras bundle is forwarded, so the fragment sees both keys written by launch.
        frag.setArguments(intent.getExtras());
        replaceFragment(R.id.frag_container,0,frag,false,null,false);
    }

    @Override
    protected void initEvents() {

    }

}
