/*
 * Loads each part of a member's home page through a separate call whose callback writes straight
 * to the view. Only one ordering matters: loadBasicInfo needs the mobile number that only
 * loadUserInfo's reply supplies, and the mobile and basicInfoPending fields carry that link so the
 * label request fires after whichever of the two calls comes second. follow and unfollow also post
 * a FocusEvent, and failed count and follow requests show the server message as a toast.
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

/**
 * Presenter of a member's home page: profile, counts, follow state, verification and party
 * membership of the member shown. Each load is an independent request; replies are dropped once
 * the view is released.
 */
public class PersonalHomePresenter {

    /**
     * Every callback checks this for null before using it, but the field updates and events inside
     * the callbacks still happen when it is null.
     */
    private ProfileEditContract.View2 view;
    /**
     * Mobile number of the member shown, from the latest loadUserInfo reply. It is also the member's
     * chat id.
     */
    private String mobile;
    /**
     * Set when loadBasicInfo runs before the member's mobile number is known; the label is then
     * loaded as soon as loadUserInfo's reply brings the number.
     */
    private boolean basicInfoPending;

    public PersonalHomePresenter(ProfileEditContract.View2 view) {
        this.view = view;
    }

    /**
     * Chat id of the member shown (the mobile number), or null before loadUserInfo has answered.
     */
    public String getChatId() {
        // Stays null if the reply had no mobile key, and is overwritten by every later
        // loadUserInfo reply.
        return mobile;
    }

