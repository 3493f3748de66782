/*
 * Edits a vehicle's model, plate, color and seat count and saves them to the server. A sticky Car
 * event, if one was posted, fills the four inputs when the activity registers in onCreate.
 * Pressing the header's save text runs submit, which validates the inputs and calls uploadCar. It
 * also posts a CarFabu copy, and once the server answers it posts the Car carrying the returned id
 * and closes the screen.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabu;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;

public class CarEditCarInfoActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    /**
     * Replaced by the sticky Car when one arrives; otherwise a new Car is filled from the inputs,
     * so saving creates a record rather than updating one.
     */
    private Car car = new Car();

    private EditText seatEdit;
    private EditText colorEdit;
    private EditText plateEdit;
    private EditText modelEdit;
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_editcarinfo);
        // Registration comes before bindViews, so a sticky Car is delivered to getCar during this
        // call; that is why getCar looks up the views itself.
        EventBusUtils.register(this);
        bindViews();
        setupHeader();
        initListeners();
    }

    private void bindViews() {
        seatEdit = (EditText) findViewById(R.id.et_caredit_size);
        colorEdit = (EditText) findViewById(R.id.et_caredit_color);
        plateEdit = (EditText) findViewById(R.id.et_caredit_number);
        modelEdit = (EditText) findViewById(R.id.et_caredit_model);
        headerView = (HeaderView) findViewById(R.id.head_editcarinfo);
    }

    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("编辑车辆");
        // Every header click goes to onClick, where the left view closes the screen and the right
        // "保存" text saves.
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("保存");
    }

    private void initListeners() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            submit();
        }
    }

    private void submit() {
        // Checks run model, plate, color, then seat; the first empty value shows its message and
        // stops the save.
        if (CommonUtils.isEmptyValue(modelEdit.getText().toString())) {
            ToastUtils2.showToast("车型信息不能为空");
            return;
        }

        if (CommonUtils.isEmptyValue(plateEdit.getText().toString())) {
            ToastUtils2.showToast("车牌信息不能为空");
            return;
        }

        if (CommonUtils.isEmptyValue(colorEdit.getText().toString())) {
            ToastUtils2.showToast("颜色信息不能为空");
            return;
        }

        if (CommonUtils.isEmptyValue(seatEdit.getText().toString())) {
            ToastUtils2.showToast("座位信息不能为空");
            return;
        }
        car.carColors = colorEdit.getText().toString();
        car.carModels = modelEdit.getText().toString();
        car.carPlate = plateEdit.getText().toString();
        car.carSeat = seatEdit.getText().toString();
        // Seat count is not checked for emoji, only color, model and plate.
        if (CommonUtils.containsEmoji(car.carColors) || CommonUtils.containsEmoji(car.carModels) || CommonUtils.containsEmoji(car.carPlate)) {
            ToastUtils2.showToast("不支持表情字符");
            return;
        }
        // The upload is asynchronous, so the CarFabu below is posted at once, before the server
        // answers, and carries only the four entered values.
        uploadCar(car);
        CarFabu carFabu = new CarFabu();
        carFabu.carColors = car.carColors;
        carFabu.carModels = car.carModels;
        carFabu.carPlate = car.carPlate;
        carFabu.carSeat = car.carSeat;
        EventBusUtils.post(carFabu);
    }

    private void uploadCar(Car car) {
        showLoadingDialog();
        CarApi.saveCar(car, UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                dismissLoadingDialog();
                // Code 0 is success; the server's result.id is written onto the activity's car
                // before it is posted, so subscribers receive the saved id.
                if (i == 0) {
                    String id = jsonObject.getJSONObject("result").getString("id");
                    CarEditCarInfoActivity.this.car.id = id;
                    EventBusUtils.post(CarEditCarInfoActivity.this.car);
                } else {
                    ToastUtils2.showToast(s);
                }
                // Runs on both outcomes, so a failed save shows the server message and still
                // closes the screen.
                finish();
            }
        });
    }

    /**
     * Being sticky, this receives the last posted Car even if it was posted before this activity
     * existed.
     */
    @Subscribe(sticky = true)
    public void getCar(Car car) {
        seatEdit = (EditText) findViewById(R.id.et_caredit_size);
        colorEdit = (EditText) findViewById(R.id.et_caredit_color);
        plateEdit = (EditText) findViewById(R.id.et_caredit_number);
        modelEdit = (EditText) findViewById(R.id.et_caredit_model);
        headerView = (HeaderView) findViewById(R.id.head_editcarinfo);
        // A null event keeps the default Car and leaves the fields empty.
        if (car != null) {
            this.car = car;
            fillFields(this.car);
        }
    }

    private void fillFields(Car car) {
        colorEdit.setText(car.carColors);
        modelEdit.setText(car.carModels);
        plateEdit.setText(car.carPlate);
        seatEdit.setText(car.carSeat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
