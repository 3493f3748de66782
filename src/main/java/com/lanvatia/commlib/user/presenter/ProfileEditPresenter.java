/*
 * Loads the parts of a user profile screen, each through its own asynchronous request, and pushes
 * each result to the View2 as it arrives: profile fields, follow and fan counts, activity score,
 * follow state, job labels, verification status and party status. Because the requests are
 * independent, their results can reach the view in any order. loadUserInfo stores the mobile
 * number it receives and chains into loadJobs when that number is non-empty. follow and unfollow
 * change the shown fan count by 1 or -1 and the follow state only after the server reports
 * success, then post a FocusEvent through EventBusUtils.
 */
package com.lanvatia.commlib.user.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.authentication.helper.AuthenApi;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.contract.ProfileEditContract;
import com.lanvatia.commlib.user.model.FocusEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class ProfileEditPresenter implements ProfileEditContract.Presenter {
    /**
     * Every result goes here; it is set only in the constructor.
     */
    private ProfileEditContract.View2 view;

    public ProfileEditPresenter(ProfileEditContract.View2 view) {
        this.view = view;
    }

    /**
     * Null until a successful loadUserInfo response arrives; getMobile returns whatever was stored
     * last.
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    @Override
    public void loadUserInfo(String userId) {
        UserApi.loadEntryById(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {
                if (errCode == 0) {
                    try {
                        // All fields come from the nested result object. A missing result throws,
                        // and then nothing is shown and loadJobs is not called.
                        String nickName = jo.getJSONObject("result").getString("nickname");
                        String address = jo.getJSONObject("result").getString("address");
                        String headImg = jo.getJSONObject("result").getString("headimg");
                        mobile = jo.getJSONObject("result").getString("mobile");
                        String occupation = jo.getJSONObject("result").getString("work");
                        if (null != view)
                            view.showUserInfo(nickName, address, headImg, occupation, mobile);
                        // Job labels are looked up only when a mobile number came back.
                        if (!CommonUtils.isEmptyValue(mobile)) loadJobs(mobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadFocusCount(String userId) {
        // Only the total field is read; the first page of 10 rows itself is ignored.
        ApiClient.loadPagedData(userId, 1, 10, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {

                if (errCode == 0) {
                    if (null != view) {
                        int follow = jo.getIntValue("total");
                        view.showFocusCount(follow);
                    }
                } else {
                    // A nonzero errCode shows the server's message, and the count stays unchanged
                    // in the view.
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    @Override
    public void loadFansCount(String userId) {
        ApiClient.loadPagedDataByType(userId, 1, 10, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {

                if (errCode == 0) {
                    if (null != view) {
                        int follow = jo.getIntValue("total");
                        // Passes the loaded total with 0 as the second argument, while follow and
                        // unfollow pass 0 with 1 or -1.
                        view.showFansCount(follow, 0);
                    }
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    @Override
    public void loadScore(String userId) {
        UserApi.loadByCode(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {

                // An empty response object shows nothing; a present object without score shows 0,
                // because getIntValue falls back to 0.
                if (errCode == 0 && !jo.isEmpty() && null != view) {
                    int score = jo.getIntValue("score");
                    view.showActiveValue(score);
                }
            }
        });
    }



    @Override
    public void checkFollow(String beFocusId) {
        ApiClient.followUserMap(UserSession.getUserId(), beFocusId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {
                if (errCode == 0) {
                    // The isfollow string reaches the view unchanged; follow and unfollow use "1"
                    // and "0" for the same state.
                    String isFollow = jo.getString("isfollow");
                    if (null != view)
                        view.showFocusState(isFollow);
                }
            }
        });
    }

    @Override
    public void follow(String beFocusId) {
        ApiClient.followUser(beFocusId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {

                if (errCode == 0) {
                    if (null != view) {
                        // Passes 0 with 1, where loadFansCount passes the total with 0.
                        view.showFansCount(0, 1);
                        view.showFocusState("1");
                    }
                    EventBusUtils.post(new FocusEvent(1));
                } else {
                    ToastUtils.show(errMsg);
                    // On failure the state is set back to "0", so the control shows not following
                    // again.
                    if (null != view)
                        view.showFocusState("0");
                }
            }
        });
    }

    @Override
    public void unfollow(String beFocusId) {
        ApiClient.unfollowUser(beFocusId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {
                if (errCode == 0) {
                    if (null != view)
                        if (null != view) {
                            view.showFansCount(0, -1);
                            view.showFocusState("0");
                        }
                    // Posted on success even when view is null.
                    EventBusUtils.post(new FocusEvent(0));
                } else {
                    ToastUtils.show(errMsg);
                    if (null != view)
                        view.showFocusState("1");
                }
            }
        });
    }

    /**
     * Joins distinct non-empty job values from the user array into one comma-separated label. For
     * example, jobs A, B, A give "A,B". Distinctness is checked with contains on the joined
     * string, so a job that is a substring of an earlier one is skipped. No label is shown when no
     * job is found or when view is null.
     */
    @Override
    public void loadJobs(String mobile) {
        ApiClient.loadUserByMobile(null, mobile, new CachedStringCallback(false) {
            @Override
            public void onResponse(int errCode, JSONObject jsonObject, String errMsg, int cacheType) {
                if (errCode == 0) {
                    try {
                        String userInfoLists = jsonObject.getString("user");
                        String job = "";
                        if (view != null) {
                            List<MechanismBean> lists = JSONArray.parseArray(userInfoLists, MechanismBean.class);
                            int index = lists.size();
                            if (index > 0) {
                                for (int i = 0; i < index; i++) {
                                    MechanismBean userInfo = lists.get(i);
                                    if (!CommonUtils.isEmptyValue(userInfo.getJob())) {
                                        if (CommonUtils.isEmptyValue(job)) {
                                            job = userInfo.getJob();
                                        } else if (!job.contains(userInfo.getJob())) {
                                            job = job + "," + userInfo.getJob();
                                        }
                                    }
                                }
                                if (!CommonUtils.isEmptyValue(job)) {
                                    view.showLabel(job);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void loadVerifyStatus(String userId) {
        AuthenApi.loadVerifyStatus(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {
                if (errCode == 0) {
                    int status = 0;
                    // The status reaches the view only when the key is present; otherwise nothing
                    // is shown.
                    if (jo.containsKey("verifyStatus")) {
                        status = jo.getInteger("verifyStatus");
                        view.showAuthStatus(status);
                    }
                } else {
                    ToastUtils.show(errMsg);
                }
            }
        });
    }

    @Override
    public void loadPartyMember(String userId) {
        PartyApi.loadMemberList(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int errCode, JSONObject jo, String errMsg, int cacheType) {
                if (errCode == 0) {
                    try {
                        // The string returned by BaseApplication.getVerifyStatus must parse as an
                        // int; any exception is swallowed, and the party status is then not shown.
                        String verifyStatus = BaseApplication.getVerifyStatus(jo.getJSONObject("partyMember"));
                        view.showPartyStatus(Integer.parseInt(verifyStatus));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
