/*
 * Shows one guide page: the image resource id it was created with, plus a start button only on the
 * last intro page. The id comes from the fragment arguments on first creation and from saved state
 * after that, so it survives recreation. A start button click is handed to whatever listener the
 * parent registered.
 */
package com.jalrera.xumi.ui.login.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrera.xumi.R;
import com.jalrera.xumi.common.listener.ViewClickListener;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.utils.Logger;

public class SGuideFragment extends BaseFragment {

    @Bind(R.id.bg_iv)
    ImageView mBgIv;
    @Bind(R.id.start_bt)
    Button mStartBt;

    private int imageResId;
    private ViewClickListener viewClickListener;

    /**
     * The id goes in the arguments rather than a constructor so the system can restore it when it
     * recreates the fragment.
     */
    public static SGuideFragment newInstance(int imageResId) {
        SGuideFragment fragment = new SGuideFragment();
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        fragment.setArguments(args);
        return fragment;
    }


    public void setOnViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Without a registered listener the click is dropped.
     */
    public void onViewClick(View v) {
        if (viewClickListener != null) {
            viewClickListener.onViewClick(v);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, which initData treats as having no image.
        imageResId = (savedInstanceState == null) ? getArguments().getInt("imageResId") : savedInstanceState.getInt("imageResId");
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        if (imageResId != 0) {
            mBgIv.setImageResource(imageResId);
        }
        // Only the page built from intro3 shows the button; the other pages hide it and it takes
        // no space.
        mStartBt.setVisibility(imageResId == R.drawable.intro3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageResId", imageResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sguide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound once the layout exists and nulled in onDestroyView, so the fields are
        // valid only between the two.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.bg_iv, R.id.start_bt})
    public void onClick(View view) {
        // Background image clicks match no case and do nothing; only the start button is
        // forwarded.
        switch (view.getId()) {
            case R.id.start_bt:
                Logger.debug("SGuideFragment", "startBt");
                onViewClick(view);
                break;
        }
    }
}
