/*
 * Fetches an accepting detail by id and keeps it for the screen: on success it stores the detail,
 * replaces the attachment list with the detail's verify attachments and passes the detail to the
 * view, and on failure it only shows a toast. getAttaches and getDetail expose this stored state,
 * which stays null or empty until the first successful reply.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.AcceptingDetailContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.AcceptingCommitModel;
import com.lanvatia.nflib.model.AcceptingDetailModel;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AcceptingDetailPresenter implements AcceptingDetailContract.Presenter {
    private static final String TAG = "c";

    private AcceptingDetailContract.View2 view;

    /**
     * The same list instance lives as long as the presenter; it is cleared and refilled but never
     * replaced, so a reference obtained from getAttaches stays current.
     */
    private List<AcceptingCommitModel.DicImgItem> attaches;

    private AcceptingDetailModel detail;

    public AcceptingDetailPresenter(AcceptingDetailContract.View2 view) {
        this.view = view;
        this.attaches = new ArrayList<>();
    }

    public List<AcceptingCommitModel.DicImgItem> getAttaches() {
        return attaches;
    }

    public AcceptingDetailModel getDetail() {
        return detail;
    }

    @Override
    public void loadDetail(String context) {
        ApiClient.loadByIdHandler(context, new CachedGenericCallback<AcceptingDetailModel>() {
            @Override
            public void onResult(int errno, AcceptingDetailModel result, String errmsg, int tag) {
                if (errno == 0) {
                    detail = result;
                    attaches.clear();
                    // Missing verify data or a missing attachment list leaves the list empty
                    // instead of keeping the previous detail's items.
                    if (detail.verify != null && detail.verify.attaches != null) {
                        attaches.addAll(detail.verify.attaches);
                    }
                    view.showDetail(detail);
                } else {
                    ToastUtils.show(errmsg);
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
