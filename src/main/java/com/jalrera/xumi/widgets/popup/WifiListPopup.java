/*
 * Shows a transparent popup listing Wi-Fi scan results below an anchor view. The constructor
 * inflates the layout and wires the list. The item list is shared with the adapter: setItem
 * replaces its contents without notifying, and show calls notifyDataSetChanged just before
 * displaying. Item taps dismiss the popup first, so the listener's onDismiss fires before its
 * onItemClick.
 */
package com.jalrera.xumi.widgets.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.SsidAdapter;
import com.jalrera.xumi.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiListPopup extends PopupWindow {


    private Context context;
    private int[] location = new int[2];
    private List<ScanResult> items;
    private SsidAdapter adapter;

    private ListView listView;
    private PopupItemListener itemListener;

    public WifiListPopup(Context context) {

        this.context = context;

        // inflate a  layout view
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_popup, null);
        setContentView(view);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This must follow setContentView, because setupList looks up the list inside the content
        // view.
        setupList();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (itemListener!=null) {
                    itemListener.onDismiss();
                }
            }
        });
    }

    private void setupList() {

        listView = (ListView) getContentView().findViewById(R.id.list_lv);

        // The adapter keeps this same list instance, so items must only be mutated, never
        // reassigned.
        items = new ArrayList<>();
        adapter = new SsidAdapter(items);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (WifiListPopup.this.isShowing()) {
                    WifiListPopup.this.dismiss();
                }

                if (itemListener != null) {
                    // Position indexes the shared list, which matches what the adapter showed as
                    // of the last notify.
                    itemListener.onItemClick(view, position, items.get(position));
                }
            }
        });
    }

    public void setOnPopupItemClickListenerListener(PopupItemListener listener) {
        this.itemListener = listener;
    }

    public void setItem(List<ScanResult> item) {
        // A null argument leaves the current items in place, while an empty list clears them.
        if (item==null) {
            return;
        }
        this.items.clear();
        this.items.addAll(item);
    }

    public void setMaxHeight(int maxDp) {
        // This sets a fixed window height in pixels from a dp value, overriding WRAP_CONTENT.
        setHeight(DensityUtil.dp2px(context, maxDp));
    }


    //在Anchor控件下方弹出
    public void show(View anchor) {

        anchor.getLocationOnScreen(this.location);

        // The y value is the anchor's bottom edge in screen coordinates.
        int y = location[1] + anchor.getHeight();

        adapter.notifyDataSetChanged();

        // The x offset is a fixed 24dp from the screen's left edge, regardless of the anchor's x.
        // Example: an anchor at y=200 with height 48 at density 2 is placed at y=248+2=250.
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                DensityUtil.dp2px(context, 24),
                y + DensityUtil.dp2px(context, 1));
    }

    public interface PopupItemListener {
        void onItemClick(View view, int pos, ScanResult scanResult);
        void onDismiss();
    }
}
