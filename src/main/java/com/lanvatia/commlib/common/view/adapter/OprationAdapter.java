/*
 * Shows convenience entries as text buttons, each with its name and background resource, and on
 * tap dispatches on the entry's alias to a navigator or URL helper. extraData is an optional
 * Bundle set through setExtraData and read only by the "fabutoutiao" and "fabu" cases for a
 * parcelable "content" value. Several cases read stored area codes or party branch ids from
 * AppPrefs and UserSession when tapped rather than when bound, so they use the values current at
 * tap time. An empty alias, or one that is not listed, does nothing.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

/**
 * desc   :便民入口
 */

public class OprationAdapter extends RecyclerView.Adapter {
    private List<ConvenientOpration> items;

    private Context context;
    /**
     * Typed as Object but cast to Bundle in the two publish cases; any other type throws
     * ClassCastException there, and only the "fabu" case catches it.
     */
    private Object extraData;

    public OprationAdapter(Context context, List<ConvenientOpration> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Can be called before or after binding, because the click handlers read the field only when
     * tapped.
     */
    public void setExtraData(Object data) {
        this.extraData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convenient_opration, parent, false);
        return new ConvenientItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ConvenientItemViewHolder vh = (ConvenientItemViewHolder) holder;
        // Final so the listener keeps this entry; rebinding a recycled view replaces the listener
        // with one for the new entry.
        final ConvenientOpration item = items.get(position);
        vh.contentText.setText(item.name);
        // bg is a drawable resource id, not a color value.
        vh.contentText.setBackgroundResource(item.bg);
        vh.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the string switch, which would throw on a null alias.
                if(CommonUtils.isEmptyValue(item.alias)) return;
                switch (item.alias) {
                    case "gongzuohuibao":
                        // The cast requires the context given to the adapter to be an Activity.
                        VillageNavigator.openPutAssetSupportWithWebsite((Activity) context, "获取栏目", AppConfig.websiteUrl, "weijigongzuohuibao");
                        break;
                    case "lajiaowenda":
                        ItemRouter.openXiangZhiMain(context);
                        break;
                    case "weishengshishouye":
                        RouteNavigator.openWebPage(VillageUrls.getHealthIndexUrl(UserSession.getAreaCode()),"");
                        break;
                    case "fabutoutiao":
                    {
                        // Without a Bundle, or without a "content" entry in it, this case does
                        // nothing.
                        Bundle bundle = (Bundle) extraData;
                        if (null != bundle) {
                            EContenBean content = bundle.getParcelable("content");
                            if (null != content) {
                                NewsNavigator.openColumnSelect(context, content);
                            }
                        }
                    }
                    break;
                    case "fabu":
                    {
                        try {
                            Bundle bundle = (Bundle) extraData;
                            if (null != bundle) {
                                EContenBean content = bundle.getParcelable("content");
                                // Content with a channelalias goes straight to column selection.
                                // Otherwise channel selection opens with "1" and the content's
                                // author, or an empty author when there is no content. Example:
                                // content with an empty channelalias and author "A" leads to
                                // openChannelSelect(context, "1", "A").
                                if (null != content && !CommonUtils.isEmptyValue(content.channelalias)) {
                                    NewsNavigator.openColumnSelect(context, content);
                                } else {
                                    NewsNavigator.openChannelSelect(context, "1", null != content ? content.author : "");
                                }
                            } else {
                                NewsNavigator.openChannelSelect(context, "1", "");
                            }
                        } catch (Exception e){

                        }
                    }

                    break;
                    case "bangzhaogongzuo":
                        KnowAllNavigator.openFindJob(context, item.name);
                        break;
                    case "bangzhaoduixiang":
                        KnowAllNavigator.openFindPartner(context, item.name);
                        break;
                    case "bangzhaogongjiang":
                        KnowAllNavigator.openFindCraftsman(context, item.name);
                        break;
                    case "tianjiashangjia":
                        YellowPageNavigator.openAddMerchant(context, "", item.name);
                        break;
                    case "tongzhigonggao":
                        RouteNavigator.openPutCommunity(AppPrefs.getInstance().getCreativeString("manager_area_code", ""), item.name);
                        break;
                    case "jifenluru":
                        PartyNavigator.openScoreEntry(context);
                        break;
                    case "dangyuanrenzheng":
                        // Only the "android" app channel uses the route with the stored convenient
                        // area code; every other channel opens member certification directly.
                        if ("android".equals(BaseApplication.appChannel)) {
                            RouteNavigator.openPartyMemberAuth(0, AppPrefs.getInstance().getCreativeString("convenient_area_code", ""));
                        } else {
                            PartyNavigator.openMemberCertification(context, 0);
                        }
                        break;
                    case "zhutidangri":
                        // 获取主题党日的areaCode
                        String areaCode = AppPrefs.getInstance().getCreativeString("manager_party_area_code", "");
                        if(CommonUtils.isEmptyValue(areaCode)){//如果areaCode为空，则另取区域码
                            areaCode = UserSession.getAreaId();
                        }
                        //跳网页
                        if (!CommonUtils.isEmptyValue(areaCode)) {
                            RouteNavigator.openWeb(PartyActivityUrls.partyAdminListUrl( areaCode), "主题党日");
                        } else {
                            ToastUtils.showToast(R.string.party_manager_mechanis);
                        }
                        break;
                    case "zuzhichengyuan"://组织成员
                        // An empty parent branch id opens the branch page from the stored branch
                        // name and id; a non-empty one opens the organization members screen.
                        String branchId=AppPrefs.getInstance().getCreativeString("parentPartyBranchid", "");
                        if(CommonUtils.isEmptyValue(branchId)){
                            RouteNavigator.openPartyBranch(AppPrefs.getInstance().getCreativeString("partyBranchname", ""), AppPrefs.getInstance().getCreativeString("partyBranchid", ""));
                        }else{
                            PartyNavigator.openOrganizationMembers(context);
                        }

                        break;
                    case "jiafenshenhe"://加分审核
                        PartyNavigator.openScoreReview(context);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The single text view is both the label and the tap target.
     */
    private class ConvenientItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public ConvenientItemViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
