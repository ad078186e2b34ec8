/*
 * Runs one screen whose RecyclerView rows each hold an imie, a command group and a list of
 * actions. Rows are filled from a device popup, a group popup, a QR scan or a loaded file, and are
 * then sent to the server. Sending issues one delayed request per action. Each accepted command
 * starts a delayed query whose reply is written back into the same row and action. mGrounpList is
 * loaded once at start and shared by the group popup and by the lookup that fills a row's group
 * from its imie. File picks and scans come back through onActivityResult with request codes 100
 * and 101.
 */
package com.zenritia.thing;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hzc.widget.picker.file.FilePicker;
import com.hzc.widget.picker.file.FilePickerUiParams;
import com.king.zxing.CaptureActivity;
import com.zenritia.thing.adapter.CmdListAdapter;
import com.zenritia.thing.bean.ActionBean;
import com.zenritia.thing.bean.CommandGrounpBean;
import com.zenritia.thing.bean.DeviceBean;
import com.zenritia.thing.bean.HttpData;
import com.zenritia.thing.bean.QueryBean;
import com.zenritia.thing.bean.SaveBean;
import com.zenritia.thing.bean.SendActionBean;
import com.zenritia.thing.bean.SendActionRequestBean;
import com.zenritia.thing.bean.UpdateBean;
import com.zenritia.thing.bean.requestbean.AppUpdateApi;
import com.zenritia.thing.bean.requestbean.CommandGroupApi;
import com.zenritia.thing.bean.requestbean.DeviceApi;
import com.zenritia.thing.bean.requestbean.QueryActionApi;
import com.zenritia.thing.bean.requestbean.SendAction1Api;
import com.zenritia.thing.dialog.UpdateDialog;
import com.zenritia.thing.listene.ItemClickListener;
import com.zenritia.thing.listene.OnChildClickListener;
import com.zenritia.thing.popwindow.GrounpPopWindow;
import com.zenritia.thing.ui.SettingActivity;
import com.zenritia.thing.utils.APKVersionInfoUtils;
import com.zenritia.thing.utils.FileUtils;
import com.zenritia.thing.utils.LocalJsonResolutionUtils;
import com.zenritia.thing.utils.ScreenUtils;
import com.zenritia.thing.utils.ShareUtils;
import com.zenritia.thing.utils.SharedPreferencesHelper;
import com.zenritia.thing.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LoadingDialog mLoadingDialog;
    private RecyclerView mRecyclerView;
    private CmdListAdapter mCmdListAdapter;
    /**
     * Only the first list given to the adapter in initData. Later edits read and write rows
     * through mCmdListAdapter, so the adapter's data is the current state.
     */
    private List<SaveBean> mDataList;
    /**
     * Stays null until the command group request in initData succeeds, and then takes whatever
     * result.getData() returns. The group popup and setCommandGroup both read it.
     */
    private List<CommandGrounpBean> mGrounpList;

    /**
     * Row whose scan icon was tapped last. The camera result arrives later in onActivityResult,
     * which writes the scanned value into this row, so only the most recent scan target is
     * remembered.
     */
    private int mCurrentDeviceIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, because initData calls setData on the adapter that initView
        // creates.
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rl_cmd);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mCmdListAdapter = new CmdListAdapter(this);
        mRecyclerView.setAdapter(mCmdListAdapter);

        findViewById(R.id.btn_remove).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_shape).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);

        // Clicks on views inside a row arrive here with that view and the row position. The view
        // id decides the action.
        mCmdListAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int position) {
                switch (itemView.getId()) {
                    // The device list is requested again on every tap. It is filtered by the
                    // partner_id stored in shared preferences, with 0 used when none is stored.
                    case R.id.tv_device_id:
                        //请求数据
                        EasyHttp.get(MainActivity.this)
                                .api(new DeviceApi().setPartnerId((Integer) SharedPreferencesHelper.getInstance().getData("partner_id", 0)))
                                .request(new OnHttpListener<HttpData<List<DeviceBean>>>() {
                                    @Override
                                    public void onSucceed(HttpData<List<DeviceBean>> result) {
                                        // 请求成功
                                        showDeviceListPopulWindow((TextView) itemView, result.getData(), position);
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        showToast(e.getMessage());
                                    }
                                });
                        break;
                    case R.id.tv_command_group:
                        // Passes the current mGrounpList as it is, including before the group
                        // request has finished.
                        showCommandGroupListPopulWindow(itemView, position);
                        break;
                    case R.id.btn_send:
                        // Wraps the single row in its own list and passes isSingle true. Inside
                        // sendAction the loop index is then always 0, so position is what tags the
                        // replies with the real row, e.g. row 3 sent alone gives level1 position
                        // 3.
                        List<SaveBean> saveBeans = new ArrayList<>();
                        saveBeans.add(mCmdListAdapter.getItem(position));
                        sendAction(saveBeans, position, true);
                        break;
                    case R.id.iv_scan:
                        // Stored before the permission request, since the scan result only comes
                        // back later through onActivityResult.
                        mCurrentDeviceIndex = position;
                        XXPermissions.with(MainActivity.this)
                                // 申请单个权限
                                .permission(Manifest.permission.CAMERA)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // The camera opens only when every requested permission
                                        // was granted. On denial nothing happens, because no
                                        // onDenied is overridden.
                                        if (all) {
                                            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                            // Request code 101 selects the scan branch in
                                            // onActivityResult.
                                            startActivityForResult(intent, 101);
                                        }
                                    }
                                });

                        break;
                }
            }
        });
    }

    private void initData() {

        // Starts with one blank row: empty imie and group name, and a single ActionBean built from
        // empty strings and 0. This is the same shape the add button creates.
        mDataList = new ArrayList<>();
        SaveBean saveBean = new SaveBean();
        saveBean.setImie("");
        saveBean.setGroupName("");
        List<ActionBean> actionBeans = new ArrayList<>();
        ActionBean actionBean = new ActionBean("", "", "", 0);
        actionBeans.add(actionBean);
        saveBean.setmActionList(actionBeans);
        mDataList.add(saveBean);
        mCmdListAdapter.setData(mDataList);

        // The loading dialog closes when the group request ends, whether it succeeded or failed.
        // On failure mGrounpList stays null.
        mLoadingDialog = LoadingDialog.show(this);
        EasyHttp.get(this).api(new CommandGroupApi()).request(new OnHttpListener<HttpData<List<CommandGrounpBean>>>() {
            @Override
            public void onSucceed(HttpData<List<CommandGrounpBean>> result) {
                mGrounpList = result.getData();
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                mLoadingDialog.dismiss();
            }
        });

        // The update check starts right away and does not wait for the group request to finish.
        updateApp();
    }

    //查询最新版本
    private void updateApp() {
        // HttpCallback wraps an empty OnHttpListener, so only the overridden onSucceed below acts.
        // Failures are ignored silently.
        EasyHttp.post(this).api(new AppUpdateApi()
                        .setKeyword("zenritia-thing"))
                .request(new HttpCallback<HttpData<UpdateBean>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }


                }) {
                    @Override
                    public void onSucceed(HttpData<UpdateBean> result) {
                        UpdateBean data = result.getData();
                        if (data == null) {
                            return;
                        }
                        // The dialog appears only when APKVersionInfoUtils.isCanUpdate accepts the
                        // returned version. It is 90% of the screen width, e.g. 1080 px gives 972,
                        // and it can be dismissed because setForceUpdate is false.
                        if (APKVersionInfoUtils.isCanUpdate(MainActivity.this, data.getVersion())) {
                            new UpdateDialog.Builder(MainActivity.this)
                                    .setVersionName(data.getVersion())
                                    .setWidth((int) (ScreenUtils.getScreenWidth(MainActivity.this) * 0.9))
                                    .setForceUpdate(false)
                                    .setDownloadUrl(data.getFile())
                                    .show();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Adds nothing to the default end handling.
                        super.onEnd(call);
                    }
                });
    }

    /**
     * Searches every group's equipment list for the imie. Each match copies that group's name, id
     * and configure list into row index. The loop never breaks, so if the imie appears in groups 0
     * and 2, the row ends up with group 2. When nothing matches, the row keeps its previous group.
     */
    private void setCommandGroup(String imie, int index) {
        if (TextUtils.isEmpty(imie) || mGrounpList == null) {
            // An empty imie, or groups that never loaded, leaves the row's group fields unchanged.
            return;
        }
        // mGrounpList is only set when the command group request in initData succeeds. Before that
        // it is null, and the return above keeps the row as it is.
        for (int i = 0; i < mGrounpList.size(); i++) {
            List<CommandGrounpBean.EquipmentList> list = mGrounpList.get(i).getEquipmentList();
            // Groups without equipment are skipped, and so are groups whose equipment list is
            // null.
            if (list == null || list.size() <= 0) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals(imie, list.get(j).getImie())) {
                    CommandGrounpBean grounpBean = mGrounpList.get(i);
                    SaveBean saveBean = mCmdListAdapter.getItem(index);
                    saveBean.setGroupName(grounpBean.getGroupName());
                    saveBean.setGroupId(grounpBean.getId());
                    saveBean.setmGrounpActionList(grounpBean.getConfigureList());
                    mCmdListAdapter.setItem(index, saveBean);
                }
            }

        }
    }

    /**
     * Lists the imie of each returned device in an anchored popup whose height is 70% of the
     * screen, e.g. 2000 px gives 1400. Modal means a touch outside only closes the popup.
     */
    private void showDeviceListPopulWindow(TextView mEtCheck, List<DeviceBean> data, int position) {
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            dataList.add(data.get(i).getImie());
        }
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, dataList);
        listPopupWindow.setAdapter(arrayAdapter);
        listPopupWindow.setAnchorView(mEtCheck);
        listPopupWindow.setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.7));
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int popupPosition, long id) {
                // popupPosition is the index in the popup list. position is the row in the command
                // list.
                String imie = dataList.get(popupPosition);
                mEtCheck.setText(imie);
                SaveBean saveBean = mCmdListAdapter.getItem(position);
                saveBean.setImie(dataList.get(popupPosition));
                mCmdListAdapter.setItem(position, saveBean);
                // An empty entry is still written to the row. The return then skips the group
                // lookup and also the dismiss, so the popup stays open.
                if (TextUtils.isEmpty(imie)) {
                    return;
                }
                // Fills the row's group from mGrounpList when the imie is found there.
                setCommandGroup(imie, position);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Shows the loaded groups below the tapped view, at 70% of the screen width. The chosen group
     * replaces the name, id and group action list of row index, whatever device the row holds.
     */
    private void showCommandGroupListPopulWindow(View mEtCheck, int index) {
        GrounpPopWindow listPopu = new GrounpPopWindow(this, mGrounpList);
        listPopu.setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7));
        listPopu.showAsDropDown(mEtCheck);

        listPopu.setOnItemClickListener(new ItemClickListener<CommandGrounpBean>() {
            @Override
            public void onItemClick(CommandGrounpBean grounpBean, int position) {
                // index is the command list row captured from the caller. The popup's own position
                // is not used.
                SaveBean saveBean = mCmdListAdapter.getItem(index);
                saveBean.setGroupName(grounpBean.getGroupName());
                saveBean.setGroupId(grounpBean.getId());
                saveBean.setmGrounpActionList(grounpBean.getConfigureList());
                mCmdListAdapter.setItem(index, saveBean);
                listPopu.dismiss();
            }
        });
    }


    /**
     * Shows a full-width dialog at the bottom of the screen with two share entries. Each entry
     * opens a file picker with request code 100 and hands the picked file to a different
     * ShareUtils method.
     */
    private void showShareDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null);

        Dialog mBottomSheetDialog = new Dialog(this, R.style.common_dialog);
        mBottomSheetDialog.setContentView(dialogView);
        mBottomSheetDialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_share_qq:
                        FilePicker.build(MainActivity.this, 100).setPickFileType(FilePickerUiParams.PickType.FILE)
                                .setSinglePick(new FilePicker.OnSinglePickListener() {
                                    @Override
                                    public void pick(File pickFile) throws Exception {
                                        // The file is read and printed, but only the File itself
                                        // is passed on for sharing.
                                        System.out.println("路径+" + pickFile.getAbsolutePath());
                                        String json = FileUtils.readTextFile(pickFile.getAbsolutePath());
                                        System.out.println("打印读取的值=" + json);
                                        ShareUtils.shareFileToQQ(MainActivity.this, pickFile);
                                    }
                                })
                                .open();
                        break;
                    case R.id.view_share_weixin:
                        FilePicker.build(MainActivity.this, 100).setPickFileType(FilePickerUiParams.PickType.FILE)
                                .setSinglePick(new FilePicker.OnSinglePickListener() {
                                    @Override
                                    public void pick(File pickFile) throws Exception {
                                        System.out.println("路径+" + pickFile.getAbsolutePath());
                                        String json = FileUtils.readTextFile(pickFile.getAbsolutePath());
                                        System.out.println("打印读取的值=" + json);
                                        ShareUtils.shareWechatFriend(MainActivity.this, pickFile);
                                    }
                                })
                                .open();
                        break;
                }
                // Runs for either entry right after the picker is opened, so the dialog closes
                // before a file is chosen.
                mBottomSheetDialog.dismiss();
            }
        };

        ViewGroup mImageViewPyq = dialogView.findViewById(R.id.view_share_weixin);
        ViewGroup mImageViewQQ = dialogView.findViewById(R.id.view_share_qq);
        mImageViewPyq.setOnClickListener(listener);
        mImageViewQQ.setOnClickListener(listener);

        Window window = mBottomSheetDialog.getWindow();
        // Clearing the decor padding and using MATCH_PARENT width with BOTTOM gravity lets the
        // dialog span the full width at the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * Flattens rows × actions into SendActionBeans. Each bean carries its row index (level1) and
     * action index (leve2), so queryAction can later write the reply into the right place. With
     * isSingle false the row index is the loop index i, so send-all tags row i as i.
     */
    private void sendAction(List<SaveBean> saveBeans, int position, boolean isSingle) {
        List<SendActionBean> sendActionBeans = new ArrayList<>();
        for (int i = 0; i < saveBeans.size(); i++) {

            List<ActionBean> actionBeans = saveBeans.get(i).getmActionList();
            for (int j = 0; j < actionBeans.size(); j++) {

                SendActionBean sendActionBean = new SendActionBean();
                sendActionBean.setImie(saveBeans.get(i).getImie());
                if (isSingle) {
                    sendActionBean.setLevel1Position(position);
                } else {
                    sendActionBean.setLevel1Position(i);
                }
                sendActionBean.setTime(actionBeans.get(j).getTime());
                sendActionBean.setValue(actionBeans.get(j).getValue());
                sendActionBean.setKeyNum(actionBeans.get(j).getKeyNum());
                sendActionBean.setCmdType(actionBeans.get(j).getCmdType());
                sendActionBean.setStart(actionBeans.get(j).getStart());
                sendActionBean.setEnd(actionBeans.get(j).getEnd());
                sendActionBean.setParamType(actionBeans.get(j).getParamType());
                sendActionBean.setParams(actionBeans.get(j).getParams());
                // j is the action's index within its row, which is what queryAction checks against
                // the row's action list.
                sendActionBean.setLeve2Position(j);
                sendActionBeans.add(sendActionBean);
            }
        }

        //捞出延时最长的时间,加两秒特殊的延迟时间，显示loading框，到时间关闭
        int mTime = 0;
        // Picks the largest action time. E.g. times 500, 3000 and 1000 give 3000, so the loading
        // dialog closes after 5000 ms. With no actions it closes after 2000 ms.
        for (int i = 0; i < sendActionBeans.size(); i++) {
            if (mTime <= sendActionBeans.get(i).getTime()) {
                mTime = sendActionBeans.get(i).getTime();
            }
        }
        mTime += 2000;
        final LoadingDialog loadingDialog = LoadingDialog.show(this);
        // The dialog is closed only by this timer, not by any request finishing or failing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, mTime);

        for (int i = 0; i < sendActionBeans.size(); i++) {
            final SendActionBean actionBean = sendActionBeans.get(i);
            String number = null;
            List<Integer> num = new ArrayList<>();

            // Only command types 2 and 3 carry parameters; all other types send a null number and
            // an empty num list. paramType 0 sends params as one string. Any other paramType
            // parses a comma list, e.g. "1, 2,3" gives [1, 2, 3]. A part that is not an integer
            // throws NumberFormatException out of sendAction, so later actions are not sent, while
            // requests already started go on.
            if (actionBean.getCmdType() == 2 || actionBean.getCmdType() == 3) {
                if (actionBean.getParamType() == 0) {
                    //指令集
                    number = actionBean.getParams();
                } else {
                    //数组集，未填时为空列表，逗号前后的空格不计
                    String[] arr = TextUtils.isEmpty(actionBean.getParams()) ? new String[0] : actionBean.getParams().split(",");
                    for (int j = 0; j < arr.length; j++) {
                        num.add(Integer.parseInt(arr[j].trim()));
                    }
                }
            }
            //调用发送操作接口
            EasyHttp.get(this).api(new SendAction1Api()
                            .setImie(actionBean.getImie())
                            .setKeyNum(actionBean.getKeyNum())
                            .setNum(num)
                            .setNumber(number))
                    .delay(actionBean.getTime())
                    .request(new OnHttpListener<HttpData<SendActionRequestBean>>() {
                        @Override
                        public void onSucceed(HttpData<SendActionRequestBean> result) {
                            // A code of 0 means the command was accepted. Any other code shows the
                            // server's message as a toast.
                            if (result.getCode() == 0) {
                                if (result.getData() != null) {
                                    //查询接口
                                    queryAction(actionBean.getImie(), result.getData().getResult().substring(4), actionBean.getLevel1Position(), actionBean.getLeve2Position());
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Polls for the outcome of a sent command 5000 ms after it was accepted. It writes the
     * returned data into the action at row index and action position. If that row or action was
     * removed in the meantime, or the row now holds another device, the reply is dropped.
     */
    private void queryAction(String imie, String cds, int index, int position) {
        // Every space is removed from the command, e.g. "AB CD" becomes "ABCD".
        EasyHttp.get(this).api(new QueryActionApi()
                        .setCmd(cds.replace(" ", ""))
                        .setImie(imie)).delay(5000)
                .request(new OnHttpListener<HttpData<QueryBean>>() {
                    @Override
                    public void onSucceed(HttpData<QueryBean> result) {
                        List<SaveBean> saveBeans = mCmdListAdapter.getData();
                        if (index >= saveBeans.size() || !TextUtils.equals(imie, saveBeans.get(index).getImie())
                                || position >= saveBeans.get(index).getmActionList().size()) {
                            return;
                        }
                        if (result.getData() != null) {
                            SaveBean saveBean = saveBeans.get(index);
                            List<ActionBean> actionBeans = saveBean.getmActionList();
                            ActionBean actionBean = actionBeans.get(position);
                            // The reply is stored on the action object in place. Setting the same
                            // objects back and calling setData makes the adapter redraw with the
                            // new result.
                            actionBean.setResult(result.getData().getData());
                            actionBeans.set(position, actionBean);
                            saveBean.setmActionList(actionBeans);
                            saveBeans.set(index, saveBean);
                            mCmdListAdapter.setData(saveBeans);
                        }
                    }

                    // A failed query leaves the action's result as it was.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove:
                mCmdListAdapter.remove();
                break;
            case R.id.btn_add:
                // Appends a blank row of the same shape as the initial one in initData.
                SaveBean saveBean = new SaveBean();
                saveBean.setImie("");
                saveBean.setGroupName("");
                List<ActionBean> actionBeans = new ArrayList<>();
                ActionBean actionBean = new ActionBean("", "", "", 0);
                actionBeans.add(actionBean);
                saveBean.setmActionList(actionBeans);
                mCmdListAdapter.addData(saveBean);
                break;
            case R.id.btn_send:
                // Sends every row. Position 0 is ignored because isSingle is false.
                sendAction(mCmdListAdapter.getData(), 0, false);
                break;
            case R.id.btn_save:
                // Saving starts only after MANAGE_EXTERNAL_STORAGE is granted; otherwise the tap
                // does nothing.
                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // Folder picker; its result returns through onActivityResult
                                    // under request code 100.
                                    FilePicker.build(MainActivity.this, 100).setPickFileType(FilePickerUiParams.PickType.FOLDER)
                                            .setSinglePick(new FilePicker.OnSinglePickListener() {
                                                @Override
                                                public void pick(File pickFile) throws Exception {
                                                    final EditText inputServer = new EditText(MainActivity.this);
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                                    builder.setTitle("输入文件名称").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setNegativeButton("取消", null);
                                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // A blank name, or one made only of spaces, closes
                                                            // the dialog without saving.
                                                            if (TextUtils.isEmpty(inputServer.getText().toString().trim())) {
                                                                return;
                                                            }
                                                            List<SaveBean> saveBeans = mCmdListAdapter.getData();

                                                            //截取saveBeans中的groupId,groupName,imie,actionList
                                                            List<SaveBean> mStoreBeanList = new ArrayList<>();
                                                            for (SaveBean bean : saveBeans) {
                                                                SaveBean saveBean = new SaveBean();
                                                                saveBean.setGroupId(bean.getGroupId());
                                                                saveBean.setGroupName(bean.getGroupName());
                                                                saveBean.setImie(bean.getImie());
                                                                saveBean.setmActionList(bean.getmActionList());
                                                                mStoreBeanList.add(saveBean);
                                                            }

                                                            // The rows are written as JSON, turned into bytes,
                                                            // Base64-encoded with DEFAULT (which breaks lines)
                                                            // and saved as the trimmed name plus ".txt" in the
                                                            // chosen folder, e.g. "demo" gives demo.txt. sign
                                                            // reports whether FileUtils wrote the file.
                                                            Boolean sign = FileUtils.writeTxtToFile(Base64.encodeToString(new Gson().toJson(mStoreBeanList).getBytes(), Base64.DEFAULT), pickFile.getAbsolutePath(), inputServer.getText().toString().trim() + ".txt");
                                                            if (sign) {
                                                                Toast.makeText(MainActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(MainActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                    builder.show();

                                                }
                                            })
                                            .open();
                                }
                            }
                        });

                break;

            case R.id.btn_open:

                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // Opens a picked file and reverses the save steps: read the
                                    // text, Base64-decode it, parse it as a SaveBean array, then
                                    // replace all rows.
                                    FilePicker.build(MainActivity.this, 100).setPickFileType(FilePickerUiParams.PickType.FILE)
                                            .setSinglePick(new FilePicker.OnSinglePickListener() {
                                                @Override
                                                public void pick(File pickFile) throws Exception {
                                                    System.out.println("路径+" + pickFile.getAbsolutePath());
                                                    String json = FileUtils.readTextFile(pickFile.getAbsolutePath());
                                                    String temp = new String(Base64.decode(json.getBytes(), Base64.DEFAULT));

                                                    if (TextUtils.isEmpty(temp)) {
                                                        return;
                                                    }

                                                    List<SaveBean> saveBeanList = LocalJsonResolutionUtils.stringToArray(temp, SaveBean[].class);
                                                    if (saveBeanList == null) {
                                                        return;
                                                    }
                                                    Log.d("TAG", "saveBeanList=" + new Gson().toJson(saveBeanList));
                                                    // The rows must be in the adapter before the lookup
                                                    // loop runs, because setCommandGroup reads row i
                                                    // from the adapter.
                                                    mCmdListAdapter.setData(saveBeanList);
                                                    for (int i = 0; i < saveBeanList.size(); i++) {
                                                        // Each row is caught on its own, so a failed group
                                                        // lookup does not stop the remaining rows.
                                                        try {
                                                            setCommandGroup(saveBeanList.get(i).getImie(), i);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            Log.d("TAG", "Exception=" + e.getMessage());
                                                        }
                                                    }
                                                }
                                            })
                                            .open();
                                }
                            }
                        });

                break;
            case R.id.btn_shape:
                XXPermissions.with(this)
                        .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // The share dialog opens only after the storage permission is
                                    // granted.
                                    showShareDialog();
                                }
                            }
                        });

                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;

        }
    }


    /**
     * Uses the application context. Only the device request failure calls it.
     */
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是文件选择模式，需要获取选择的文件列表
        if (requestCode == 100) {
            // Every FilePicker here is built with code 100. Forwarding the result lets the picker
            // call the pick listener that was registered.
            FilePicker.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 101) {
            // 扫码被取消时没有返回数据
            if (data == null) {
                return;
            }
            //处理扫描结果（在界面上显示）
            String result = data.getStringExtra("SCAN_RESULT");
            //将扫描出的信息显示出来
            SaveBean saveBean = mCmdListAdapter.getItem(mCurrentDeviceIndex);
            saveBean.setImie(result);
            mCmdListAdapter.setItem(mCurrentDeviceIndex, saveBean);
            setCommandGroup(result, mCurrentDeviceIndex);
        }
    }
}
