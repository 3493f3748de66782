/*
 * Runs a community check-in form: name and unit are read from local prefs, while the community and
 * service item come from intent extras or the user session. Region, report id and service item are
 * written into the presenter's register model. The community and item pickers report back through
 * onActivityResult, which updates the model and the labels. The presenter answers through
 * showMember, showState and showEmpty. On success it posts a RefreshEvent carrying
 * RELOAD_COMMUNITY_SCRIPT and closes.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.village.contract.CommunityMemberContract;
import com.lanvatia.commlib.village.model.CommunityMemberModel;
import com.lanvatia.commlib.village.presenter.CommunityRegisterPresenter;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 社区报到
 */
public class CommunityRegisterActivity extends BaseActivity implements CommunityMemberContract.View2 {
    /**
     * Request code for the service item picker; onActivityResult reads a community result under
     * request code 10 instead.
     */
    public static final int REQUEST_CODE_SERVICE=1001;
    public static final String SERVICE_CONTENT_KEY="servicecontent";
    private TextView communityUpdateView;//更改社区
    private TextView itemUpdateView;//更改事项
    protected TextView nameView;//姓名
    protected TextView unitView;//单位
    protected TextView communityView;//社区
    protected TextView serviceView;//服务事项
    private RelativeLayout addressLayout;//地址
    protected TextView addressView;//地址
    private RelativeLayout contactsLayout;//联系人
    protected TextView contactsView;//联系人

