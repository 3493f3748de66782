/*
 * Renders each service group as one row holding a titled WorkGridView of that group's entries.
 * getView reuses or creates the grid view, fills it with the group's list and installs a click
 * handler that routes by the entry's itemscode. A scan entry is handed to an optional listener set
 * by the host, the asset-resource entry opens a web page built from the user's session data, and
 * everything else goes through ItemRouter. The listener is read only when a tap happens, so it may
 * be registered after the adapter is attached.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.widget.WorkGridView;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupAdapter extends BaseAdapter {
    /**
     * Each element becomes one row, with its name as the title and its list as the grid contents.
     */
    private List<DiscoverMoreServiceBean> services;
    private Activity activity;
    /**
     * Stays null until setScanClickListener is called; taps on the scan entry are ignored while it
     * is null.
     */
    private ScanClickListener listener;

    public ServiceGroupAdapter(Activity activity, List<DiscoverMoreServiceBean> services) {
        this.services = services;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are built in code rather than inflated, so every recycled view is a WorkGridView and
     * the casts below hold.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            WorkGridView workGridView = new WorkGridView(activity);
            view = workGridView;
        }

        final DiscoverMoreServiceBean service = services.get(position);
        // A null or empty list is replaced by an empty one, so a recycled grid does not keep the
        // previous group's entries.
        if (null != service.list && service.list.size() > 0) {
            ((WorkGridView)view).setGridData(service.list);
        }else{
            ((WorkGridView)view).setGridData(new ArrayList<BaseTitleGridBean>());
        }

        ((WorkGridView) view).setTitleText(service.name);

        ((WorkGridView) view).setGridOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps beyond the group's list are dropped.
                if (position >= service.list.size()) {
                    return;
                }
                final BaseTitleGridBean baseTitleGridBean = service.list.get(position);
                if ("saoyisao".equals(baseTitleGridBean.itemscode)) {
                    if (null != listener) {
                        listener.onScanClick();
                    }
                } else if ("zichanziyuan".equals(baseTitleGridBean.itemscode)) {
                    // Builds the asset list URL from the session's area id and address with "1"
                    // and the entry title, then appends "&isHomepage=1".
                    RouteNavigator.openWeb(VillageUrls.getAssetListUrl(UserSession.getAreaId(),UserSession.getAddress(),"1",baseTitleGridBean.TitleName)+"&isHomepage=1","");
                } else {
                    ItemRouter.dispatchGridItem(activity, baseTitleGridBean);
                }
            }
        });
        return view;
    }

    public interface ScanClickListener {
        void onScanClick();
    }

    public void setScanClickListener(ScanClickListener listener) {
        this.listener = listener;
    }
}
