/*
 * Turns raw report data into display values and binds them to rows of the report list. Server
 * state strings collapse onto the first four check state names. AHI values, questionnaire scores
 * and questionnaire type codes map to level enums, and those levels map to localized names, bar
 * colours, segment counts and drawable ids. Name lookups read string arrays that the constructor
 * loads from app resources into static fields, so get() must have run before any instance name
 * lookup. bindReportData fills one recycled row for either a device sleep report or a
 * questionnaire, and onItemClick opens the matching detail page in a WebViewActivity.
 */
package com.jalrera.xumi.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jalrera.xumi.R;
import com.jalrera.xumi.adapter.ReportAdapter;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.MsgType;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.web.WebViewActivity;
import com.jalrera.xumi.utils.DateUtils;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.StringUtils;

import java.util.Locale;

public class ReportHelper {
    /**
     * Lazily created by get() and shared by every caller after that.
     */
    private static ReportHelper instance = null;
    /**
     * These four arrays are filled by the constructor, and the methods below address them by fixed
     * index: ahiLevelNames 0 to 3, questionnaireTypeNames 0 to 2, illRiskNames 0 and 1,
     * epWorthLevelNames 0 to 3.
     */
    private static String[] ahiLevelNames;
    private static String[] questionnaireTypeNames;
    private static String[] illRiskNames;
    private static String[] epWorthLevelNames;
    /**
     * getCheckState returns entries 0 to 3 of this array, and getCheckStateIndex returns the same
     * positions as ints.
     */
    public static final String[] checkStateNames = {"WaitDoc",
            "InCheck",
            "check",
            "resetCheck", "WaitDocOfficial"};
    /**
     * The positions of these server state codes are hard-coded in getCheckState and
     * getCheckStateIndex, so reordering or inserting entries changes how states map.
     */
    private static final String[] serverStateNames  = {"AssignedToDoc",
            "CloseByPatient",
            "CloseByDoc",
            "BeginCheck",
            "RefuseByDoc",
            "RefuseByPatient",
            "comment",
            "RefuseBySys",
            "CloseBySys"};

    /**
     * Builds the instance on the first call. The second null check inside the lock stops two
     * threads from both constructing it, which would load the resource arrays twice.
     */
    public static ReportHelper get(){
        if(instance == null){
            synchronized (ReportHelper.class){
                if(instance==null){
                    instance = new ReportHelper();
                }
            }
        }
        return instance;
    }
    /**
     * Reads the arrays from the application context's resources. Every construction overwrites the
     * shared static fields.
     */
    public ReportHelper(){
        Resources res = GlobalContext.getContext().getResources();
        ReportHelper.ahiLevelNames = res.getStringArray(R.array.ahi_level);
        ReportHelper.questionnaireTypeNames = res.getStringArray(R.array.ques_report_types);
        ReportHelper.illRiskNames = res.getStringArray(R.array.ill_risk);
        ReportHelper.epWorthLevelNames = res.getStringArray(R.array.ep_worth_level);
    }
    /**
     * Positions 1, 2, 4, 5, 7 and 8 (the close and refuse codes) give "resetCheck", 0 gives
     * "WaitDoc", 3 gives "InCheck" and 6 gives "check". For example, "begincheck" matches position
     * 3 and returns "InCheck". The tests use fixed positions rather than i, so the first pass
     * decides the result. A null or unknown state matches nothing, because equalsIgnoreCase(null)
     * is false, and the method returns null.
     */
    public String getCheckState(String state){
        for(int i = 0; i<ReportHelper.serverStateNames.length; i ++){
            if(ReportHelper.serverStateNames[1].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[2].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[4].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[5].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[7].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[8].equalsIgnoreCase(state)){
                return ReportHelper.checkStateNames[3];
            }else if(ReportHelper.serverStateNames[0].equalsIgnoreCase(state)){
                return ReportHelper.checkStateNames[0];
            }else if(ReportHelper.serverStateNames[3].equalsIgnoreCase(state)){
                return ReportHelper.checkStateNames[1];
            }else if(ReportHelper.serverStateNames[6].equalsIgnoreCase(state)){
                return ReportHelper.checkStateNames[2];
            }
        }
        return null;
    }
    /**
     * Uses the same grouping as getCheckState but returns the position in checkStateNames, or -1
     * for null or unknown input, so the two methods must be changed together.
     */
    public int getCheckStateIndex(String state){
        for(int i = 0; i<ReportHelper.serverStateNames.length; i ++){
            if(ReportHelper.serverStateNames[1].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[2].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[4].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[5].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[7].equalsIgnoreCase(state)
                    || ReportHelper.serverStateNames[8].equalsIgnoreCase(state)){
                return 3;
            }else if(ReportHelper.serverStateNames[0].equalsIgnoreCase(state)){
                return 0;
            }else if(ReportHelper.serverStateNames[3].equalsIgnoreCase(state)){
                return 1;
            }else if(ReportHelper.serverStateNames[6].equalsIgnoreCase(state)){
                return 2;
            }
        }
        return -1;
    }

