/*
 * Holds one questionnaire result: the objectId used to match it to a report, its type and its
 * integer score. It crosses a Parcel as two strings and then one int, read back in the same order.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Questionnaire result merged into a report by objectId; type names the questionnaire\n(see ReportHelper.getQuesType) and score is its total.
 */
public class QuestionnairesEntity implements Parcelable {
    private String objectId;
    private String type;
    /**
     * Primitive int: a result with no score reads as 0, the same as a real score of zero.
     */
    private int score;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
        dest.writeString(this.type);
        // The score is written last, after two strings; the constructor reads in that order, so
        // reordering either side would misread the values.
        dest.writeInt(this.score);
    }

    public QuestionnairesEntity() {
    }

    /**
     * Reads objectId, type, then score, mirroring writeToParcel exactly.
     */
    protected QuestionnairesEntity(Parcel in) {
        this.objectId = in.readString();
        this.type = in.readString();
        this.score = in.readInt();
    }

    /**
     * Creator Android uses to rebuild questionnaire results and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<QuestionnairesEntity> CREATOR = new Parcelable.Creator<QuestionnairesEntity>() {
        @Override
        public QuestionnairesEntity createFromParcel(Parcel source) {
            return new QuestionnairesEntity(source);
        }

        @Override
        public QuestionnairesEntity[] newArray(int size) {
            return new QuestionnairesEntity[size];
        }
    };
}
