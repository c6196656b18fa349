/*
 * Hosts two child fragments, a report list and an enquiry history, in one container and switches
 * between them from a radio group. A chart icon opens MonthDataActivity. initData builds the tab
 * list, creates a FragmentSwitcher on the child fragment manager and shows either the restored tab
 * or Report. initEvents maps radio checks to switchTab. onSaveInstanceState stores the current
 * tab's ordinal, so the next initData can restore it.
 */
package com.jalrera.xumi.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.jalrera.xumi.R;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.enquiry.history.EnquiryHistoryFragment;
import com.jalrera.xumi.ui.enquiry.report.ReportListFragment;
import com.jalrera.xumi.utils.FragmentSwitcher;
import com.jalrera.xumi.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReportEnquiryFragment extends BaseFragment {

    private static final String TAG = "ReportEnquiryFragment";

    @Bind(R.id.report_rb)
    RadioButton mReportRb;
    @Bind(R.id.enquiry_rb)
    RadioButton mEnquiryRb;
    @Bind(R.id.report_rg)
    RadioGroup mReportRg;
    @Bind(R.id.fl_container_fl)
    FrameLayout mFlContainerFl;
    @Bind(R.id.iv_barchart)
    ImageView mIvBarchart;

    /**
     * One entry per tab, added in the order Report then Enquiry; switchTab walks all of them.
     */
    private List<TabEntry>      tabEntries;
    private FragmentSwitcher    fragmentSwitcher;
    /**
     * Persisted by ordinal, so reordering the TAB constants changes which tab a saved state
     * restores.
     */
    private ReportEnquiryFragment.TAB currentTab;


    public static ReportEnquiryFragment newInstance() {
        return new ReportEnquiryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_enquiry;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);
        Logger.debug(TAG, "initViews");
        tabEntries = new ArrayList<>();

        TabEntry entry = new TabEntry();
        entry.fragment = ReportListFragment.newInstance();
        entry.tab = ReportEnquiryFragment.TAB.Report;
        tabEntries.add(entry);

        entry = new TabEntry();
        entry.fragment = EnquiryHistoryFragment.newInstance();
        entry.tab = ReportEnquiryFragment.TAB.Enquiry;
        tabEntries.add(entry);

        fragmentSwitcher = new FragmentSwitcher(getChildFragmentManager());

        // Indexes TAB.values() with the stored ordinal, e.g. 1 restores Enquiry. A Bundle missing
        // the key returns 0, which gives Report.
        currentTab = null == savedInstanceState ? ReportEnquiryFragment.TAB.Report
                : ReportEnquiryFragment.TAB.values()[savedInstanceState.getInt("currentTab")];
        switchTab(currentTab);
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mReportRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button turns light blue and the other white, so only one looks
                // selected.
                if (checkedId == R.id.report_rb) {
                    Logger.debug(TAG, "click report list");
                    mReportRb.setTextColor(getResources().getColor(R.color.light_blue));
                    mEnquiryRb.setTextColor(getResources().getColor(R.color.white));
                    switchTab(ReportEnquiryFragment.TAB.Report);
                } else if (checkedId == R.id.enquiry_rb) {
                    Logger.debug(TAG, "click enquiry list");
                    mEnquiryRb.setTextColor(getResources().getColor(R.color.light_blue));
                    mReportRb.setTextColor(getResources().getColor(R.color.white));
                    switchTab(ReportEnquiryFragment.TAB.Enquiry);
                }
            }
        });

        mIvBarchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthDataActivity.launch(getContext());
            }
        });
    }

    /**
     * Shows the matching entry's fragment and hides every other one in a single transaction, using
     * the tab name as the fragment tag. commitAllowingStateLoss lets the commit proceed even after
     * state has been saved.
     */
    private void switchTab(ReportEnquiryFragment.TAB tab) {

        currentTab = tab;

        fragmentSwitcher.beginTransaction();

        for (ReportEnquiryFragment.TabEntry entry : tabEntries) {
            if (tab == entry.tab) {
                fragmentSwitcher.showFragment(entry.tab.name(), entry.fragment, R.id.fl_container_fl);
            } else {
                fragmentSwitcher.hideFragment(entry.tab.name());
            }
        }

        fragmentSwitcher.commitAllowingStateLoss();
    }

    /**
     * Only the ordinal is saved, and it is read back through values().
     */
    public enum TAB {
        Report, Enquiry
    }

    /**
     * Pairs a tab with the child fragment shown for it.
     */
    static class TabEntry {
        ReportEnquiryFragment.TAB                tab;
        BaseFragment fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData by indexing TAB.values().
        outState.putInt("currentTab", currentTab.ordinal());
    }

}