    /**
     * 根据AHI获取对应颜色
     */
    public static int getColorByAhi(float ahi){
        // Thresholds are checked from the top down: 30 or more, then 15, then 5, then everything
        // lower. For example, ahi 20 fails the first test and passes ahi>=15, so it gets the
        // second colour. Negative values, including -1, get the last colour.
        return ahi>=30? Color.parseColor("#ff6f7c") : ahi>=15 ? Color.parseColor("#f5dd19") : ahi>=5? Color.parseColor("#95ff8e") : Color.parseColor("#6dd4ff");
    }

    /**
     * 根据AHI获取AHI等级
     */
    public static MsgType.SleepSymptoms getLevelByAhi(float ahi){
        // Uses the same thresholds as getColorByAhi, with zero as the floor for Normal. For
        // example, 30 gives Severe, 4.9 gives Normal and -1 gives Disabled.
        return ahi>=30? MsgType.SleepSymptoms.Severe : ahi>=15 ? MsgType.SleepSymptoms.Moderate : ahi>=5? MsgType.SleepSymptoms.Mild : ahi >= 0 ? MsgType.SleepSymptoms.Normal : MsgType.SleepSymptoms.Disabled;
    }

    public String getAhiLevelName(MsgType.SleepSymptoms symptoms){
        // Severe has no case label, so it falls to default and shares index 3 with Disabled.
        switch (symptoms){
            case Disabled:
            default:
                return ahiLevelNames[3];
            case Normal:
                return ahiLevelNames[0];
            case Mild:
                return ahiLevelNames[1];
            case Moderate:
                return ahiLevelNames[2];
        }
    }
    public String getAhiLevelName(float ahi){
        return getAhiLevelName(getLevelByAhi(ahi));
    }

    /**
     * 根据AHI获取对应数值图片资源
     */
    public int getAhiLevelImageRes(float ahi){
        return getAhiLevelImageRes(getLevelByAhi(ahi));
    }
    public int getAhiLevelImageRes(MsgType.SleepSymptoms symptoms){
        // Stays -1 for Disabled, so callers must check the result before using it as a drawable
        // id.
        int i = -1;
        switch (symptoms){
            case Disabled:
                break;
            case Normal:
                i = R.drawable.icon_report_regular;
                break;
            case Mild:
                i = R.drawable.icon_report_mild;
                break;
            case Moderate:
                i = R.drawable.icon_report_medium;
                break;
            case Severe:
                i = R.drawable.icon_report_severe;
                break;
        }
        return i;
    }

    public static MsgType.SleepLevel getSleepLevel(int score){
        // Score 17 gives Dangerous, 12 to 16 give Excessive, 7 to 11 give Mild, and anything below
        // 7, including negatives, gives Normal.
        return score>16? MsgType.SleepLevel.Dangerous : score>=12? MsgType.SleepLevel.Excessive : score>=7? MsgType.SleepLevel.Mild :  MsgType.SleepLevel.Normal;
    }
    public String getSleepLevelName(MsgType.SleepLevel sleepLevel){
        String name = null;
        // The trailing comments name each level. The switch covers all four levels returned by
        // getSleepLevel.
        switch (sleepLevel){
            case Dangerous:
                name = ReportHelper.epWorthLevelNames[0];//危险
                break;
            case Excessive:
                name = ReportHelper.epWorthLevelNames[1];//过度
                break;
            case Mild:
                name = ReportHelper.epWorthLevelNames[2];//轻度
                break;
            case Normal:
                name = ReportHelper.epWorthLevelNames[3];//正常
                break;
        }
        return name;
    }
    public String getSleepLevelName(int score){
        return getSleepLevelName(getSleepLevel(score));
    }
    /**
     * Uses the same four drawables as the AHI images, ordered by level from Normal up to
     * Dangerous.
     */
    public int getSleepLevelRes(int score){
        int i = -1;
        MsgType.SleepLevel level = getSleepLevel(score);
        switch (level){
            case Normal:
                i = R.drawable.icon_report_regular;
                break;
            case Mild:
                i = R.drawable.icon_report_mild;
                break;
            case Excessive:
                i = R.drawable.icon_report_medium;
                break;
            case Dangerous:
                i = R.drawable.icon_report_severe;
                break;
        }
        return i;
    }

