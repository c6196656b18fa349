/*
 * Shows a paged intro of three device-setup pictures. Each page is a SingleDevConfigGuide built in
 * advance and given the fragment's action listener, and a PageIndicator follows the pager. Views
 * are bound in onCreateView and unbound in onDestroyView.
 */
package com.jalrera.xumi.ui.device.wifi.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.widgets.guide.SingleDevConfigGuide;
import com.jalrera.xumi.widgets.indicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DevConfigIntroFragment extends BaseFragment {

    /**
     * The array order sets the page order; the last entry becomes the page marked as last.
     */
    private static final int[] guidePictures = new int[] {
            R.drawable.pic_device_config1,
            R.drawable.pic_device_config2,
            R.drawable.pic_device_config3
    };

    @Bind(R.id.config_vp)
    ViewPager mConfigVp;
    @Bind(R.id.indicator_ci)
    PageIndicator mIndicatorCi;

    private SingleDevConfigGuide.GuideActionListener listener;
    private List<SingleDevConfigGuide> guideViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dev_config_intro;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        initViewPager();
    }

    private void initViewPager(){
        createGuideViews();
        mConfigVp.setAdapter(new IntroPagerAdapter());
        // An offscreen limit equal to the page count keeps all three pages attached, so after the
        // first layout no page is removed while swiping.
        mConfigVp.setOffscreenPageLimit(guidePictures.length);
        mIndicatorCi.setViewPager(mConfigVp);
        System.gc();
    }

    private void createGuideViews(){
        guideViews = new ArrayList<>();
        for (int i = 0; i < guidePictures.length ; i++) {
            // True only for the final index, e.g. index 2 of 3.
            boolean isLast = 	i == guidePictures.length - 1;
            SingleDevConfigGuide configGuideFragment = new SingleDevConfigGuide(activity);
            configGuideFragment.initData(guidePictures[i],isLast);
            // The listener is copied into each page here, so setOnHandlerListener must be called
            // before the pages are built; a later call leaves existing pages with the old value.
            configGuideFragment.setOnHandlerListener(listener);
            guideViews.add(configGuideFragment);
        }
    }

    public void setOnHandlerListener(SingleDevConfigGuide.GuideActionListener listener){
        this.listener = listener;
    }


    /**
     * Serves the prebuilt views by position instead of inflating new ones; the object returned for
     * a page is the view itself, which is what isViewFromObject compares.
     */
    class IntroPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return guidePictures.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view, which stays in guideViews so the page can be added
            // again.
            container.removeView(guideViews.get(position));
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
