/*
 * Loads one page of a user's check history and fills each entry with report details through a
 * chain of up to four HTTP calls: history, base reports, mengjia details and questionnaire
 * details. Each stage starts the next from its success callback. Every later stage mutates the
 * shared checkHistories list in place before the list is delivered through the ResponseDispatcher.
 * Each success callback first polls the owning EnquiryRequest's cancel flag; if it is set, the
 * callback cancels the stage requests instead of continuing. Errors and null result lists end the
 * chain through onResponseError.
 */
package com.jalrera.xumi.request;

import android.text.TextUtils;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.response.BaseReportResponse;
import com.jalrera.xumi.bean.response.EnquiryRecordsResponse;
import com.jalrera.xumi.bean.response.QuestionnairesResponse;
import com.jalrera.xumi.bean.response.ReportResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.CheckHistoryEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.bean.server.QuestionnairesEntity;
import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.common.response.ResponseDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CheckHistoryLoader {

    private ResponseDispatcher delivery;
    private VolleyResponseCallback listener;
    private EnquiryRequest httpRequest;
    /**
     * Holds the history entries of the current page. The first stage sets it, later stages enrich
     * its entries, and it is the list finally delivered; cancelAllRequest clears it.
     */
    private List<CheckHistoryEntity> checkHistories;

    /**
     * Each stage keeps its in-flight request so that restarting that stage, or cancelling the
     * whole chain, can mark the request cancelled.
     */
    private HttpRequest historyRequest;
    private HttpRequest baseReportRequest;
    private HttpRequest mengJiaRequest;
    private HttpRequest questionnairesRequest;
    private int pageNumber;
    private String userId;

    public CheckHistoryLoader(int pageNumber,
                              String userId,
                              VolleyResponseCallback listener,
                              ResponseDispatcher delivery,
                              EnquiryRequest httpRequest) {
        this.pageNumber = pageNumber;
        this.userId = userId;
        this.listener = listener;
        this.delivery = delivery;
        this.httpRequest = httpRequest;
    }

    /**
     * Entry point, called from CheckHistoryThread's run(). Any earlier history request from this
     * loader is marked cancelled before the new one is issued.
     */
    public void reportCheckHistory() {
        if (historyRequest != null) {
            historyRequest.setCanceled(true);
        }
        historyRequest = HttpApiImpl.get().reportCheckHistory(userId, pageNumber, new HttpCallback.Listener() {
            @Override public void onSuccess(HttpResponse response) {
                // The cancel flag is read only when a response arrives, so setCancel(true) takes
                // effect at the next stage boundary.
                if (httpRequest.isCancel()) {
                    cancelAllRequest();
                } else {
                    EnquiryRecordsResponse baseReportResponse = (EnquiryRecordsResponse) response;
                    List<CheckHistoryEntity> historyEntities = baseReportResponse.getResults();
                    // A null or empty page is delivered as a response whose result list is null,
                    // not as an error.
                    if (historyEntities == null || historyEntities.size() == 0) {
                        onResponse(null);
                    } else {
                        checkHistories = historyEntities;
                        // The ids keep the order of the history entries and are not deduplicated.
                        List<String> reportIds = new ArrayList<>();
                        for (CheckHistoryEntity historyEntity: historyEntities) {
                            reportIds.add(historyEntity.getReportId());
                        }
                        loadBaseReports(reportIds);
                    }
                }
            }

            @Override public void onError(VolleyError volleyError) {
                onResponseError(volleyError);
            }
        });
    }

    private void loadBaseReports(List<String> reportIds) {
        if (baseReportRequest != null) {
            baseReportRequest.setCanceled(true);
        }
        baseReportRequest = HttpApiImpl.get().getBaseReportById(reportIds, new HttpCallback.Listener() {
            @Override public void onSuccess(HttpResponse response) {
                if (httpRequest.isCancel()) {
                    cancelAllRequest();
                } else {
                    BaseReportResponse baseReportResponse = (BaseReportResponse) response;
                    List<BaseReportEntity> reports = baseReportResponse.getResults();
                    // A null report list is dispatched as an error with a null VolleyError.
                    if (reports != null) {
                        // Each history entry takes the first base report whose objectId equals its
                        // reportId ignoring case, so "A1" matches "a1". Entries with no match keep
                        // no base report, and dispatchDetails skips them.
                        for (CheckHistoryEntity checkHistory: checkHistories) {
                            for (BaseReportEntity report: reports) {
                                if (report.getObjectId().equalsIgnoreCase(checkHistory.getReportId())) {
                                    checkHistory.setBaseReportEntity(report);
                                    break;
                                }
                            }
                        }
                        dispatchDetails();
                    } else {
                        onResponseError(null);
                    }
                }

            }

            @Override public void onError(VolleyError volleyError) {
                onResponseError(volleyError);
            }
        });
    }

    /**
     * Groups detail ids by the base report's type, compared ignoring case, and picks the next
     * stage. The id collected is the base report's reportId, not the history's. With 2 mengjia
     * entries and 1 questionnaires entry, mengjia details load first and the questionnaire id is
     * carried into that stage.
     */
    private void dispatchDetails() {
        List<String> mengJiaIds = new ArrayList<>(), questionnaireIds = new ArrayList<>();
        for (int i = 0; i < checkHistories.size(); i++) {
            BaseReportEntity baseReportEntity = checkHistories.get(i).getBaseReportEntity();
            if (baseReportEntity == null) {
                continue;
            }
            if ("mengjia".equalsIgnoreCase(baseReportEntity.getType())) {
                mengJiaIds.add(baseReportEntity.getReportId());
            } else if ("questionnaires".equalsIgnoreCase(baseReportEntity.getType())) {
                questionnaireIds.add(baseReportEntity.getReportId());
            }
        }
        // If neither type is present, the history list is delivered as it is. For example, 3
        // entries of some other type, or whose reports are gone, are still listed.
        if (mengJiaIds.size() == 0 && questionnaireIds.size() == 0) {
            onResponse(checkHistories);
        } else if (mengJiaIds.size() == 0) {
            loadQuestionnairesDetails(questionnaireIds);
        } else {
            loadMengJiaDetails(mengJiaIds, questionnaireIds);
        }
    }

    /**
     * Passes questionnaireIds along so that, when both types exist, questionnaire details load
     * only after mengjia details succeed.
     */
    private void loadMengJiaDetails(List<String> mengJiaIds, final List<String> questionnaireIds) {
        if (mengJiaRequest != null) {
            mengJiaRequest.setCanceled(true);
        }
        mengJiaRequest = HttpApiImpl.get().getMengJiaCheckDetails(mengJiaIds, new HttpCallback.Listener() {
            @Override public void onSuccess(HttpResponse response) {
                if (httpRequest.isCancel()) {
                    cancelAllRequest();
                } else {
                    ReportResponse reportResponse = (ReportResponse) response;
                    List<MPlusReportEntity> mPlusReportEntities = reportResponse.getResults();
                    // A null result list is dispatched as an error with a null VolleyError.
                    if (mPlusReportEntities != null) {
                        // There is no break here: every detail whose objectId matches the base
                        // report's reportId (ignoring case) is assigned in turn. With duplicate
                        // ids, the last match in the list stays attached.
                        for (CheckHistoryEntity checkHistory: checkHistories) {
                            for (MPlusReportEntity entity: mPlusReportEntities) {
                                if (checkHistory.getBaseReportEntity() != null && entity.getObjectId() != null
                                        && entity.getObjectId().equalsIgnoreCase(checkHistory.getBaseReportEntity().getReportId())) {
                                    checkHistory.getBaseReportEntity().setReportEntity(entity);
                                }
                            }
                        }
                        if (questionnaireIds.size() == 0) {
                            onResponse(checkHistories);
                        } else {
                            loadQuestionnairesDetails(questionnaireIds);
                        }
                    } else {
                        onResponseError(null);
                    }
                }

            }

            @Override public void onError(VolleyError volleyError) {
                onResponseError(volleyError);
            }
        });
    }

    /**
     * Last stage of the chain: on success the history list is delivered, whatever matched.
     */
    private void loadQuestionnairesDetails(List<String> questionnaireIds) {
        if (questionnairesRequest != null) {
            questionnairesRequest.setCanceled(true);
        }
        questionnairesRequest = HttpApiImpl.get().getQuestionnairesCheckDetails(questionnaireIds, new HttpCallback.Listener() {
            @Override public void onSuccess(HttpResponse response) {
                if (httpRequest.isCancel()) {
                    cancelAllRequest();
                } else {
                    QuestionnairesResponse questionnairesResponse = (QuestionnairesResponse) response;
                    List<QuestionnairesEntity> questionnairesEntities = questionnairesResponse.getResults();
                    // A null list is reported as an error with a null VolleyError, as in the
                    // earlier stages.
                    if (questionnairesEntities == null) {
                        onResponseError(null);
                    } else {
                        for (CheckHistoryEntity checkHistory: checkHistories) {
                            for (QuestionnairesEntity entity: questionnairesEntities) {
                                // Unlike the mengjia stage, details with an empty objectId are
                                // skipped and the first match ends the inner loop, so each base
                                // report receives one questionnaire.
                                if (checkHistory.getBaseReportEntity() != null && !TextUtils.isEmpty(entity.getObjectId()) &&
                                        entity.getObjectId().equalsIgnoreCase(checkHistory.getBaseReportEntity().getReportId())) {
                                    checkHistory.getBaseReportEntity().setQuestionnairesEntity(entity);
                                    break;
                                }
                            }
                        }
                        onResponse(checkHistories);
                    }
                }
            }

            @Override public void onError(VolleyError volleyError) {
                onResponseError(volleyError);
            }
        });
    }

    /**
     * Delivery is skipped once cancelAllRequest has cleared the listener.
     */
    public void onResponseError(VolleyError volleyError) {
        if (listener != null) {
            delivery.onResponseError(listener, volleyError);
        }
    }

    /**
     * Wraps the list, which may be null, into a fresh EnquiryRecordsResponse.
     */
    public void onResponse(List<CheckHistoryEntity> checkHistoryEntities) {
        EnquiryRecordsResponse enquiryRecordsResponse = new EnquiryRecordsResponse();
        enquiryRecordsResponse.setResults(checkHistoryEntities);
        delivery.onResponse(listener, enquiryRecordsResponse);
    }

    /**
     * Marks every stage request cancelled and drops the listener, dispatcher, request and history
     * list, so a later onResponseError delivers nothing.
     */
    public void cancelAllRequest() {
        if (historyRequest != null) {
            historyRequest.setCanceled(true);
        }
        if (baseReportRequest != null) {
            baseReportRequest.setCanceled(true);
        }
        if (mengJiaRequest != null) {
            mengJiaRequest.setCanceled(true);
        }
        if (questionnairesRequest != null) {
            questionnairesRequest.setCanceled(true);
        }
        listener = null;
        delivery = null;
        httpRequest = null;
        checkHistories = null;
    }
}
