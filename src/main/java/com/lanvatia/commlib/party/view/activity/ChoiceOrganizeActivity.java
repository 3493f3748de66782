/*
 * Lets the user step down through a tree of organisations, one level at a time, and pick one; the
 * choice goes back to the caller as name, id and areaid. Each level is fetched by parent id for
 * the stored city code. idStack records the parent ids visited so the back button can step up a
 * level, and the activity finishes once only the root remains. Items whose "leaf" value is "0"
 * open a lower level; any other item is returned as the result.
 */
package com.lanvatia.commlib.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.model.Address;
import com.lanvatia.commlib.party.view.adapter.AddressAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOrganizeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private HeaderView header;
    private ListView listView;
    private AddressAdapter adapter;
    private Activity activity;
    private List<Address> addresses;
    /**
     * "0" is the root parent id, loaded first and kept at the bottom of idStack.
     */
    private String currentParentId = "0";// 默认为首层 父id
    private List<String> idStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address);
        activity = this;
        initViews();
        initHeader();
        idStack = new ArrayList<>();
        idStack.add(currentParentId);
        listView.setOnItemClickListener(this);
        loadAddresses(currentParentId);
    }

    private void loadAddresses(String belongId) {
        // An empty id, or an empty area id in UserSession, loads nothing and shows no dialog.
        if (CommonUtils.isEmptyValue(belongId)) {
            return;
        }
        if(UserSession.getAreaId().length()==0){
            return;
        }
        showLoadingDialog();
        PartyApi.loadPartyByCode(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), belongId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int cached) {
                dismissLoadingDialog();
                try {
                    if (code == 0) {
                        List<Address> items = parseAddresses(data);
                        // An empty level pops the entry pushed for it and keeps the current list,
                        // so the user stays on the level they tapped from.
                        if (items == null || items.size() == 0) {
                            if (idStack.size() >= 1) {
                                idStack.remove(idStack.size() - 1);
                            }
                        } else {
                            addresses = items;
                            bindAdapter();
                        }
                    } else {
                        ToastUtils.showInContext(activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the parent id on top of the stack, then pops it. For example, idStack starts as ["0"];
     * tapping a non-leaf root item pushes its parentid "0", giving ["0","0"]. Back then reloads
     * "0" and leaves ["0"], and a second back finishes the activity.
     */
    private void goBack() {
        if (idStack == null || idStack.size() == 0) {
            return;
        }
        loadAddresses(idStack.get(idStack.size() - 1));
        idStack.remove(idStack.size() - 1);
    }

    private void initViews() {
        header = (HeaderView) findViewById(R.id.header);
        listView = (ListView) findViewById(R.id.list_party);
    }

    private void initHeader() {
        header.setTitle("选择组织");
        header.setLeftIcon(R.mipmap.title_back);
        header.setAllClickListeners(this);
    }

    private void bindAdapter() {
        adapter = new AddressAdapter(activity, addresses, R.layout.select_party_item);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.txt_header_left) {
            // A stack size of 1 or less means the root list is showing.
            if (idStack.size() <= 1) {
                finish();
            } else {
                goBack();
            }
        }
    }

    /**
     * Reads the "result" array into Address objects; an entry with no "leaf" key gets tid "1" and
     * is treated as a final choice.
     */
    public static List<Address> parseAddresses(JSONObject object) {
        List<Address> addresses = new ArrayList<Address>();
        JSONArray array = object.getJSONArray("result");
        for (int i = 0; i < array.size(); i++) {
            Address address = new Address();
            JSONObject temp = array.getJSONObject(i);
            address.id = temp.getString("id");
            address.areaid = temp.getString("areaid");
            address.name = temp.getString("name");
            address.parentid = temp.getString("parentid");
            if (temp.containsKey("leaf")) {
                address.tid = temp.getString("leaf");
            } else {
                address.tid = "1";
            }
            addresses.add(address);
        }
        return addresses;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards taps before any level has loaded.
        if (addresses == null || addresses.size() == 0) {
            return;
        }
        Address addressTemp = addresses.get(position);
        if (addressTemp.tid.equals("0")) {
            idStack.add(addressTemp.parentid);
            loadAddresses(addressTemp.id);
        } else {
            // Returns result code 0 with extras "chosename", "choiceID" and "areaid".
            setResult(0, new Intent().putExtra("chosename", addressTemp.name)
                    .putExtra("choiceID", addressTemp.id).putExtra("areaid", addressTemp.areaid));
            finish();
        }
    }
}