    public MsgType.IllRisk getStopBangLevel(int score){
        // A score of 4 or more is High. For example, 3 gives Low and 4 gives High.
        return score>3? MsgType.IllRisk.High : MsgType.IllRisk.Low;
    }
    public String getIllRiskName(MsgType.IllRisk illRisk){
        // Any value other than High, including null, takes index 1.
        return illRisk == MsgType.IllRisk.High? ReportHelper.illRiskNames[0] : ReportHelper.illRiskNames[1];
    }
    public int getIllRiskImg(MsgType.IllRisk illRisk){
        // Any value other than High gets the low-risk icon.
        return illRisk == MsgType.IllRisk.High? R.drawable.icon_risk_high : R.drawable.icon_risk_low;
    }
    public int getBerlinImgRes(int score){
        return getIllRiskImg(getBLLevel(score));
    }
    public int getStopBangImgRes(int score){
        return getIllRiskImg(getStopBangLevel(score));
    }

    public static MsgType.IllRisk getBLLevel(int score){
        // Here the cut-off is lower than for STOP-Bang: 2 or more is High, so a score of 1 gives
        // Low.
        return score>1? MsgType.IllRisk.High : MsgType.IllRisk.Low;
    }
    public String getBLLevelName(int score){
        return getIllRiskName(getBLLevel(score));
    }
    public String getStopBangName(int score){
        return getIllRiskName(getStopBangLevel(score));
    }


    /**
     * Codes are compared ignoring case, and null or any other code returns null.
     */
    public MsgType.ReportType getQuesType(String type){
        MsgType.ReportType reportType = null;
        if("q_berlin".equalsIgnoreCase(type)){
            reportType = MsgType.ReportType.Berlin;
        }else if("q_stopbang".equalsIgnoreCase(type)){
            reportType =  MsgType.ReportType.StopBang;
        }else if("q_Epworth".equalsIgnoreCase(type)){
            reportType =  MsgType.ReportType.EpWorth;
        }
        return reportType;
    }
    public  String getQuesNameByType(String type){
        // An unrecognized code makes getQuesType return null, and switching on a null enum throws
        // NullPointerException.
        return getQuesNameByType(getQuesType(type));
    }
    public  String getQuesNameByType(MsgType.ReportType type){
        String name = null;
        switch (type){
            case Berlin:
                name = ReportHelper.questionnaireTypeNames[0];
                break;
            case EpWorth:
                name = ReportHelper.questionnaireTypeNames[1];
                break;
            case StopBang:
                name = ReportHelper.questionnaireTypeNames[2];
                break;
        }
        return name;
    }

