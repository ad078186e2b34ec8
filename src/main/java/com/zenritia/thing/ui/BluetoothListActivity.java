/*
 * Runs a three-step setup wizard. The user finds and connects a Bluetooth module, then picks a
 * scanned Wi-Fi network and types its password. The module is then sent a fixed series of text
 * commands that make it join that network and open a TCP link, and the wizard ends on a result
 * screen. A pick puts the join command into wifiActionList and starts at index 0. MyHandler writes
 * the command at mCurrentActionIndex through PrintQueue, update() advances the index on each
 * success reply, and a background thread re-sends the command or gives up. initData must run
 * before any pick, because it builds the list and the handler.
 */
package com.zenritia.thing.ui;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coffee.bluetooth.BT;
import com.coffee.bluetooth.BtBleUtils;
import com.coffee.bluetooth.BtFactory;
import com.coffee.bluetooth.PrintQueue;
import com.coffee.bluetooth.ReadObservable;
import com.coffee.bluetooth.ReadObserver;
import com.coffee.bluetooth.callback.ConnectCallback;
import com.coffee.bluetooth.listener.BtCallBack;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenritia.base.AppActivity;
import com.zenritia.thing.R;
import com.zenritia.thing.adapter.BluetoothAdapter;
import com.zenritia.thing.adapter.WifiAdapter;
import com.zenritia.thing.bean.WifiActionBean;
import com.zenritia.thing.dialog.BaseDialog;
import com.zenritia.thing.dialog.TipsDialog;
import com.zenritia.thing.dialog.WaitDialog;
import com.zenritia.thing.listene.OnChildClickListener;
import com.zenritia.thing.listene.OnRecyclerViewItemClickListener;
import com.zenritia.thing.utils.ScreenUtils;
import com.zenritia.thing.utils.WifiUtil;
import com.zenritia.thing.view.StepsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothListActivity extends AppActivity implements View.OnClickListener, ReadObserver {

    /**
     * Labels for the three wizard steps. Their indexes 0 to 2 are the positions that setShowView,
     * onBackPressed and the next button move between.
     */
    private String[] mSteps = {"蓝牙连接", "配置WIFI", "完成"};

    private StepsView stepsView;

    /**
     * Moves the wizard forward one step. setShowView hides it on the result step, so it cannot
     * move past step 2.
     */
    private AppCompatButton mBottomBtn;

    /**
     * One of the three step panels. setShowView makes exactly one of them visible for each of
     * positions 0, 1 and 2.
     */
    private NestedScrollView mLlBleView;
    private NestedScrollView mLlWifiView;
    private LinearLayout mLlDisposeResultView;

    private RecyclerView mRecyclerView;
    private BluetoothAdapter mAdapter;

    private RecyclerView mRlWifi;
    private WifiAdapter mWifiAdapter;

    private BT mBtService = null; //蓝牙模块

    /**
     * Last device list delivered by btCallBack, also pushed into mAdapter.
     */
    private List<BluetoothDevice> mBleList;

    // 指令排队列表  通过计次判断是否执行成功，计到3次仍未完成时删除，指令执行失败
    private List<WifiActionBean> wifiActionList = new ArrayList<WifiActionBean>();
    /**
     * Holds the command that is waiting for a reply. The pick handler and update() add to it,
     * update() clears it on every result, and the watcher thread re-sends and counts against it.
     * Those three can run on different threads, which is why the list is synchronized. The watcher
     * also locks it for a whole pass.
     */
    private List<WifiActionBean> wifiActionFinishList = Collections.synchronizedList(new ArrayList<WifiActionBean>());
    // 当前执行到的指令下标，通过 myHandler.sendEmptyMessage() 触发发送
    private int mCurrentActionIndex = 0;

    /**
     * Built in initData. Every command write goes through it, so writes happen in order on the
     * handler's thread rather than on the reply or watcher thread.
     */
    private Handler myHandler = null;

    /**
     * Wait dialog created on each Wi-Fi pick. It is dismissed when the last command is sent or on
     * any failure path, and those paths read it without a null check.
     */
    private BaseDialog mWifiDisposeDialog = null;
    private WifiUtil wifiUtil;
    private WifiManager wifiManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_list;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Holds only a weak reference, so a queued message does not keep the activity alive.
     * handleMessage reads the activity's fields directly.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BluetoothListActivity> mTarget;

        public MyHandler(BluetoothListActivity activity) {
            mTarget = new WeakReference<BluetoothListActivity>(activity);
        }

        /**
         * Sends the command at mCurrentActionIndex and ignores msg.what; an index at or past the
         * end sends nothing. Once the last command is written, the index resets to 0 and the
         * screen jumps to step 2 without waiting for a reply. With 8 base commands plus the one
         * inserted join (a new pick replaces it), index 8 is the last.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BluetoothListActivity activity = mTarget.get();
            if (activity.mCurrentActionIndex < activity.wifiActionList.size()) {
                String action = activity.wifiActionList.get(activity.mCurrentActionIndex).getAction();
                // 向bt蓝牙模块写入数据
                PrintQueue.getQueue(activity).print(action);

                // 最后一条指令发出后流程完成
                if (activity.mCurrentActionIndex == activity.wifiActionList.size() - 1) {
                    activity.mCurrentActionIndex = 0;
                    activity.mWifiDisposeDialog.dismiss();
                    activity.stepsView.setCurrentPosition(2).drawSteps();
                    activity.setShowView(2);
                }
            }
        }
    }

    @Override
    protected void initView() {
        stepsView = findViewById(R.id.steps);
        mBottomBtn = findViewById(R.id.btn_next);
        mLlBleView = findViewById(R.id.ll_connect_ble);
        mLlWifiView = findViewById(R.id.ll_connect_wifi);
        mLlDisposeResultView = findViewById(R.id.ll_dispose_result);

        stepsView.setSteps(mSteps)
                .setStepsColor(Color.parseColor("#bbbbbb"))
                .setProgressColor(R.color.line_blue)
                .setCurrentColor(R.color.line_blue)
                .setAnimationColor(Color.parseColor("#0099cc"))
                .drawSteps();

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new BluetoothAdapter(this);
        mRecyclerView.setAdapter(mAdapter);


        mRlWifi = findViewById(R.id.rl_wifi);
        mRlWifi.setLayoutManager(new LinearLayoutManager(this));
        mRlWifi.setNestedScrollingEnabled(false);
        mWifiAdapter = new WifiAdapter(this);
        mRlWifi.setAdapter(mWifiAdapter);

        // The clicked child is the row's connect label, and its text decides whether the tap
        // disconnects or connects. For a connected device the adapter must therefore show exactly
        // "已连接".
        mAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int position) {
                BluetoothDevice device = mAdapter.getData().get(position);
                TextView mTvConnect = (TextView) view;
                if (mTvConnect.getText().equals("已连接")) {
                    mBtService.disconnect();
                } else {
                    try {
                        // Discovery is stopped before connecting, because an ongoing Bluetooth
                        // scan disturbs a new connection.
                        BtBleUtils.getInstance().cancelDiscovery();
                        mBtService.connect(device);
                        // The wait dialog closes on a fixed 4 s timer, not on the connect result.
                        // Success or failure is reported later through connectCallback.
                        BaseDialog mConnectingDialog = new WaitDialog.Builder(BluetoothListActivity.this).setMessage("正在连接设备...").create();
                        mConnectingDialog.show();
                        postDelayed(mConnectingDialog::dismiss, 4000);

                    } catch (Exception e) {
                        // A thrown exception shows the failure tip at once, and no retry is made.
                        e.printStackTrace();
                        new TipsDialog.Builder(BluetoothListActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("连接失败").show();
                    }
                }
            }
        });

        // A tap on a scanned network opens a dialog with its SSID filled in. The setup run starts
        // only when that dialog's OK button is pressed.
        mWifiAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ScanResult scanResult = mWifiAdapter.getData().get(position);
                new BaseDialog.Builder<>(BluetoothListActivity.this)
                        .setContentView(R.layout.dialog_setting_wifi)
                        .setText(R.id.et_wifi_name, scanResult.SSID)
                        .setWidth((int) (ScreenUtils.getScreenWidth(BluetoothListActivity.this) * 0.8d))
                        .setOnClickListener(R.id.btn_ok, (baseDialog, view1) -> {
                            AppCompatEditText mEtWifiPassword = baseDialog.getContentView().findViewById(R.id.et_wifi_password);
                            // The password is used untrimmed and may be empty.
                            String wifiPassword = mEtWifiPassword.getText().toString();
                            baseDialog.dismiss();
                            // Restarts from the first command. The join command goes in at index
                            // 3, between CWMODE=1 and CIPMODE=1. For SSID a,b and password p it
                            // reads WIFIAT+CWJAP="a\,b","p" followed by CRLF. A new pick replaces
                            // the join of an earlier pick, so only one is ever in the list.
                            mCurrentActionIndex = 0;
                            // Before the first pick, index 3 holds CIPMODE=1; after a pick it
                            // holds the join command. Checking the prefix tells the two cases
                            // apart.
                            if (wifiActionList.get(3).getAction().startsWith("WIFIAT+CWJAP=")) {
                                wifiActionList.remove(3);
                            }
                            wifiActionList.add(3, new WifiActionBean("WIFIAT+CWJAP=\"" + escapeAtParameter(scanResult.SSID) + "\",\"" + escapeAtParameter(wifiPassword) + "\"\r\n", 0));
                            // Sends index 0 and watches it; each success reply in update() advances
                            // the index and sends the next. The watcher thread re-sends when no reply
                            // comes. Re-send counters left by an earlier pick start again from 0.
                            for (WifiActionBean bean : wifiActionList) {
                                bean.setTime(0);
                            }
                            myHandler.sendEmptyMessage(mCurrentActionIndex);
                            wifiActionFinishList.add(wifiActionList.get(mCurrentActionIndex));
                            mWifiDisposeDialog = new WaitDialog.Builder(BluetoothListActivity.this).setMessage("正在配置WIFI...").create();
                            mWifiDisposeDialog.show();
                        })
                        .show();
            }
        });

        mBottomBtn.setOnClickListener(this);
        findViewById(R.id.iv_refresh_ble).setOnClickListener(this);
        findViewById(R.id.iv_refresh_wifi).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must exist before the observer is registered and the watcher thread is started below,
        // since both post messages to it.
        myHandler = new MyHandler(this);

        // 配网指令序列，WIFI 名称和密码的指令在选择WIFI后插入到下标3（再次选择时替换）
        wifiActionList.add(new WifiActionBean("MCUAT+BTCHANNEL\r\n", 0));
        wifiActionList.add(new WifiActionBean("WIFIAT++++", 0));
        wifiActionList.add(new WifiActionBean("WIFIAT+CWMODE=1\r\n", 0));
        wifiActionList.add(new WifiActionBean("WIFIAT+CIPMODE=1\r\n", 0));
        wifiActionList.add(new WifiActionBean("WIFIAT+CIPSTART=\"TCP\",\"203.0.113.10\",9999\r\n", 0));
        wifiActionList.add(new WifiActionBean("WIFIAT+SAVETRANSLINK=1,\"203.0.113.10\",9999,\"TCP\"\r\n", 0));
        wifiActionList.add(new WifiActionBean("WIFIAT+CIPSEND\r\n", 0));
        // The last entry is the one handleMessage treats as completion. update() never puts it on
        // the watch list, so it is sent once and not retried.
        wifiActionList.add(new WifiActionBean("MCUAT+USERCHANNEL\r\n", 0));

        // Registering as an observer routes incoming Bluetooth bytes to update(). onDestroy
        // removes the registration.
        ReadObservable.getInstance().addObserver(this);
        mBtService = BtFactory.getBtService(getApplicationContext());
        // The connection callback must be set before a device tap calls connect().
        mBtService.setConnectCallBack(connectCallback);

        wifiUtil = new WifiUtil(this);
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // Scanning starts as soon as the screen opens, after the location permission request that
        // Android needs for Bluetooth discovery.
        searchBluetooth();
        startThread();
    }

    private void searchBluetooth() {
        // The scan starts only when every requested permission is granted. A partial or denied
        // grant does nothing here.
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // With Bluetooth off, the user is only told to turn it on. The scan is
                            // not retried; the refresh icon has to be used.
                            if (!BtBleUtils.getInstance().isOpen(BluetoothListActivity.this)) {
                                new TipsDialog.Builder(BluetoothListActivity.this).setIcon(R.drawable.tips_finish_ic).setMessage("请打开蓝牙").show();
                                return;
                            }
                            // Found devices come back through btCallBack.showData, which refills
                            // the device list.
                            BtBleUtils.getInstance().searchDevices(BluetoothListActivity.this, btCallBack);
                            BaseDialog mConnectingDialog = new WaitDialog.Builder(BluetoothListActivity.this).setMessage("正在搜索设备...").create();
                            mConnectingDialog.show();
                            // The wait dialog closes on a 4 s timer, however long the scan takes
                            // to deliver results.
                            postDelayed(mConnectingDialog::dismiss, 4000);
                        }
                    }
                });
    }

    private void searchWifi() {
        if (wifiUtil.checkWifiIsEnable()) {
            BaseDialog mConnectingDialog = new WaitDialog.Builder(BluetoothListActivity.this).setMessage("正在搜索WIFI...").create();
            mConnectingDialog.show();
            postDelayed(mConnectingDialog::dismiss, 4000);
            // The list is read once, 2 s after the scan starts, while the wait dialog stays up
            // until 4 s.
            wifiUtil.startScan();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWifiAdapter.setData(wifiUtil.getWifiList());
                }
            }, 2000);

        } else {
            new TipsDialog.Builder(this).setIcon(R.drawable.tips_finish_ic).setMessage("请打开WIFI").show();
            return;
        }
    }

    /**
     * Drops CR and LF and puts a backslash before each double quote, comma and backslash, so the
     * value stays one quoted field of the join command. For example, my"net becomes my\"net, and
     * a\b becomes a\\b. A null value throws at length().
     */
    private static String escapeAtParameter(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\r' || c == '\n') {
                continue;
            }
            if (c == '"' || c == ',' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Retry watcher, started once per activity and polling every 5 s until the activity is
     * destroyed. While a command waits for a reply, each pass re-sends the current index and bumps
     * its counter from 0. On the pass that finds the counter at 3, the command is dropped and
     * failure is shown. That gives four re-sends, about 20 s, before the error. A pass holds the
     * list's lock, so a reply cannot clear it midway.
     */
    private void startThread() {
        new Thread() {
            @Override
            public void run() {
                // isDestroyed is checked only between 5 s sleeps, so the thread ends within about
                // 5 s of onDestroy.
                while (!BluetoothListActivity.this.isDestroyed()) {
                    synchronized (wifiActionFinishList) {
                        if (wifiActionFinishList.size() > 0) {
                            for (int index = 0; index < wifiActionFinishList.size(); index++) {
                                myHandler.sendEmptyMessage(mCurrentActionIndex);
                                if (wifiActionFinishList.get(index).getTime() == 3) {
                                    wifiActionFinishList.remove(index);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWifiDisposeDialog.dismiss();
                                            new TipsDialog.Builder(BluetoothListActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("WIFI配置失败").show();
                                            // The recovery command is written straight through
                                            // PrintQueue, not through the handler, so it is
                                            // neither watched nor retried.
                                            PrintQueue.getQueue(BluetoothListActivity.this).print("MCUAT+USERCHANNEL\r\n");
                                        }
                                    });
                                } else {
                                    wifiActionFinishList.get(index).setTime(wifiActionFinishList.get(index).getTime() + 1);
                                }
                            }
                        }
                    }

                    try {
                        Thread.sleep(1000 * 5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back moves the wizard down one position and leaves the activity only at step 0. From the
        // result step it returns to the Wi-Fi list without sending anything.
        int currentPosition = stepsView.getCurrentPosition();
        if (currentPosition != 0) {
            currentPosition--;
            setShowView(currentPosition);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Each branch redraws the step bar and shows one panel. Any position other than 0, 1 or 2
     * changes nothing.
     */
    private void setShowView(int currentPosition) {
        if (currentPosition == 0) {
            stepsView.setCurrentPosition(currentPosition).drawSteps();
            mLlBleView.setVisibility(View.VISIBLE);
            mLlWifiView.setVisibility(View.GONE);
            mLlDisposeResultView.setVisibility(View.GONE);
            mBottomBtn.setVisibility(View.VISIBLE);
        } else if (currentPosition == 1) {
            stepsView.setCurrentPosition(currentPosition).drawSteps();
            mLlBleView.setVisibility(View.GONE);
            mLlWifiView.setVisibility(View.VISIBLE);
            mLlDisposeResultView.setVisibility(View.GONE);
            mBottomBtn.setVisibility(View.VISIBLE);
        } else if (currentPosition == 2) {
            stepsView.setCurrentPosition(currentPosition).drawSteps();
            mLlBleView.setVisibility(View.GONE);
            mLlWifiView.setVisibility(View.GONE);
            mLlDisposeResultView.setVisibility(View.VISIBLE);
            mBottomBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                int currentPosition = stepsView.getCurrentPosition();
                int nextPosition = currentPosition + 1;

                // Leaving step 0 needs an open Bluetooth link, and the Wi-Fi scan starts only on
                // that move. Going from step 1 to step 2 just shows the result panel without
                // sending any command.
                if (nextPosition == 1) {
                    if (!mBtService.isConnect()) {
                        new TipsDialog.Builder(this).setIcon(R.drawable.tips_warning_ic).setMessage("请连接蓝牙").show();
                        return;
                    }
                }

                if (nextPosition == 1) {
                    searchWifi();
                }

                setShowView(nextPosition);
                break;
            case R.id.iv_refresh_ble:
                //断开连接后重新搜索设备
                mBtService.disconnect();
                BtBleUtils.getInstance().searchDevices(this, btCallBack);
                BaseDialog mConnectingDialog = new WaitDialog.Builder(BluetoothListActivity.this).setMessage("正在搜索设备...").create();
                mConnectingDialog.show();
                postDelayed(mConnectingDialog::dismiss, 4000);
                break;
            case R.id.iv_refresh_wifi:
                searchWifi();
                break;
            case R.id.btn_back:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Each delivery replaces the whole adapter data rather than adding to it.
     */
    private BtCallBack btCallBack = new BtCallBack<BluetoothDevice>() {

        @Override
        public void showData(List<BluetoothDevice> data) {
            mBleList = data;
            mAdapter.setData(mBleList);
        }
    };

    //连接状态监听
    private ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onConnSuccess() {
            // Rows are redrawn so each connect label shows the new link state. This runs on the UI
            // thread because the callback may arrive on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onConnFailed() {
            new TipsDialog.Builder(BluetoothListActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("连接失败").show();
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onCloseConn() {
            runOnUiThread(() -> mAdapter.notifyDataSetChanged());
        }
    };

    /**
     * Reply handler for the provisioning commands. A reply containing "+++" or "OK" counts as
     * success for the current command, and is ignored when no command is watched (after the last
     * command, a failure or the recovery command). Because "OK" is checked first, a chunk holding
     * both "OK" and "ERROR" still advances. Any "ERROR" or "FAIL" aborts and sends
     * MCUAT+USERCHANNEL once.
     */
    @Override
    public void update(byte[] bytes) {

        // Bytes are decoded with the platform default charset and each chunk is tested alone, so a
        // match must fall inside one chunk.
        String s = new String(bytes, 0, bytes.length);
        Log.d("TAG", "蓝牙接收" + s);

        if (s.contains("+++") || s.contains("OK")) {
            if (wifiActionFinishList.isEmpty()) {
                return;
            }
            // Clearing and then adding the next command keeps only the command just sent on the
            // watch list. The new entry's counter is still 0 from the pick's reset.
            wifiActionFinishList.clear();
            // 向bt蓝牙模块写入下一条指令
            mCurrentActionIndex++;
            // With the join command inserted there are 9 commands. A reply while index 7 is
            // watched moves the index to 8, which is sent and ends the run in handleMessage. Index
            // 8 is not added to the watch list.
            myHandler.sendEmptyMessage(mCurrentActionIndex);
            if (mCurrentActionIndex < wifiActionList.size() - 1) {
                wifiActionFinishList.add(wifiActionList.get(mCurrentActionIndex));
            }
        } else if (s.contains("ERROR")) {
            // An ERROR chunk ends the run at once, with no retry of the failing command.
            // mCurrentActionIndex stays where it stopped until the next pick resets it.
            wifiActionFinishList.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWifiDisposeDialog.dismiss();
                    new TipsDialog.Builder(BluetoothListActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("WIFI配置失败").show();
                    PrintQueue.getQueue(BluetoothListActivity.this).print("MCUAT+USERCHANNEL\r\n");
                }
            });
        } else if (s.contains("FAIL")) {
            wifiActionFinishList.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWifiDisposeDialog.dismiss();
                    new TipsDialog.Builder(BluetoothListActivity.this).setIcon(R.drawable.tips_error_ic).setMessage("WIFI配置失败").show();
                    PrintQueue.getQueue(BluetoothListActivity.this).print("MCUAT+USERCHANNEL\r\n");
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies from reaching this destroyed activity. The link is then
        // closed, and the watcher thread exits at its next isDestroyed check.
        ReadObservable.getInstance().removeObserver(this);
        mBtService.disconnect();
    }
}
