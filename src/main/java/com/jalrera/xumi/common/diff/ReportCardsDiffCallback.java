/*
 * Supplies DiffUtil with a comparison of two report-card lists: items match when their object ids
 * are equal, and matched items keep their content when their report ids are equal. A null list
 * counts as empty. An entity that is null or lacks an object id never matches, so DiffUtil treats
 * it as removed from one list and inserted into the other.
 */
package com.jalrera.xumi.common.diff;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.utils.Logger;

import java.util.List;
import java.util.Locale;

public class ReportCardsDiffCallback extends DiffUtil.Callback {
    /**
     * Both lists are stored as given, so they must not change while DiffUtil is calculating the
     * diff.
     */
    private List<BaseReportEntity> oldList;
    private List<BaseReportEntity> newList;

    public ReportCardsDiffCallback(List<BaseReportEntity> oldList, List<BaseReportEntity> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // An out-of-range position makes the method return false instead of throwing.
        boolean result = oldItemPosition < oldList.size()
                && newItemPosition < newList.size();
        if (result) {
            BaseReportEntity oldEntity = oldList.get(oldItemPosition);
            BaseReportEntity newEntity = newList.get(newItemPosition);
            if (areEntitiesValid(oldEntity, newEntity)) {
                // Both object ids are non-empty here, so an empty id never counts as a match.
                return TextUtils.equals(oldEntity.getObjectId(), newEntity.getObjectId());
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean result = oldItemPosition < oldList.size()
                && newItemPosition < newList.size();
        if (result) {
            BaseReportEntity oldEntity = oldList.get(oldItemPosition);
            BaseReportEntity newEntity = newList.get(newItemPosition);
            if (areEntitiesValid(oldEntity, newEntity)) {
                Logger.debug("ReportCardsCallback", String.format(Locale.getDefault(),
                        "areContentsTheSame oldItemPosition is %d, newItemPosition is %d, oldEntity reportId is %s, newEntity reportId is %s",
                        oldItemPosition, newItemPosition, oldEntity.getReportId(), newEntity.getReportId()));
                // A matching object id with a different report id, such as "r1" versus "r2", makes
                // DiffUtil report that row as changed.
                return oldEntity.getReportId().equals(newEntity.getReportId());
            }
        }
        return false;
    }

    /**
     * 判定想要进行比较的两个实体对象是否有效
     * （主要判断是否拥有ObjectId属性，因为，最终是根据ObjectId属性进行比较的。）
     */
    private boolean areEntitiesValid(BaseReportEntity oldEntity, BaseReportEntity newEntity) {
        return oldEntity != null && TextUtils.isEmpty(oldEntity.getObjectId()) == false
                && newEntity != null && TextUtils.isEmpty(newEntity.getObjectId()) == false;
    }
}
