/*
 * Edits the highlight labels of a resume. initViews seeds allLights with twelve default names for
 * the lower grid. loadLights then marks the resume's saved labels as selected, appending any that
 * are not defaults, and shows a read-only copy in the upper grid. selectedLights holds the same
 * Light objects as allLights, so an entry's select flag and its membership change together. Grid
 * taps and the add button refuse to go past five selections. Submitting joins the selected names
 * with trailing commas and sends them through saveResumeLabel.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.model.Light;
import com.lanvatia.commlib.resume.view.adapter.LightAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/*
 * 创建简历修改个人标签页面
 *
 */
public class ResumeModifyLableActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private Button createButton, cancelButton, addButton;
    private EditText lightInput;
    private NoScrollGridView selectedGrid, lightGrid;
    private LightAdapter lightAdapter;
    /**
     * allLights backs the lower grid. selectedLights holds the very objects from allLights, which
     * lets remove in the click listener drop the tapped entry.
     */
    private List<Light> allLights, selectedLights;
    /**
     * Collects the comma-joined names during one submit and is reset to the empty literal after
     * each send.
     */
    private String labelsText = "", resumeId;
    /**
     * Twelve entries; the loop in initViews reads exactly twelve.
     */
    private String[] defaultLights = new String[]{"沟通力强", "执行力强", "学习力强", "有亲和力", "诚信正直", "责任心强", "雷厉风行", "沉稳内敛", "阳光开朗", "人脉广泛", "善于创新", "创业经历"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_modifylable);
        initHeader();
        initViews();
        loadLights();

        // Toggles the tapped entry. Deselecting clears its flag and removes it from
        // selectedLights, while selecting is refused once five are selected. Only the lower grid
        // is refreshed; the upper grid from loadLights does not change.
        lightGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (allLights.get(position).select) {
                    allLights.get(position).select = false;
                    selectedLights.remove(allLights.get(position));
                } else {
                    if (selectedLights.size() == 5) {
                        ToastUtils.show(ResumeModifyLableActivity.this, "只能选择五个亮点");
                        return;
                    } else {
                        allLights.get(position).select = true;
                        selectedLights.add(allLights.get(position));
                    }
                }
                lightAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        selectedLights = new ArrayList<>();
        allLights = new ArrayList<>();

        lightGrid = (NoScrollGridView) findViewById(R.id.grid_light);
        selectedGrid = (NoScrollGridView) findViewById(R.id.grid_show_light);
        createButton = (Button) findViewById(R.id.ctxt_resume_creat);
        cancelButton = (Button) findViewById(R.id.ctxt_resume_quxiao);
        lightInput = (EditText) findViewById(R.id.edit_add_light);
        addButton = (Button) findViewById(R.id.btn_add_light);

        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The bound must match the length of defaultLights. Each default starts unselected with an
        // empty id.
        for (int index = 0; index < 12; index++) {
            Light light = new Light();
            light.id = "";
            light.name = defaultLights[index];
            light.select = false;
            allLights.add(light);
        }
        lightAdapter = new LightAdapter(this, allLights, R.layout.light_item);
        lightGrid.setAdapter(lightAdapter);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head);
        headerView.setTitle("简历");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    private void loadLights() {
        // The same id is used to load the labels here and to save them on submit.
        resumeId = getIntent().getStringExtra("resumeid");
        try {
            showLoadingWithMessage("正在加载");
            UserApi.loadResumeById(resumeId, new CachedStringCallback() {
                @Override
                public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                    dismissLoadingDialog();
                    // Any exception while parsing, such as a missing resume or labels key, is
                    // caught below and only printed.
                    try {
                        if (i == 0) {
                            JSONObject resumeJsonObject = jsonObject.getJSONObject("resume");
                            JSONArray labelsJsonArray = resumeJsonObject.getJSONArray("labels");
                            List<Light> selected = new ArrayList<>();
                            // A saved label that matches a default marks that entry selected. A
                            // label with no match is appended to allLights as a new selected
                            // entry. For example, one default name plus one custom name grows
                            // allLights from 12 to 13 and leaves two entries in selectedLights.
                            for (int index = 0, size = labelsJsonArray.size(); index < size; index++) {
                                Light light = new Light();
                                light.name = labelsJsonArray.getJSONObject(index).getString("labelName");
                                light.select = false;
                                boolean isNew = true;
                                for (Light temp : allLights) {
                                    if (light.name.equals(temp.name)) {
                                        isNew = false;
                                        temp.select = true;
                                        selectedLights.add(temp);
                                        break;
                                    }
                                }
                                // selected gets a separate unselected copy for the upper grid, so
                                // later toggles in the lower grid are not reflected there.
                                selected.add(light);
                                if (isNew) {
                                    Light lightNew = new Light();
                                    lightNew.select = true;
                                    lightNew.id = "";
                                    lightNew.name = light.name;
                                    allLights.add(lightNew);
                                    selectedLights.add(lightNew);
                                }
                            }
                            lightAdapter.notifyDataSetChanged();
                            LightAdapter adapter = new LightAdapter(ResumeModifyLableActivity.this, selected, R.layout.light_item);
                            selectedGrid.setAdapter(adapter);
                        } else {
                            ToastUtils.show(ResumeModifyLableActivity.this, "无法获取简历");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.txt_header_left) {
            this.finish();
        } else if (vId == R.id.btn_add_light) {
            // Input is trimmed first. More than eight characters is rejected before the empty
            // check runs.
            String labelName = lightInput.getText().toString().trim();
            if (labelName.length() > 8) {
                ToastUtils.show(this, "添加失败，不能超过八个字");
                return;
            }

            if (!labelName.equals("")) {
                if (selectedLights.size() == 5) {
                    ToastUtils.show(this, "只能选择五个亮点");
                    return;
                }

                // The duplicate check runs against every entry, selected or not, so the name of a
                // deselected default cannot be re-added.
                for (Light light : allLights) {
                    if (light.name.equals(labelName)) {
                        ToastUtils.show(this, "不能添加已存在亮点");
                        return;
                    }
                }

                Light light = new Light();
                light.select = true;
                light.name = labelName;
                light.id = "";
                allLights.add(light);
                selectedLights.add(light);
                lightAdapter.notifyDataSetChanged();
                lightInput.setText("");
                // The input is cleared and the keyboard hidden only after a successful add.
                hideSoftInput();
            } else {
                ToastUtils.show(this, "请输入亮点");
            }
        } else if (vId == R.id.ctxt_resume_creat) {
            // Two selected names a and b produce "a,b," with a trailing comma.
            for (Light light : selectedLights) {
                labelsText += (light.name + ",");
            }
            // When the loop appended nothing, labelsText still refers to the empty literal it was
            // last set to, so this reference check catches an empty selection.
            if (labelsText == "") {
                ToastUtils.show(this, "请选择亮点");
                return;
            }
            UserApi.saveResumeLabel(labelsText, resumeId, UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                    if (i == 0) {
                        ToastUtils.show(ResumeModifyLableActivity.this, "提交成功");
                        finish();
                    } else {
                        ToastUtils.show(ResumeModifyLableActivity.this, "提交失败" + s);
                    }
                }
            });
            // Reset right after the request is sent, without waiting for the response, so the next
            // submit starts from empty.
            labelsText = "";
        } else if (vId == R.id.ctxt_resume_quxiao) {
            this.finish();
        }
    }
}
