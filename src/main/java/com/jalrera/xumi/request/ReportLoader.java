/*
 * Loads one page of a user's base reports and attaches type-specific details before delivering
 * them through the ResponseDispatcher. requestBaseReports fetches the list, and classifyReports
 * splits the report ids by type on an AsyncTask. Mengjia details are requested first when present,
 * and a DetailMergeThread merges each detail batch into the report objects, then continues with
 * questionnaire details or delivers. Every stage polls the EnquiryRequest's cancel flag; once it
 * is set, the stage cancels the HTTP requests and clears its references instead of delivering.
 * onResponse drops mengjia reports that received no detail.
 */
package com.jalrera.xumi.request;

import android.os.AsyncTask;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.response.BaseReportResponse;
import com.jalrera.xumi.bean.response.QuestionnairesResponse;
import com.jalrera.xumi.bean.response.ReportResponse;
import com.jalrera.xumi.bean.server.BaseReportEntity;
import com.jalrera.xumi.bean.server.MPlusReportEntity;
import com.jalrera.xumi.bean.server.QuestionnairesEntity;
import com.jalrera.xumi.common.listener.VolleyResponseCallback;
import com.jalrera.xumi.common.response.ResponseDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportLoader {

    private ResponseDispatcher delivery;
    private VolleyResponseCallback listener;
    private EnquiryRequest httpRequest;

    private HttpRequest baseReportRequest;
    private HttpRequest mengJiaRequest;
    private HttpRequest questionnairesRequest;
    /**
     * Only one merge is tracked at a time. Starting a new one flags the previous thread cancelled,
     * so it stops at its next loop check.
     */
    private DetailMergeThread mergeThread;

    private int pageNumber;
    private String userId;

    public ReportLoader(EnquiryRequest httpRequest, int pageNumber, String userId, ResponseDispatcher delivery,
                        VolleyResponseCallback listener) {
        this.pageNumber = pageNumber;
        this.userId = userId;
        this.listener = listener;
        this.delivery = delivery;
        this.httpRequest = httpRequest;
    }

    /**
     * Entry point, called from BaseReportsThread. A previous base-report request from this loader
     * is marked cancelled first.
     */
    public void requestBaseReports() {
        if (baseReportRequest != null) {
            baseReportRequest.setCanceled(true);
        }
        baseReportRequest = HttpApiImpl.get().baseReports(userId, pageNumber, new HttpCallback.Listener() {

            @Override public void onSuccess(HttpResponse response) {
                if (httpRequest.isCancel()) {
                    cancelAllRequest();
                } else {
                    BaseReportResponse baseReportResponse = (BaseReportResponse) response;
                    List<BaseReportEntity> baseReportEntities = baseReportResponse.getResults();
                    // A null or empty page is delivered as a response with null results.
                    if (baseReportEntities == null || baseReportEntities.size() == 0) {
                        onResponse(null);
                    } else {
                        classifyReports(baseReportEntities);
                    }
                }
            }

            @Override public void onError(VolleyError volleyError) {
                onResponseError(volleyError);
            }
        });
    }

    /**
     * Classification runs in AsyncTask's doInBackground, so the detail requests that follow are
     * issued from that background thread.
     */
    private void classifyReports(final List<BaseReportEntity> reports) {
        new AsyncTask<Void, Void, Void>() {

            @Override protected Void doInBackground(Void... params) {
                List<String> mengJiaReportIds = new ArrayList<>(),
                        questionnaireReportIds = new ArrayList<>();
                for (int i = 0; i < reports.size(); i++) {
                    BaseReportEntity baseReportEntity = reports.get(i);
                    if ("mengjia".equalsIgnoreCase(baseReportEntity.getType())) {
                        mengJiaReportIds.add(baseReportEntity.getReportId());
                    } else if ("questionnaires".equalsIgnoreCase(baseReportEntity.getType())) {
                        questionnaireReportIds.add(baseReportEntity.getReportId());
                    }
                }
                // A page with neither mengjia nor questionnaires reports delivers null results
                // rather than the reports themselves; for example, 4 reports of another type give
                // null.
                if (mengJiaReportIds.size() == 0 && questionnaireReportIds.size() == 0) {
                    onResponse(null);
                } else {
                    loadDetailsByType(reports, mengJiaReportIds, questionnaireReportIds);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Goes straight to questionnaires when there are no mengjia ids. Otherwise mengjia details
     * load first, and questionnaireReportIds travel inside the merge thread for the following
     * step.
     */
    private void loadDetailsByType(final List<BaseReportEntity> reports,
                                   final List<String> mengJiaReportIds,
                                   final List<String> questionnaireReportIds) {
        if (httpRequest.isCancel()) {
            cancelAllRequest();
        } else {
            if (mengJiaReportIds.size() == 0) {
                loadQuestionnaireDetails(reports, questionnaireReportIds);
            } else {
                if (mengJiaRequest != null) {
                    mengJiaRequest.setCanceled(true);
                }
                mengJiaRequest = HttpApiImpl.get().getMengJiaCheckDetails(mengJiaReportIds, new HttpCallback.Listener() {
                    @Override public void onSuccess(HttpResponse response) {
                        if (httpRequest.isCancel()) {
                            cancelAllRequest();
                        } else {
                            if (mergeThread != null) {
                                mergeThread.setCancel();
                            }
                            mergeThread = new DetailMergeThread("mengjia", ((ReportResponse) response).getResults(), reports, questionnaireReportIds);
                            mergeThread.start();
                        }
                    }

                    @Override public void onError(VolleyError volleyError) {
                        onResponseError(volleyError);
                    }
                });
            }
        }
    }

    /**
     * Called directly and also from the end of a mengjia merge; in the second case, the merge
     * thread created here replaces the finished one.
     */
    private void loadQuestionnaireDetails(final List<BaseReportEntity> reports, List<String> questionnaireReportIds) {
        if (httpRequest.isCancel()) {
            cancelAllRequest();
        } else {
            if (questionnairesRequest != null) {
                questionnairesRequest.setCanceled(true);
            }
            questionnairesRequest = HttpApiImpl.get().getQuestionnairesCheckDetails(questionnaireReportIds, new HttpCallback.Listener() {
                @Override public void onSuccess(HttpResponse response) {
                    if (httpRequest.isCancel()) {
                        cancelAllRequest();
                    } else {
                        if (mergeThread != null) {
                            mergeThread.setCancel();
                        }
                        mergeThread = new DetailMergeThread("questionnaires", ((QuestionnairesResponse) response).getResults(), reports);
                        mergeThread.start();
                    }
                }

                @Override public void onError(VolleyError volleyError) {
                    onResponseError(volleyError);
                }
            });
        }
    }

    /**
     * Errors that arrive after cancellation are not delivered; they trigger cancelAllRequest
     * instead.
     */
    public void onResponseError(VolleyError volleyError) {
        if (httpRequest.isCancel()) {
            cancelAllRequest();
        } else {
            delivery.onResponseError(listener, volleyError);
        }
    }

    public void onResponse(List<BaseReportEntity> baseReportEntities) {
        if (httpRequest.isCancel()) {
            cancelAllRequest();
        } else {
            // Mengjia reports that got no detail are removed from the list in place, and other
            // types are kept. For example, mengjia A with a detail, mengjia B without one and
            // questionnaire C deliver A and C.
            if (baseReportEntities != null && baseReportEntities.size() > 0) {
                for (Iterator<BaseReportEntity> iterator = baseReportEntities.iterator(); iterator.hasNext();) {
                    BaseReportEntity reportEntity = iterator.next();
                    if ("mengjia".equalsIgnoreCase(reportEntity.getType())) {
                        if (reportEntity.getReportEntity() == null) {
                            iterator.remove();
                        }
                    }
                }
            }
            BaseReportResponse baseReportResponse = new BaseReportResponse();
            baseReportResponse.setResults(baseReportEntities);
            delivery.onResponse(listener, baseReportResponse);
        }
    }

    /**
     * Marks the three HTTP requests cancelled and drops the listener, dispatcher and request.
     */
    public void cancelAllRequest() {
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
    }

    /**
     * Merges one batch of details into the shared reports list on its own thread, then either
     * delivers or chains into questionnaire loading.
     */
    private class DetailMergeThread extends Thread {

        private List<?> details;
        private List<BaseReportEntity> reports;
        /**
         * Questionnaire ids still to load after a mengjia merge; null for a questionnaire merge.
         */
        private List<String> reportIds;
        private String type;
        private boolean cancelled;

        public DetailMergeThread(String type, List<?> dataList, List<BaseReportEntity> reports) {
            this(type, dataList, reports, null);
        }

        public DetailMergeThread(String type, List<?> dataList,
                                 List<BaseReportEntity> reports, List<String> reportIds) {
            this.type = type;
            this.details = dataList;
            this.reports = reports;
            this.reportIds = reportIds;
        }

        @Override public void run() {
            super.run();
            // A null detail list is delivered as an error with a null VolleyError.
            if (details != null) {
                // Each detail goes to the first report whose reportId equals the detail's
                // objectId, compared case-sensitively, and the search then stops. So "A1" does not
                // match "a1" here, unlike in CheckHistoryLoader.
                for (Object object : details) {
                    for (BaseReportEntity reportEntity : reports) {
                        if (cancelled) {
                            return;
                        }
                        // type selects the cast: any type other than "questionnaires" is treated
                        // as a mengjia detail.
                        if ("questionnaires".equals(type)) {
                            QuestionnairesEntity entity = (QuestionnairesEntity) object;
                            if (reportEntity.getReportId().equals(entity.getObjectId())) {
                                reportEntity.setQuestionnairesEntity(entity);
                                break;
                            }
                        } else {
                            MPlusReportEntity entity = (MPlusReportEntity) object;
                            if (reportEntity.getReportId().equals(entity.getObjectId())) {
                                reportEntity.setReportEntity(entity);
                                break;
                            }
                        }
                    }
                    // Checked again after each detail, so a cancelled merge delivers nothing.
                    if (cancelled) {
                        return;
                    }
                }
                if ("questionnaires".equals(type)) {
                    onResponse(reports);
                } else {
                    // With no questionnaire ids pending, the merged reports are delivered.
                    // Otherwise the chain continues, and delivery happens after the questionnaire
                    // merge.
                    if (reportIds == null || reportIds.size() == 0) {
                        onResponse(reports);
                    } else {
                        loadQuestionnaireDetails(reports, reportIds);
                    }
                }
            } else {
                onResponseError(null);
            }
        }

        public void setCancel() {
            cancelled = true;
        }
    }
}