    /**
     * Created in initPresenter; every click handler and callback reaches the register model
     * through it.
     */
    private CommunityRegisterPresenter presenter;
    public static final String RELOAD_COMMUNITY_SCRIPT = "javascript:reloadCommunity()";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_community_register);
        // Views must exist before initUserInfo and handleIntent write into them, and the presenter
        // must exist before handleIntent fills its model and starts loads.
        initViews();
        initPresenter();
        initUserInfo();
        handleIntent();
    }

    protected void initViews() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("社区报到");
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks arrive in onClick; the back icon is matched as txt_header_left.
        headerView.setAllClickListeners(this);

        communityUpdateView=findViewById(R.id.update_community_tv);
        communityUpdateView.setOnClickListener(this);
        itemUpdateView=findViewById(R.id.update_item_tv);
        itemUpdateView.setOnClickListener(this);
        addressLayout=findViewById(R.id.address_rl);
        addressLayout.setOnClickListener(this);
        contactsLayout=findViewById(R.id.contacts_rl);
        contactsLayout.setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        nameView=findViewById(R.id.name_tv);
        unitView=findViewById(R.id.unit_tv);
        communityView=findViewById(R.id.community_tv);
        serviceView=findViewById(R.id.service_tv);
        addressView=findViewById(R.id.address_tv);
        contactsView=findViewById(R.id.contacts_tv);

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }else if (v.getId() == R.id.update_community_tv) {
            RouteNavigator.openSelectCity(this,"asset","更改社区");
        }else if (v.getId() == R.id.update_item_tv) {
            ItemRouter.openServiceItemForResult(this,REQUEST_CODE_SERVICE,SERVICE_CONTENT_KEY);
        }else if (v.getId() == R.id.address_rl) {
            // Navigation needs a region in the model; without one the click only shows a toast.
            if (TextUtils.isEmpty(presenter.getRegisterModel().getRegion())){
                ToastUtils2.show("请选择社区");
                return;
            }
            AppUtils.openMapNavigation(activity,presenter.getRegisterModel().getAddress(),presenter.getRegisterModel().getLat(),presenter.getRegisterModel().getLon());
        }else if (v.getId() == R.id.contacts_rl) {
            // Stays null until the presenter has a leader for the chosen community, so dialing is
            // refused until then.
            if (presenter.getLeaderMember()==null){
                ToastUtils2.show("请选择报到社区");
                return;
            }
            YellowPageNavigator.dialPhone(activity,presenter.getLeaderMember().getMobile());
        }else if (v.getId() == R.id.confirm_tv) {
            //验证信息是否齐全
            if (presenter.getRegisterModel().verifyAllParam()){
                //提交
                 presenter.submitRegister();
            }else{
                //信息填写不完整，请补充社区和服务事项
                if (TextUtils.isEmpty(presenter.getRegisterModel().getRegion())){
                    ToastUtils2.show("请选择报到社区");
                    return;
                }
                // Region is checked first, so a form missing both community and item shows only
                // the community toast.
                if (presenter.getRegisterModel().getResultBean()==null){
                    ToastUtils2.show("请选择服务事项");
                    return;
                }

            }
        }
    }

    /**
     * 从本地读取用户信息
     */
    protected void initUserInfo(){
        // A missing pref key yields an empty string, leaving the field blank.
        nameView.setText(AppPrefs.getInstance().getCreativeString("verifyname",""));
        nameView.setText(AppPrefs.getInstance().getCreativeString("verifyname",""));
        unitView.setText(AppPrefs.getInstance().getCreativeString("partyBranchname",""));
    }

    /**
     * 处理传递信息
     */
    protected void handleIntent() {
        // Without an intent, region, contacts and nearby service are never loaded.
        if (getIntent() == null) {
            return;
        }
        //判断是否是编辑,设置区域和服务事项
        if (!TextUtils.isEmpty(getIntent().getStringExtra("reportId"))){
            presenter.getRegisterModel().setReportId(getIntent().getStringExtra("reportId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("classfyCode"))&&!TextUtils.isEmpty(getIntent().getStringExtra("classfyId"))){
            // Both classfyCode and classfyId must be non-empty; the id is parsed to an int, so
            // "12" becomes 12. The display name comes only from serviceName and is never stored in
            // the bean.
            ZiDian.ResultBean resultBean=new ZiDian.ResultBean();
            resultBean.id= Integer.parseInt((getIntent().getStringExtra("classfyId")));
            resultBean.code=getIntent().getStringExtra("classfyCode");
            presenter.getRegisterModel().setResultBean(resultBean);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("serviceName"))){
            serviceView.setText(getIntent().getStringExtra("serviceName"));
        }
        //如果没有传入的默认用户区域
        String areaCode,areaName;
         // Both extras must be present; if either is missing, both code and name come from the
         // session, so the shown name always matches the stored code.
         if (!TextUtils.isEmpty(getIntent().getStringExtra("region")) && !TextUtils.isEmpty(getIntent().getStringExtra("regionName"))) {
             areaCode = getIntent().getStringExtra("region");
             areaName = getIntent().getStringExtra("regionName");
         }else {
             areaCode=UserSession.getAreaId();
             areaName=UserSession.getAddress();
         }
        communityView.setText(areaName);
        // The region is set before the loads so that the address click guard and verifyAllParam
        // see it.
        presenter.getRegisterModel().setRegion(areaCode);
        // Same two loads as after picking a community in onActivityResult, run for the area code
        // chosen here.
        presenter.loadContacts(areaCode);
        presenter.loadNearbyService(areaCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes read extras, so a result without data changes nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // The community result is applied without checking resultCode; any data carrying name
            // and id replaces the region and reloads contacts and nearby service.
            case 10:
                String community=data.getStringExtra("name");
                communityView.setText(community);
                String communityId=data.getStringExtra("id");
                presenter.getRegisterModel().setRegion(communityId);
                presenter.loadContacts(communityId);
                presenter.loadNearbyService(communityId);
                break;
            case REQUEST_CODE_SERVICE:
                // The service item is taken only on RESULT_OK from the parcelable "data" extra,
                // and the button label switches to 更改事项.
                if (resultCode==RESULT_OK) {
                    ZiDian.ResultBean ziDian = data.getParcelableExtra("data");
                    presenter.getRegisterModel().setResultBean(ziDian);
                    serviceView.setText(ziDian.name);
                    itemUpdateView.setText("更改事项");
                }
                break;
        }
    }


    public void initPresenter() {
        presenter = new CommunityRegisterPresenter(this);
    }

    @Override
    public void showMember(CommunityMemberModel memberModel) {
        // A null member hides the contact row; otherwise it shows the label 书记 followed by name
        // and mobile, each separated by two spaces.
        if (memberModel == null) {
            contactsLayout.setVisibility(View.GONE);
        } else {
            contactsView.setText("书记:  "+memberModel.getName()+"  "+memberModel.getMobile());
            contactsLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showState(boolean found) {
        if (found){
            // The suffix is appended to the model's address, so an address "A" displays as
            // "A地址导航".
            addressView.setText(presenter.getRegisterModel().getAddress()+"地址导航");
            addressLayout.setVisibility(View.VISIBLE);
        }else{
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Used as the submit success callback: toast, event, then close.
        ToastUtils.show("提交成功");
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.argStr1 = RELOAD_COMMUNITY_SCRIPT;
        EventBusUtils.post(refreshEvent);
        finish();
    }
}
