/*
 * Carries the record detail screen's requests to PovertyApi and pushes the results back to
 * RecordDetailsActivity. It handles the record, whether the current user has praised it, adding
 * and cancelling that praise, and the paged praise and remark lists. checkPraiseState and
 * addPraise both store the id that cancelPraise deletes, and cancelPraise clears it on success.
 * Each paging cursor moves to the lastid of the latest result and is sent with the next request.
 * Only loadRecordDetail and addPraise show a toast for a non-zero code; the other calls ignore it.
 */
package com.lanvatia.poverty.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.contract.RecordContract;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.poverty.model.RemarkListBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.activity.RecordDetailsActivity;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Presenter for one record's detail screen. praiseId holds the id of the current user's own
 * praise, so it can be cancelled later. lastId and remarkLastId are the paging cursors for the
 * praise and remark lists.
 */
public class RecordDetailsPresenter implements RecordContract.Presenter {
    Context context;
    RecordDetailsActivity view;
    /**
     * Empty means no praise id is known, which makes cancelPraise return without a request.
     */
    String praiseId = "";
    /**
     * Paging cursor of loadPraises. A null result resets it to "0".
     */
    private String lastId = "0";
    /**
     * Paging cursor of loadRemarks. A null result resets it to "0".
     */
    private String remarkLastId = "0";

    public RecordDetailsPresenter(RecordDetailsActivity view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void load() {

    }


    @Override
    public void loadRecordDetail(String id) {
        view.showLoadingDialog();
        PovertyApi.fetchPovertyDetail(id, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int seq) {
                // The dialog is dismissed first, whatever the result code.
                view.dismissLoadingDialog();
                if (code == 0) {
                    // A missing "record" key shows a generic error toast; a null record or a null
                    // conversion result shows nothing.
                    if (result.containsKey("record")) {
                        JSONObject jsonObject = result.getJSONObject("record");
                        if (jsonObject != null) {
                            PovertyRecordInfo.ListBean recordBean = jsonObject.toJavaObject(PovertyRecordInfo.ListBean.class);
                            if (recordBean != null) {
                                view.showRecord(recordBean);
                            }
                        }
                    } else {
                        ToastUtils2.showToast("数据出错");
                    }
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }

    @Override
    public void checkPraiseState(String id) {
        // With an empty user id the check is skipped, and the like state stays as the screen set
        // it.
        if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
            return;
        }
        PovertyApi.fetchPovertyExtra(id, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int seq) {
                if (code == 0) {
                    // Only the praised case updates the view; if ispraise is absent or not 1, the
                    // view and praiseId are left as they were.
                    if (result.containsKey("ispraise") && result.getInteger("ispraise") == 1) {
                        // 已赞
                        view.updateLikeState(true, false);
                        if (result.containsKey("id")) {
                            praiseId = result.getString("id");
                        }

                    }
                }
            }
        });
    }


    /**
     * 点赞
     */
    @Override
    public void addPraise(String id) {
        // The praise is sent through the remark endpoint with the record id; the id of the created
        // remark is what cancelPraise deletes later.
        PovertyApi.submitPovertyRemark("", "0", id, "", (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int seq) {
                if (code == 0) {
                    if (result.containsKey("remark")) {
                        JSONObject remarkObject = result.getJSONObject("remark");
                        if (remarkObject != null) {
                            if (remarkObject.containsKey("id")) {
                                // If the response has no remark id, praiseId keeps its earlier
                                // value.
                                praiseId = remarkObject.getString("id");
                            }
                        }
                    }
                    if (view != null) {
                        view.updateLikeState(true, false);
                    }
                    // A local praise entry is built from the session's user data and the stored
                    // praiseId, so the list can show the new praise without reloading.
                    PraiseBean.ListBean praiseBean = new PraiseBean.ListBean();
                    praiseBean.circleid = id;
                    praiseBean.useravatar = UserSession.getHeadImg();
                    praiseBean.usernick = UserSession.getNickname();
                    praiseBean.id = praiseId;
                    praiseBean.userid = UserSession.getUserId();
                    if (view != null) {
                        view.addPraise(praiseBean);
                    }
                } else {
                    ToastUtils2.showToast(msg);
                }
            }
        });
    }


    //取消点赞
    @Override
    public void cancelPraise(String id) {
        // Cancelling needs an id stored earlier by checkPraiseState or addPraise.
        if (CommonUtils.isEmptyValue(praiseId)) {
            return;
        }
        PovertyApi.deletePovertyRemark(praiseId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int seq) {
                if (code == 0) {
                    // Clearing praiseId makes a second cancel do nothing until a new id is stored.
                    praiseId = "";//重置
                    // 取消赞
                    view.updateLikeState(false, false);
                    view.removeMyPraise();
                }
            }
        });
    }

    /**
     * 获点赞的人
     *
     * @param circleid
     */
    @Override
    public void loadPraises(String circleid) {
        // The current lastId is sent, so repeated calls move forward page by page; each page is
        // passed to the view as it arrives.
        PovertyApi.fetchCircleRecords(circleid, lastId, new CachedGenericCallback<PraiseBean>() {
            @Override
            public void onResult(int code, PraiseBean result, String msg, int seq) {
                if (code == 0) {
                    // Exceptions thrown while updating the view are printed, not passed on.
                    try {
                        if (result == null) {
                            lastId = "0";
                        } else {
                            lastId = result.lastid;
                            view.showPraises(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    @Override
    public void loadRemarks(String id) {
        // Works like loadPraises but with its own cursor, so paging one list does not move the
        // other.
        PovertyApi.fetchCircleDynamics(id, remarkLastId, new CachedGenericCallback<RemarkListBean>() {

            @Override
            public void onResult(int code, RemarkListBean result, String msg, int seq) {
                if (code == 0) {
                    try {
                        if (result == null) {
                            remarkLastId = "0";
                        } else {
                            remarkLastId = result.lastid;
                            view.showRemarks(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void release() {

    }
}
