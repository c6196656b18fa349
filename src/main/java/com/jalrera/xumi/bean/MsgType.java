package com.jalrera.xumi.bean;

/**
 * Holds app-wide state enums. Each enum with a number keeps it in a package-private field that has
 * no getter here.
 */
public class MsgType {

    //设备连接方式所处的状态
    public enum ConnDevWayState {
        //自动连接状态
        AutoConn,
        //手动连接开始
        HandConn_Start,
        //手动连接已完成
        HandConn_Already
    }

    //APP升级的状态
    public enum UpgradeState {
        /**
         * Codes 0 to 5 follow declaration order, so they equal ordinal(). Keep both in step when
         * inserting a value.
         */
        UnKnown(0), //原始状态，未知
        Latest(1),  //最新版本，无需升级
        Ready_Upgrade(2), //需提醒升级
        Updating(3), //正在升级中
        Update_Success(4), //升级成功
        Update_Failure(5); //升级失败

        int state;

        UpgradeState(int state) {
            this.state = state;
        }

    }

    //首页的标签页
    public enum TabMain {
        /**
         * These have no explicit codes, so only the name or ordinal() tells them apart.
         */
        MainFragment,
        PrivateDoctorFragment,
        HealthManageFragment,
        MeFragment
    }

    //睡眠报告级别
    public enum SleepLevel {
        Normal(0),      //正常
        Mild(1),        //轻度
        Excessive(2),   //过度
        Dangerous(3);   //危险


        int index; //level索引

        SleepLevel(int index) {
            this.index = index;
        }
    }

    //疾病风险
    public enum IllRisk {
        High(0), //风险偏高
        Low(1);  //风险偏低

        int index;

        IllRisk(int index) {
            this.index = index;
        }


    }

    //睡眠指标
    public enum SleepSymptoms {
        Normal(0),      //正常
        Mild(1),        //轻度
        Moderate(2),   //中度
        Severe(3),   //重度
        /**
         * Disabled(4) marks an indicator that is turned off, not a severity, even though it comes
         * after Severe.
         */
        Disabled(4); //未开启

        int index;

        SleepSymptoms(int index) {
            this.index = index;
        }


    }

    //报告类型
    public enum ReportType {
        Berlin(0), //柏林问卷
        EpWorth(1), //EpWorth问卷
        StopBang(2); //STOP-BANG问卷

        int index;

        ReportType(int index) {
            this.index = index;
        }


    }

    //SPT状态
    public enum SPTState {
        UNBOUND(0),  //未绑定
        BOUNDING(1),  //绑定中
        BOUNDED(2), //已绑定
        UNBOUNDING(3); //解绑中

        int state;

        SPTState(int state) {
            this.state = state;
        }
    }
}