    /**
     * Name, address, avatar and work of the member; the mobile number goes to the view as the key
     * of the member's released items.
     */
    public void loadUserInfo(String userId) {
        UserApi.loadEntryById(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // Failed or empty replies are dropped without a toast, so the view keeps whatever
                // it showed before.
                if (code != 0 || data == null) {
                    return;
                }
                JSONObject user = data.getJSONObject("result");
                if (user == null) {
                    return;
                }
                // Stored before the view check, so getChatId and a pending label load still work
                // when there is no view.
                mobile = user.getString("mobile");
                if (view != null) {
                    view.showUserInfo(user.getString("nickname"), user.getString("address"),
                            user.getString("headimg"), user.getString("work"), mobile);
                }
                // Only a non-empty number clears the flag. For example, loadBasicInfo called first
                // sets the flag, and this reply then starts loadJobs exactly once; an empty number
                // leaves the flag set for a later reply.
                if (basicInfoPending && !CommonUtils.isEmptyValue(mobile)) {
                    basicInfoPending = false;
                    loadJobs(mobile);
                }
            }
        });
    }

    /**
     * The member's activity score.
     */
    public void loadActiveValue(String userId) {
        UserApi.loadByCode(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && view != null) {
                    // getIntValue returns 0 for a missing score, so a missing score is shown as 0.
                    view.showActiveValue(data.getIntValue("score"));
                }
            }
        });
    }

    /**
     * The member's label: the jobs of the member's organisation records, joined with commas. The
     * records are looked up by mobile number, so this waits for loadUserInfo's reply if needed.
     */
    public void loadBasicInfo(String userId) {
        // Two calls before the number arrives still cause only one label load, because the flag is
        // a boolean, not a count.
        if (CommonUtils.isEmptyValue(mobile)) {
            basicInfoPending = true;
        } else {
            loadJobs(mobile);
        }
    }

    private void loadJobs(String mobile) {
        // The parameter shadows the field, so the number used is the one passed in when the call
        // is made.
        ApiClient.loadUserByMobile(null, mobile, new CachedStringCallback(false) {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0 || data == null || view == null) {
                    return;
                }
                // Read as text and parsed below; an empty or missing value shows an empty label
                // instead of being parsed.
                String users = data.getString("user");
                if (CommonUtils.isEmptyValue(users)) {
                    view.showLabel("");
                    return;
                }
                // "教师", "村长", "教师" gives "教师,村长".
                String label = "";
                List<MechanismBean> records = JSONArray.parseArray(users, MechanismBean.class);
                for (MechanismBean record : records) {
                    String job = record.getJob();
                    // Records without a job add nothing; if no record has one, the label stays
                    // empty and an empty label is shown.
                    if (CommonUtils.isEmptyValue(job)) {
                        continue;
                    }
                    if (CommonUtils.isEmptyValue(label)) {
                        label = job;
                    } else if (!label.contains(job)) {
                        label = label + "," + job;
                    }
                }
                view.showLabel(label);
            }
        });
    }

    /**
     * How many members this member follows, and how many fans the member has.
     */
    public void loadFocusCount(String userId) {
        // Only "total" is read, so the first page of 10 is enough.
        ApiClient.loadPagedData(userId, 1, 10, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // A failed request shows the server message; a success without data shows nothing.
                if (code == 0) {
                    if (view != null && data != null) {
                        view.showFocusCount(data.getIntValue("total"));
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
        // Sent right away without waiting for the first request, so the two counts can arrive in
        // either order.
        ApiClient.loadPagedDataByType(userId, 1, 10, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    if (view != null && data != null) {
                        // Passes the total with a change of 0; follow and unfollow call the same
                        // method with 0 and a change of 1 or -1.
                        view.showFansCount(data.getIntValue("total"), 0);
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Whether the logged-in user follows this member: "0" no, "1" or "2" yes.
     */
    public void loadFocusState(String userId) {
        // The logged-in user comes first, then the member shown; follow and unfollow pass the two
        // ids the other way round.
        ApiClient.followUserMap(UserSession.getUserId(), userId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && view != null) {
                    String state = data.getString("isfollow");
                    // An empty or missing state leaves the button as it was.
                    if (!CommonUtils.isEmptyValue(state)) {
                        view.showFocusState(state);
                    }
                }
            }
        });
    }

    /**
     * The logged-in user follows this member. On success the fan count goes up by one.
     */
    public void follow(String userId) {
        ApiClient.followUser(userId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        // Adds one fan to the count on screen instead of reloading it.
                        view.showFansCount(0, 1);
                        view.showFocusState("1");
                    }
                    // Posted whether or not the view is still there, so other listeners learn the
                    // new follow state.
                    EventBusUtils.post(new FocusEvent(1));
                } else {
                    ToastUtils.show(msg);
                    // Puts the button back to the state before the attempt, and ends the loading
                    // dialog.
                    if (view != null) {
                        view.showFocusState("0");
                    }
                }
            }
        });
    }

    /**
     * The logged-in user stops following this member. On success the fan count goes down by one.
     */
    public void unfollow(String userId) {
        ApiClient.unfollowUser(userId, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    if (view != null) {
                        view.showFansCount(0, -1);
                        view.showFocusState("0");
                    }
                    // Posted even without a view, like the event in follow.
                    EventBusUtils.post(new FocusEvent(0));
                } else {
                    ToastUtils.show(msg);
                    if (view != null) {
                        view.showFocusState("1");
                    }
                }
            }
        });
    }

    /**
     * Real-name verification of the member: 1 when verified.
     */
    public void loadAuthStatus(String userId) {
        AuthenApi.loadAuthen(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // containsKey keeps a reply without verifyStatus from showing as 0, since
                // getIntValue would turn the missing value into 0.
                if (code == 0 && data != null && view != null && data.containsKey("verifyStatus")) {
                    view.showAuthStatus(data.getIntValue("verifyStatus"));
                }
            }
        });
    }

    /**
     * Party membership of the member: 1 when a verified party member.
     */
    public void loadPartyStatus(String userId) {
        PartyApi.loadMemberList(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code != 0 || data == null || view == null) {
                    return;
                }
                JSONObject member = data.getJSONObject("partyMember");
                // A reply without partyMember gives a null status, which parseInt rejects with
                // NumberFormatException, so the catch shows 0.
                String status = member == null ? null : BaseApplication.getVerifyStatus(member);
                try {
                    // A status of "1" shows 1; any non-numeric status falls into the catch and
                    // shows 0.
                    view.showPartyStatus(Integer.parseInt(status));
                } catch (NumberFormatException e) {
                    // No membership record, or one without a numeric status: not a member.
                    view.showPartyStatus(0);
                }
            }
        });
    }
}
