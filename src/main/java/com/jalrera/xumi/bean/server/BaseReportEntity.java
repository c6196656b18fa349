/*
 * Bundles one report: an mPlus report, a questionnaires record, a report id, a type, timestamps, a
 * CheckHistoryEntity, an object id, and a remark title and content. It is Parcelable:
 * writeToParcel and the protected Parcel constructor share one field order, and CREATOR calls that
 * constructor. This class and CheckHistoryEntity refer to each other, here through Check and there
 * through baseReportEntity. Each parcels the other as a nested object.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseReportEntity implements Parcelable {


    /**
     * mPlus report
     */
    private MPlusReportEntity reportEntity;

    /**
     * questionnaires report
     */
    private QuestionnairesEntity questionnairesEntity;

    private String ReportId;

    private String Type;

    private String createdAt;

    private String updatedAt;

    private CheckHistoryEntity Check;

    private String objectId;

    private String remarkTitle;

    private String remarkContent;


    public QuestionnairesEntity getQuestionnairesEntity() {
        return questionnairesEntity;
    }

    public void setQuestionnairesEntity(QuestionnairesEntity questionnairesEntity) {
        this.questionnairesEntity = questionnairesEntity;
    }

    public MPlusReportEntity getReportEntity() {
        return reportEntity;
    }

    public void setReportEntity(MPlusReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }

    public String getReportId() {
        return ReportId;
    }

    public void setReportId(String ReportId) {
        this.ReportId = ReportId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public CheckHistoryEntity getCheck() {
        return Check;
    }

    public void setCheck(CheckHistoryEntity Check) {
        this.Check = Check;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getRemarkTitle() {
        return remarkTitle;
    }

    public void setRemarkTitle(String remarkTitle) {
        this.remarkTitle = remarkTitle;
    }

    public String getRemarkContent() {
        return remarkContent;
    }

    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two report bodies lead the parcel. Either may be null, which writeParcelable records
        // as a null marker so the reader stays in step.
        dest.writeParcelable(this.reportEntity, flags);
        dest.writeParcelable(this.questionnairesEntity, flags);
        dest.writeString(this.ReportId);
        dest.writeString(this.Type);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // Writing Check parcels the whole CheckHistoryEntity, which in turn writes its own
        // baseReportEntity. If that points back to this object the writes keep recursing, so the
        // two links must not form a loop when parceled.
        dest.writeParcelable(this.Check, flags);
        dest.writeString(this.objectId);
        dest.writeString(this.remarkTitle);
        dest.writeString(this.remarkContent);
    }

    public BaseReportEntity() {
    }

    /**
     * Reads in the same order as writeToParcel: two nested parcelables, four strings, the check,
     * then three strings. Any change on one side needs the same change on the other.
     */
    protected BaseReportEntity(Parcel in) {
        this.reportEntity = in.readParcelable(MPlusReportEntity.class.getClassLoader());
        this.questionnairesEntity = in.readParcelable(QuestionnairesEntity.class.getClassLoader());
        this.ReportId = in.readString();
        this.Type = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // CheckHistoryEntity's class loader lets its CREATOR be found. That nested read can itself
        // build a BaseReportEntity through this constructor.
        this.Check = in.readParcelable(CheckHistoryEntity.class.getClassLoader());
        this.objectId = in.readString();
        this.remarkTitle = in.readString();
        this.remarkContent = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object and to create
     * arrays of it.
     */
    public static final Parcelable.Creator<BaseReportEntity> CREATOR = new Parcelable.Creator<BaseReportEntity>() {
        @Override
        public BaseReportEntity createFromParcel(Parcel source) {
            return new BaseReportEntity(source);
        }

        @Override
        public BaseReportEntity[] newArray(int size) {
            return new BaseReportEntity[size];
        }
    };
}