    /**
     * Item views are recycled, so the visibility of the item's views is set again for each report.
     */
    public static void bindReportData(Resources res, ReportAdapter.ViewHolder viewHolder, BaseReportEntity entity){
        // Device sleep reports use the AHI layout. The tests on the start time and AHI below
        // decide which views show real values.
        if("mengjia".equalsIgnoreCase(entity.getType())){
            StringBuffer msg = new StringBuffer();
            float ahi = entity.getReportEntity().getAHI();
            long start = entity.getReportEntity().getStart();
            // A start time of -1 marks a report with no valid recording, which is handled by the
            // else branch.
            if(start != -1){
                viewHolder.reportNameTv.setVisibility(View.GONE);
                viewHolder.defaultReportLl.setVisibility(View.VISIBLE);
                viewHolder.progressHpv.setVisibility(View.VISIBLE);
                // An AHI of -1 means no value, so the row shows "none" and a grey bar instead.
                if(ahi!=-1){
                    viewHolder.reportAhiTv.setText(String.format(Locale.getDefault(), "%.1f", ahi));
                    viewHolder.stateTv.setText(String.format("%s", ReportHelper.get().getAhiLevelName(ahi)));
                    viewHolder.progressHpv.setColor(ReportHelper.getColorByAhi(ahi));
                    viewHolder.progressHpv.setHorProgressSegSum(4);
                    // The bar has four segments, and the filled segment is the level's enum
                    // ordinal plus one.
                    viewHolder.progressHpv.setHorProgressSeg((ReportHelper.getLevelByAhi(ahi).ordinal()+1));
                }else{
                    viewHolder.reportAhiTv.setText(R.string.none);
                    viewHolder.stateTv.setText(R.string.none);
                    viewHolder.progressHpv.setColor(Color.parseColor("#d3d3d3"));
                    // The grey placeholder bar has eight segments with one filled, the same as in
                    // the no-recording branch.
                    viewHolder.progressHpv.setHorProgressSegSum(8);
                    viewHolder.progressHpv.setHorProgressSeg(1);
                }
                String dateStr = DateUtils.parseDate(start+"");
                // The substrings below need at least six characters. A shorter date gets a
                // placeholder and returns early, so the labels are set here as well.
                if(dateStr.length() < 7){
                    viewHolder.dateTv.setText("00月00日");
                    viewHolder.firstNameTv.setText("AHI：");
                    viewHolder.levelTv.setText("症状：");
                    return;
                }else{
                    // Characters 2 to 3 of the parsed date are shown as the month and characters 4
                    // to 5 as the day.
                    viewHolder.dateTv.setText(String.format("%s月%s日", dateStr.substring(2, 4), dateStr.substring(4, 6)));
                    Logger.info("ReportHelper", "有效时间："+DateUtils.getLongTime("20"+start));
                }
            }else{
                // The value layout is swapped for reportNameTv, which shows the red message built
                // below.
                viewHolder.reportNameTv.setVisibility(View.VISIBLE);
                viewHolder.defaultReportLl.setVisibility(View.GONE);
                viewHolder.progressHpv.setVisibility(View.GONE);
                viewHolder.progressHpv.setVisibility(View.VISIBLE);
                viewHolder.progressHpv.setColor(Color.parseColor("#d3d3d3"));
                viewHolder.progressHpv.setHorProgressSegSum(8);
                viewHolder.progressHpv.setHorProgressSeg(1);
                msg.append("监测范围内无人");
                SpannableString spanText	= new SpannableString(msg);
                // The span covers the whole message from 0 to its length.
                spanText.setSpan(new ForegroundColorSpan(res.getColor(R.color.dark_red)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.reportNameTv.setText(spanText);

                // When the temp sleep id passes paraseTempSleepId, its 14 characters from position
                // 1 are used as the date. Otherwise the entity's creation time is shown.
                if(StringUtils.paraseTempSleepId(entity.getReportEntity().getTempSleepId())){
                    Logger.info("ReportHelper", "无效时间："+DateUtils.getLongTime(entity.getReportEntity().getTempSleepId().substring(1, 15)));
                    Logger.info("ReportHelper", String.format("无效报告时间%s,%s", entity.getReportEntity().getTempSleepId().substring(1, 15), DateUtils.parseTempDate(entity.getReportEntity().getTempSleepId().substring(1, 15))));
                    viewHolder.dateTv.setText(String.format("%s", DateUtils.getMD(DateUtils.parseTempDate(entity.getReportEntity().getTempSleepId().substring(1, 15)))));
                }else {
                    viewHolder.dateTv.setText(String.format("%s", DateUtils.toLCDateInit(entity.getCreatedAt())));
                }


            }
            // Both device-report paths that do not return early reach these labels.
            viewHolder.firstNameTv.setText("AHI：");
            viewHolder.levelTv.setText("症状：");
        }else if("questionnaires".equalsIgnoreCase(entity.getType())){//量表
            viewHolder.reportNameTv.setVisibility(View.GONE);
            viewHolder.defaultReportLl.setVisibility(View.VISIBLE);
            String quesType = entity.getQuestionnairesEntity().getType();
            int quesScore = entity.getQuestionnairesEntity().getScore();
            viewHolder.firstNameTv.setText("得分：");
            viewHolder.reportAhiTv.setText(String.format(Locale.getDefault(), "%d", quesScore));
            MsgType.ReportType reportType = ReportHelper.get().getQuesType(quesType);
            // When the type is not recognized the switch is skipped, and only the score and the
            // date are written.
            if(reportType != null) switch (reportType){
                case Berlin:
                    viewHolder.levelTv.setText(res.getString(R.string.ill_risk));
                    viewHolder.stateTv.setText(String.format("%s", ReportHelper.get().getBLLevelName(quesScore)));
                    viewHolder.reportNameTv.setText(res.getStringArray(R.array.ques_report_types)[0]);
                    viewHolder.progressHpv.setColor(Color.parseColor("#95ff8e"));
                    viewHolder.progressHpv.setHorProgressSegSum(2);
                    // The two-segment bar fills one segment for Low risk and two for High. For
                    // example, a Berlin score of 2 is High and gives 2.
                    viewHolder.progressHpv.setHorProgressSeg(!(ReportHelper.getBLLevel(quesScore) == MsgType.IllRisk.High)?1:2);
                    break;
                case StopBang:
                    viewHolder.levelTv.setText(res.getString(R.string.ill_risk));
                    viewHolder.stateTv.setText(String.format("%s", ReportHelper.get().getStopBangName(quesScore)));
                    viewHolder.reportNameTv.setText(res.getStringArray(R.array.ques_report_types)[2]);
                    viewHolder.progressHpv.setColor(Color.parseColor("#95ff8e"));
                    viewHolder.progressHpv.setHorProgressSegSum(2);
                    // Uses the same scheme as Berlin with the STOP-Bang cut-off, so a score of 4
                    // fills both segments.
                    viewHolder.progressHpv.setHorProgressSeg(!(ReportHelper.get().getStopBangLevel(quesScore) == MsgType.IllRisk.High)?1:2);
                    break;
                case EpWorth:
                    viewHolder.levelTv.setText(res.getString(R.string.sleep_level));
                    viewHolder.stateTv.setText(String.format("%s", ReportHelper.get().getSleepLevelName(quesScore)));
                    viewHolder.reportNameTv.setText(res.getStringArray(R.array.ques_report_types)[1]);
                    viewHolder.progressHpv.setColor(Color.parseColor("#95ff8e"));
                    viewHolder.progressHpv.setHorProgressSegSum(4);
                    // The four-segment bar follows the sleep level ordinal. For example, a score
                    // of 12 gives Excessive, and the segment is its ordinal plus one.
                    viewHolder.progressHpv.setHorProgressSeg((ReportHelper.getSleepLevel(quesScore).ordinal()+1));
                    break;
            }
            viewHolder.dateTv.setText(String.format("%s", DateUtils.toLCDateInit(entity.getCreatedAt())));

        }
    }
    /**
     * Picks the detail page by entity type and does nothing for any other type.
     */
    public void onItemClick(BaseReportEntity entity, Context context) {
        if("mengjia".equalsIgnoreCase(entity.getType())){//蒙甲报告
            String url;
            String reportId = entity.getReportEntity().getObjectId();
            // Reports with no recording (start -1) open the invalid-report page. All others open
            // the full report page, and both pages take the report id in the URL fragment.
            if(entity.getReportEntity().getStart() == -1){
                url = String.format("https://reports.example/html/invalidReport.html#rid=%s", reportId);
            }else {
                url = String.format("https://reports.example/html/report_ltl.html#rid=%s", reportId);
            }
            Logger.debug("ReportHelper", String.format("onItemClick webView url:%s", url));
            // The context must be a BaseActivity, or the cast throws ClassCastException.
            WebViewActivity.launch((BaseActivity) context, url, "mPlus_detail", entity, true);
        }else if("questionnaires".equalsIgnoreCase(entity.getType())){
            String type = entity.getQuestionnairesEntity().getType();
            String reportId = entity.getQuestionnairesEntity().getObjectId();
            // Both the questionnaire's object id and its raw type code go into the fragment, so
            // the page gets the type exactly as the server sent it.
            String url = String.format("https://203.0.113.10/Bhealth/html/quesResult.html#qid=%s&type=%s", reportId, type);
            Logger.debug("ReportHelper", String.format("onItemClick webView url:%s", url));
            WebViewActivity.launch((BaseActivity) context, url, "questionnaires_detail", entity, true);
        }
    }

}
