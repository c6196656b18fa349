/*
 * Holds one news item, with title, HTML body, cover file, publisher reference, click count,
 * category fields and timestamps as strings, and makes it Parcelable for passing between Android
 * components. writeToParcel writes the eleven fields in declaration order and the protected Parcel
 * constructor reads them back in that order, while CREATOR connects Android's unparceling to that
 * constructor. Setters store values as given with no checks.
 */
package com.jalrera.xumi.bean.server;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsEntity implements Parcelable {
    private String updatedAt;
    private ClassEntity publisher;
    private int clicks;
    private String objectId;
    private String htmlStr;
    private FileEntity cover;
    private String createdAt;
    private String title;
    private String categoryType;
    private int categorySort;
    private int big_categray;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public ClassEntity getPublisher() {
        return publisher;
    }

    public void setPublisher(ClassEntity publisher) {
        this.publisher = publisher;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getHtmlStr() {
        return htmlStr;
    }

    public void setHtmlStr(String htmlStr) {
        this.htmlStr = htmlStr;
    }

    public FileEntity getCover() {
        return cover;
    }

    public void setCover(FileEntity cover) {
        this.cover = cover;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategorySort() {
        return categorySort;
    }

    public void setCategorySort(int categorySort) {
        this.categorySort = categorySort;
    }

    public int getBig_categray() {
        return big_categray;
    }

    public void setBig_categray(int big_categray) {
        this.big_categray = big_categray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one, since a
        // parcel holds values by position only; inserting a field here without the matching read
        // makes every later read take the wrong value.
        dest.writeString(this.updatedAt);
        // publisher and cover are written with writeParcelable, which stores the class name ahead
        // of the object, so ClassEntity and FileEntity must implement Parcelable for this to
        // compile.
        dest.writeParcelable(this.publisher, flags);
        dest.writeInt(this.clicks);
        dest.writeString(this.objectId);
        dest.writeString(this.htmlStr);
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.createdAt);
        dest.writeString(this.title);
        dest.writeString(this.categoryType);
        dest.writeInt(this.categorySort);
        dest.writeInt(this.big_categray);
    }

    public NewsEntity() {
    }

    protected NewsEntity(Parcel in) {
        this.updatedAt = in.readString();
        // The class loader passed here must be able to load the class name recorded by
        // writeParcelable; the cover read below uses FileEntity's loader to match the type written
        // for it.
        this.publisher = in.readParcelable(ClassEntity.class.getClassLoader());
        this.clicks = in.readInt();
        this.objectId = in.readString();
        this.htmlStr = in.readString();
        this.cover = in.readParcelable(FileEntity.class.getClassLoader());
        this.createdAt = in.readString();
        this.title = in.readString();
        this.categoryType = in.readString();
        this.categorySort = in.readInt();
        this.big_categray = in.readInt();
    }

    /**
     * Android finds this through the public static CREATOR field; createFromParcel hands the
     * parcel to the protected constructor and newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<NewsEntity> CREATOR = new Parcelable.Creator<NewsEntity>() {
        @Override
        public NewsEntity createFromParcel(Parcel source) {
            return new NewsEntity(source);
        }

        @Override
        public NewsEntity[] newArray(int size) {
            return new NewsEntity[size];
        }
    };
}
