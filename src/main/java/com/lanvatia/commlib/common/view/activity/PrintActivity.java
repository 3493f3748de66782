/*
 * Lists paired Bluetooth printers, connects to the tapped one and prints a QR code image with a
 * description. BluetoothPrinterPresenter holds the device list, the selection and a connected flag
 * seeded from the "isActivation" extra, and reports back through the StatusView methods. On print,
 * a set flag leads to checkPrinter and onActivationChecked, otherwise printTicket leads to
 * onActivationResult; success in either calls printQrCode, which posts an ImageUploadTask built on
 * the PrinterManager. Connection events arrive through PrinterCallback, and onFinished either
 * opens the success result screen or just reports completion.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.h.printer.PrinterCallback;
import com.h.printer.PrinterConnector;
import com.h.printer.PrinterManager;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.AgainActivationEvent;
import com.lanvatia.commlib.common.support.BluetoothChecker;
import com.lanvatia.commlib.common.support.ContextCallbackTask;
import com.lanvatia.commlib.common.support.ImageUploadTask;
import com.lanvatia.commlib.common.support.QrCodeUtil;
import com.lanvatia.commlib.common.view.adapter.PrintAdapter;
import com.lanvatia.commlib.common.view.callback.StatusContract;
import com.lanvatia.commlib.common.view.presenter.BluetoothPrinterPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintActivity extends BaseActivity implements PrinterCallback, ImageUploadTask.UploadCallback, StatusContract.StatusView {
    private static final String TAG = "PrintActivity";
    /**
     * Default content of the printed QR code, replaced by the "code" extra when it is non-empty.
     */
    private String qrUrl = "http://static.example/down/download.html";
    /**
     * Text printed with the QR image, replaced by the "desc" extra when it is non-empty.
     */
    private String description = "";

    private PrinterConnector printerConnector;
    private PrinterManager printerManager;
    private BluetoothPrinterPresenter deviceManager;
    private PrintAdapter adapter;
    private LinearLayout emptyLayout;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_print);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up devices paired in system Bluetooth settings after
        // returning from them.
        deviceManager.loadPairedDevices();
    }

    protected void initViews() {

        if (!TextUtils.isEmpty(getIntent().getStringExtra("code"))) {
            qrUrl = getIntent().getStringExtra("code");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("desc"))) {
            description = getIntent().getStringExtra("desc");
        }

        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setTitle("打印");

        findViewById(R.id.to_setting_btn).setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);

        deviceManager = new BluetoothPrinterPresenter(this);
        // PrintDescActivity sets "isActivation" to true, which makes the print button take the
        // checkPrinter path.
        deviceManager.setConnected(getIntent().getBooleanExtra("isActivation", false));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter shares the presenter's device list; refreshDeviceList notifies it after the
        // presenter updates that list.
        adapter = new PrintAdapter(this, R.layout.item_print, deviceManager.getDevices());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, RecyclerView. ViewHolder holder, int position) {
                // Marks the row as connecting, records the selection in the presenter and posts a
                // connect task for that device's address; the outcome arrives in onConnected or
                // onConnectFailed.
                adapter.setSelectedIndex(position);
                adapter.setState(PrintAdapter.STATE_CONNECTING);
                deviceManager.setSelectedIndex(position);
                showLoadingWithMessage("连接中");
                handler.post(new ContextCallbackTask(printerConnector,
                        deviceManager.getDevices().get(position).getAddress(), PrintActivity.this));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView. ViewHolder holder, int position) {
                return false;
            }
        });
        findViewById(R.id.print_btn).setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        // Must run before any row tap, since the click passes printerConnector to the connect
        // task.
        initPrinter();
        checkBluetooth();
    }

    public void checkBluetooth() {
        if (!BluetoothChecker.isEnabled()) {
            BluetoothChecker.requestEnable(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.print_btn) {
            // Printing needs a selected device address; without one only a toast is shown.
            if (TextUtils.isEmpty(deviceManager.getSelectedAddress())) {
                ToastUtils.show("请选择设备");
                return;
            }
            if (deviceManager.isConnected()) {
                showLoadingDialog();
                deviceManager.checkPrinter();
            } else {
                showLoadingDialog();
                deviceManager.printTicket(deviceManager.getSelectedAddress());
            }
        } else if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.to_setting_btn) {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }


    /**
     * Delivered on the main thread when the result screen's retry button is tapped.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void refreshByAreaStateChanged(AgainActivationEvent event) {
        deviceManager.checkPrinter();
    }

    //打印图片
    protected void printQrCode() {
        ImageUploadTask uploadTask = new ImageUploadTask(printerManager);
        // The QR bitmap is generated at 200 by 200 from qrUrl and sent along with the description.
        uploadTask.setImage(QrCodeUtil.createQrCodeSized(qrUrl, 200, 200), description);
        uploadTask.setCallback(this);
        handler.post(uploadTask);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing the connector here also covers the finish called from onFinished after a
        // successful activation.
        if (printerConnector != null) {
            printerConnector.close();
        }
        printerManager = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    protected void initPrinter() {
        printerConnector = new PrinterConnector();
        printerManager = new PrinterManager();
        printerManager.setConnector(printerConnector);
        printerConnector.setCallback(this);
    }

    @Override
    public void refreshDeviceList() {
        // Shows the empty layout when no paired devices are listed.
        if (deviceManager.getDevices().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivationChecked(boolean success) {
        dismissLoadingDialog();
        if (success) {
            printQrCode();
        } else {
            ToastUtils.show("校验失败");
        }
    }

    @Override
    public void onActivationResult(boolean success, String errorMsg) {
        dismissLoadingDialog();
        if (success) {
            printQrCode();
        } else {
            ToastUtils.show(errorMsg);
            // On failure the error is shown as a toast and the result screen opens with the
            // address and message.
            Intent intent = new Intent(this, PrintActivationResultActivity.class);
            intent.putExtra("mac", deviceManager.getSelectedAddress());
            intent.putExtra("failMsg", errorMsg);
            intent.putExtra("isSuccess", false);
            startActivity(intent);
        }
    }

    @Override
    public void onConnected() {
        adapter.setState(PrintAdapter.STATE_CONNECTED);
        ToastUtils.show("连接成功");
        // Only the dialog dismissal is posted to the UI thread; the state change, toast and notify
        // run on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectFailed() {
        adapter.setState(PrintAdapter.STATE_FAILED);
        dismissLoadingDialog();
        ToastUtils.show("连接失败");
    }

    @Override
    public void onDisconnected() {
        adapter.setState(PrintAdapter.STATE_CLOSED);
    }

    @Override
    public void onFinished() {
        // A set connected flag marks the activation flow: the success result screen opens with the
        // device address and this screen finishes; otherwise the print simply completed.
        if (deviceManager.isConnected()) {
            Intent intent = new Intent(PrintActivity.this, PrintActivationResultActivity.class);
            intent.putExtra("isSuccess", true);
            intent.putExtra("mac", deviceManager.getSelectedAddress());
            startActivity(intent);
            ToastUtils.show("激活成功");
            finish();
        } else {
            ToastUtils.show("打印完成");
        }
    }
}
