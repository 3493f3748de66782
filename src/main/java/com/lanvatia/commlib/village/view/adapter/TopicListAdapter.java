/*
 * Lists topics with two item delegates, one for plain topics and one for the menu. The menu
 * delegate is kept in a field so tab-change and click listeners can be passed to it after
 * construction.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.View;

import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

public class TopicListAdapter extends MultiItemTypeAdapter<TopicModel> {

    private TopicMenuDelegate menuDelegate;
    public TopicListAdapter(Context context, List<TopicModel> datas) {
        super(context,datas);
        addItemViewDelegate(new TopicItemDelegate());
        // Only the menu delegate is stored, because both setters forward to it.
        menuDelegate = new TopicMenuDelegate();
        addItemViewDelegate(menuDelegate);
    }

    public void setTabChangeListener(TopicMenuDelegate.TabChangeListener listener){
        menuDelegate.setTabListener(listener);
    }

    public void setItemClickListener(View.OnClickListener listener){
        menuDelegate.setItemClickListener(listener);
    }
}
