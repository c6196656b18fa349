/*
 * Inflates a header layout and exposes a single click callback for its inner enquiry row.
 * setOnClickListener is overridden to only store the listener, so the head itself never becomes
 * clickable. Taps on the inner row are forwarded to the stored listener.
 */
package com.jalrera.xumi.widgets.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrera.xumi.R;

public class EnquiryHistoryHead extends LinearLayout{

    private LinearLayout enquiryLayout;
    private OnClickListener clickListener;

    public EnquiryHistoryHead(Context context) {
        this(context, null);
    }

    public EnquiryHistoryHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_enquiry_history_head, this);

        enquiryLayout = (LinearLayout) findViewById(R.id.enquiry_ll);

        enquiryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener !=null) {
                    // The listener receives the inner row, not this head, as its view argument.
                    clickListener.onClick(enquiryLayout);
                }
            }
        });
    }
}
