/*
 * Fetches the user's clock groups and passes the view the one whose id matches the given group id.
 * It also keeps the server time from the reply, available through getSystime. Every reply,
 * successful or not, is first reported to onGroupResult.
 */
package com.lanvatia.commlib.signclock.presenter;

import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;

public class ClockGroupPresenterImpl implements SignClockContract.ClockGroupPresenter {

    SignClockContract.ClockGroupView view;

    public String getSystime() {
        return systime;
    }

    /**
     * Empty until the first successful group reply, and overwritten on each later success.
     */
    private String systime = "";

    public ClockGroupPresenterImpl(SignClockContract.ClockGroupView view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadClockGroup(String userId, String groupId) {
        // With either id empty no request is made and the view gets no callback at all.
        if(CommonUtils.isEmptyValue(userId)||CommonUtils.isEmptyValue(groupId)){
            return;
        }
        SignClockApi.getGroupList(userId, new CachedGenericCallback<ClockGroup>() {
            @Override
            public void onResult(int errorCode, ClockGroup result, String errorMsg, int fromCache) {
                view.onGroupResult(errorCode, errorMsg);
                if (errorCode == 0) {
                    systime=result.systime;
                    if (result.list != null && result.list.size() > 0) {
                        for (ClockGroup.ListBean listBean : result.list) {
                            // Only the first matching group is shown. If none matches,
                            // showClockGroup is not called.
                            if (groupId.equals(listBean.groupId)) {
                                view.showClockGroup(listBean);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }
}
