/*
 * Feeds a RecyclerView with report cards for two kinds of report entity, a "mengjia" monitoring
 * report and a questionnaire; each card shows a date circle, a value and a symptom image.
 * refreshData computes a DiffUtil result on a background thread. The handler thread then replaces
 * the list contents, either dispatches that result or refreshes everything, and posts an EventBus
 * MessageEvent. CardHolder.bindData fills each card according to the entity type, routes the
 * consult button to openEnquiry and passes card taps to the registered ItemClickListener.
 */
package com.jalrera.xumi.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.MsgType;
import com.jalrera.xumi.bean.constant.MonitorStatus;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.bean.server.QuestionnairesEntity;
import com.jalrera.xumi.common.ReportHelper;
import com.jalrera.xumi.common.diff.ReportCardsDiffCallback;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.enquiry.detail.EnquiryFragment;
import com.jalrera.xumi.utils.DateUtils;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;
import com.jalrera.xumi.utils.TimeUtils;
import com.jalrera.xumi.widgets.TimeCircleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 卡片式item适配器
 */

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardAdapter.CardHolder> {
    /**
     * Shared between binding and refreshData. The constructor keeps the caller's list object, and
     * refreshData clears and refills that same object rather than replacing it, so the caller's
     * list changes too.
     */
    private List<BaseReportEntity> entities;
    private Context context;
    private ItemClickListener listener;
    /**
     * Built with no Looper, so it runs on the thread that created the adapter; refreshData relies
     * on this to change the list and dispatch updates on that thread. Message 1 carries a DiffUtil
     * result to dispatch and message 2 asks for a full refresh; every message, whatever its code,
     * ends by posting MessageEvent 121.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(msg.obj != null){
                    DiffUtil.DiffResult result = (DiffUtil.DiffResult) msg.obj;
                    result.dispatchUpdatesTo(ReportCardAdapter.this);
                }
            }else if(msg.what == 2){
                notifyDataSetChanged();
            }
            EventBus.getDefault().post(new MessageEvent(121));
        }
    };

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Forwards a tap to the registered listener; with none registered, the tap is ignored.
     */
    public void OnItemClickListener(View v, int pos){
        if(listener != null){
            listener.onItemClick(v, pos);
        }
    }

    /**
     * context must be a BaseActivity, because openEnquiry casts it to one; it is also used for
     * inflating layouts and reading string resources.
     */
    public ReportCardAdapter(Context context, List<BaseReportEntity> entities){
        this.context = context;
        this.entities = entities;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.layout_report, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        holder.bindData(entities.get(position), position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Computes the diff on a new thread, then hands the new items and the result to the handler,
     * which copies them into the existing list before dispatching the update.
     */
    public void refreshData(final List<BaseReportEntity> entities) {
        // 创建独立线程,计算新老数据的diff
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The diff is computed between the list as it stands and the new list, with move
                // detection on, before either list is changed.
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ReportCardsDiffCallback(ReportCardAdapter.this.entities, entities), true);
                if(ReportCardAdapter.this.entities == null){
                    ReportCardAdapter.this.entities = new ArrayList<>();
                }
                boolean isNoNotify = false;
                // An empty current list selects a full refresh instead of the diff. For example,
                // going from 0 to 5 items sends message 2, while going from 3 to 5 sends message 1
                // carrying the result.
                if(ReportCardAdapter.this.entities.size() == 0){
                    isNoNotify = true;
                }
                final boolean notifyAll = isNoNotify;
                // The copy and the notification run together in one posted task on the handler's
                // thread. The contents are replaced first, so the item count already matches the
                // new list when the diff or refresh is applied.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportCardAdapter.this.entities.clear();
                        ReportCardAdapter.this.entities.addAll(entities);
                        if(notifyAll){
                            // handleMessage is called directly, so the update and the event run
                            // inside this same task rather than as a separately queued message.
                            handler.handleMessage(handler.obtainMessage(2));
                        }else{
                            Message msg = handler.obtainMessage(1);
                            msg.obj = result;
                            handler.handleMessage(msg);
                        }
                    }
                });
            }
        }).start();
    }


    public class CardHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.time_tcv)
        TimeCircleView mTimeTcv;
        @Bind(R.id.report_type_name_tv)
        TextView mReportTypeNameTv;
        @Bind(R.id.left_name_tv)
        TextView mLeftNameTv;
        @Bind(R.id.left_value_tv)
        TextView mLeftValueTv;
        @Bind(R.id.right_name_tv)
        TextView mRightNameTv;
        @Bind(R.id.report_symptom_iv)
        ImageView mReportSymptomIv;
        @Bind(R.id.enquiry_doctor_bt)
        Button mEnquiryDoctorBt;
        @Bind(R.id.item_cv)
        View mItemCv;
        @Bind(R.id.use_report_ll)
        LinearLayout mUseReportLl;
        @Bind(R.id.unless_report_ll)
        LinearLayout mUnLessReportLl;
        @Bind(R.id.useless_tips1)
        TextView mUseLessTip1;
        @Bind(R.id.useless_tips2)
        TextView mUselessTips2;


        CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final BaseReportEntity entity, final int position) {
            // The consult button is wired for every entity type, not only for the two handled
            // below.
            mEnquiryDoctorBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEnquiry(entity);
                }
            });
            // The type match ignores case, so "MengJia" also takes this branch. start and AHI use
            // -1 for a missing value. When both are present, the usable layout is shown; otherwise
            // the fallback layout is shown, with the first pair of tips when only AHI is missing
            // and the second pair when start is missing.
            if ("mengjia".equalsIgnoreCase(entity.getType())) {
                long start = entity.getReportEntity().getStart();
                float ahi = entity.getReportEntity().getAHI();
                Logger.debug("ReportCardAdapter","start:" + start);
                if(start != -1 && ahi != -1){
                    mUseReportLl.setVisibility(View.VISIBLE);
                    mUnLessReportLl.setVisibility(View.GONE);
                }else{
                    mUseReportLl.setVisibility(View.GONE);
                    mUnLessReportLl.setVisibility(View.VISIBLE);
                    if(start != -1){
                        mUseLessTip1.setText("无法生成睡眠呼吸障碍数据");
                        mUselessTips2.setText("睡眠时长过短");
                    }else{
                        mUseLessTip1.setText("无法获取有效的睡眠数据");
                        mUselessTips2.setText("摆放超出范围");
                    }
                }
                if(start != -1){
                    String dateStr = DateUtils.parseDate(start + "");
                    // Characters 2–3 are read as a 1-based month and 4–5 as the day. For example,
                    // "03" and "15" give MONTH_NAMES[2] and "15", and parseInt drops any leading zero.
                    if(dateStr.length() > 6){
                        String month = MonitorStatus.MONTH_NAMES[Integer.parseInt(dateStr.substring(2, 4)) - 1];
                        mTimeTcv.setTopText(month);
                        mTimeTcv.setBottomText(Integer.parseInt(dateStr.substring(4, 6)) + "");
                    }

                }else{
                    String[] moths = null;
                    // With no start time, the date comes from characters 1 to 14 of the temporary
                    // sleep id when StringUtils accepts that id, and from the creation time
                    // otherwise; a null month pair leaves the circle text unchanged.
                    if(StringUtils.paraseTempSleepId(entity.getReportEntity().getTempSleepId())){
                        moths = TimeUtils.getTempMonth(DateUtils.parseTempDate(entity.getReportEntity().getTempSleepId().substring(1, 15)));
                    }else{
                        moths = TimeUtils.getMonth(entity.getCreatedAt());
                    }
                    if (moths != null) {
                        mTimeTcv.setTopText(moths[0]);
                        mTimeTcv.setBottomText(moths[1]);
                    }

                }

                MPlusReportEntity report = entity.getReportEntity();
                mReportTypeNameTv.setText(context.getString(R.string.examining_report));
                mLeftNameTv.setText("AHI\n呼吸障碍指数");
                mRightNameTv.setText("呼吸障碍症状");
                // Uses the default locale and one decimal place, so 12.34 shows as 12.3, or as
                // 12,3 where the decimal separator is a comma; a missing AHI of -1 shows as -1.0.
                mLeftValueTv.setText(String.format(Locale.getDefault(), "%.1f", report.getAHI()));
                int imgRes = ReportHelper.get().getAhiLevelImageRes(report.getAHI());
                // A result of -1 means there is no image for that AHI, and the image view is left
                // as it was.
                if (imgRes != -1) {
                    mReportSymptomIv.setImageResource(imgRes);
                }
            } else if ("questionnaires".equalsIgnoreCase(entity.getType())) {
                // Questionnaire cards always use the usable layout and take their date from the
                // creation time.
                mUseReportLl.setVisibility(View.VISIBLE);
                mUnLessReportLl.setVisibility(View.GONE);
                QuestionnairesEntity quesEntity = entity.getQuestionnairesEntity();
                String[] moths = TimeUtils.getMonth(entity.getCreatedAt());
                if (moths != null) {
                    mTimeTcv.setTopText(moths[0]);
                    mTimeTcv.setBottomText(moths[1]);
                }
                int score = quesEntity.getScore();
                String quesType = quesEntity.getType();
                mLeftNameTv.setText(context.getString(R.string.test_report_score));
                mRightNameTv.setText("呼吸障碍症状");
                mLeftValueTv.setText(score + "");
                // The questionnaire type string decides both the card title and which
                // score-to-image rule is used; a type outside the three cases leaves the symptom
                // image unchanged.
                MsgType.ReportType type = ReportHelper.get().getQuesType(quesType);
                mReportTypeNameTv.setText(String.format("%s",ReportHelper.get().getQuesNameByType(type)));
                int imgRes;
                switch (type) {
                    case EpWorth:
                        imgRes = ReportHelper.get().getSleepLevelRes(score);
                        if (imgRes != -1) {
                            mReportSymptomIv.setImageResource(imgRes);
                        }
                        break;
                    case Berlin:
                        imgRes = ReportHelper.get().getBerlinImgRes(score);
                        mReportSymptomIv.setImageResource(imgRes);
                        break;
                    case StopBang:
                        imgRes = ReportHelper.get().getStopBangImgRes(score);
                        mReportSymptomIv.setImageResource(imgRes);
                        break;
                }

                mEnquiryDoctorBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEnquiry(entity);
                    }
                });
            }

            // The current adapter position is read at click time and passed to the item click listener.
            mItemCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // A holder whose item is being removed, or is not yet laid out, reports
                    // NO_POSITION, and such taps are dropped.
                    if (pos != RecyclerView.NO_POSITION) {
                        OnItemClickListener(v, pos);
                    }
                }
            });
        }
    }

    /**
     * Opens the consult screen for this report, using context as the host activity.
     */
    private void openEnquiry(BaseReportEntity entity) {
        EnquiryFragment.launch((BaseActivity) context, entity);
    }

    /**
     * Receives the tapped view and its current adapter position.
     */
    public interface ItemClickListener{
        public void onItemClick(View v, int position);
    }

    /**
     * Returns false only for a "mengjia" report whose start is -1. Such a report that has a start
     * time but an AHI of -1 still counts as enabled, as does every questionnaire.
     */
    public boolean enableReport(int position){
        BaseReportEntity entity = entities.get(position);
        if("mengjia".equalsIgnoreCase(entity.getType())){
            long start = entity.getReportEntity().getStart();
            if(start == -1){
                return false;
            }
        }
        return true;
    }
}
