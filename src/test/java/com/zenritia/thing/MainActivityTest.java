/*
 * Robolectric tests of MainActivity's command rows against the local test backend started in
 * setUp, with a partner id saved first. Each test calls start, which builds the activity, waits
 * until its loading dialog is dismissed and runs the main looper. The tests then drive views with
 * performClick followed by refresh, so posted work runs. Helpers reach row 0 of the rl_cmd list,
 * its adapter item, and the popups. Device lists are a ListPopupWindow found through Robolectric's
 * shadow. Action and group lists are SpinerPopWindow lists found among the window manager's root
 * views.
 */
package com.zenritia.thing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.zxing.CaptureActivity;
import com.zenritia.thing.adapter.ActionListAdapter;
import com.zenritia.thing.adapter.CmdListAdapter;
import com.zenritia.thing.bean.ActionBean;
import com.zenritia.thing.bean.SaveBean;
import com.zenritia.thing.utils.SharedPreferencesHelper;
import com.zenritia.thing.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen's command rows: MainActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mActivity;
    private RecyclerView mRows;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Saved before any activity is built, so the value is in place when MainActivity starts.
        SharedPreferencesHelper.getInstance().saveData("partner_id", 1);
    }

    /** One blank row; rows and actions added/removed; device, action and group picked; delay and params edited. */
    @Test
    public void rowsAndPickers() throws Exception {
        start();
        // A fresh screen holds one row with an empty device id and one action.
        assertEquals(1, mRows.getAdapter().getItemCount());
        assertEquals("", text(row(), R.id.tv_device_id));
        assertEquals(1, item().getmActionList().size());
        // btn_add and btn_remove exist both on the bottom bar and inside each row. The bar buttons
        // add and remove rows, while those in row 0 add and remove actions of that row.
        click(bar(R.id.btn_add));
        assertEquals(2, mRows.getAdapter().getItemCount());
        click(bar(R.id.btn_remove));
        assertEquals(1, mRows.getAdapter().getItemCount());
        click(inRow(R.id.btn_add));
        assertEquals(2, item().getmActionList().size());
        click(inRow(R.id.btn_remove));
        assertEquals(1, item().getmActionList().size());

        click(inRow(R.id.tv_device_id));
        // The device list comes back over HTTP on another thread, so the test waits until the
        // popup exists instead of relying on one refresh.
        TestSupport.waitUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null);
        ListPopupWindow devices = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals(2, devices.getListView().getAdapter().getCount());
        // Picking the second of the two devices fills the row's device id, group name and group id
        // 1.
        assertTrue(devices.performItemClick(1));
        refresh();
        assertEquals("860000000000002", text(row(), R.id.tv_device_id));
        assertEquals("灯控指令", text(row(), R.id.tv_command_group));
        assertEquals(1, item().getGroupId());

        click(inRow(R.id.ll_action));
        RecyclerView entries = popupList();
        assertEquals(3, entries.getAdapter().getItemCount());
        // Choosing entry 1 of the three sets action 0 to key A2 and shows its params field. The
        // delay and params typed next are read back from the ActionBean, so the edit texts write
        // into the bean as their text changes.
        click(entries.findViewHolderForAdapterPosition(1).itemView);
        View action = ((RecyclerView) inRow(R.id.rl_action)).getChildAt(0);
        assertEquals("亮度", text(action, R.id.tv_action));
        assertEquals(View.VISIBLE, action.findViewById(R.id.ll_params).getVisibility());
        ((EditText) action.findViewById(R.id.et_delay_time)).setText("500");
        ((EditText) action.findViewById(R.id.et_params)).setText("0A FF");
        ActionBean bean = item().getmActionList().get(0);
        assertEquals("A2", bean.getKeyNum());
        assertEquals(500, bean.getTime());
        assertEquals("0A FF", bean.getParams());

        click(inRow(R.id.tv_command_group));
        RecyclerView groups = popupList();
        assertEquals(2, groups.getAdapter().getItemCount());
        // Switching to the second group changes the actions offered from three entries to one.
        click(groups.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("门禁指令", text(row(), R.id.tv_command_group));
        click(inRow(R.id.ll_action));
        entries = popupList();
        assertEquals(1, entries.getAdapter().getItemCount());
        assertEquals("开门", text(entries.getChildAt(0), R.id.tv_item));
    }

    /** The scan icon opens the scanner only with the camera permission; its code fills the row and its group. */
    @Test
    public void scanFillsRow() throws Exception {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(inRow(R.id.iv_scan));
        // With the camera denied, the scan icon starts no activity.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        ShadowActivity.IntentForResult scan = scan("860000000000003");
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with request code 101. Its SCAN_RESULT extra becomes
        // the device id, and the group of that device is filled in too.
        assertEquals(101, scan.requestCode);
        assertEquals("860000000000003", text(row(), R.id.tv_device_id));
        assertEquals("门禁指令", text(row(), R.id.tv_command_group));
        assertEquals(1, item().getmGrounpActionList().size());
    }

    /** A code scanned while the groups never loaded keeps the row's group fields. */
    @Test
    public void scanWithoutGroups() throws Exception {
        // Points the server at port 1 on localhost so the groups request made during start fails.
        System.setProperty("thing.server", "http://127.0.0.1:1/");
        start();
        scan("860000000000001");
        assertEquals("860000000000001", text(row(), R.id.tv_device_id));
        assertEquals("", item().getGroupName());
        assertEquals(0, item().getGroupId());
        // The group action list stays null because no group was ever applied to the row.
        assertNull(item().getmGrounpActionList());
    }

    /** A recycled action view bound to another action (as on scrolling) leaves the old action's param type. */
    @Test
    public void reboundActionKeepsParamType() throws Exception {
        start();
        List<ActionBean> actions = new ArrayList<>();
        for (int type = 0; type < 2; type++) {
            ActionBean bean = new ActionBean("", "", "", 0);
            bean.setCmdType(2);
            bean.setParamType(type);
            actions.add(bean);
        }
        ActionListAdapter adapter = new ActionListAdapter(mActivity);
        adapter.setData(actions);
        ActionListAdapter.ViewHolder holder = adapter.onCreateViewHolder(mRows, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding position 1 into the holder used for position 0, as recycling would, must not
        // write param type 1 back into action 0.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, actions.get(0).getParamType());
    }

    private ShadowActivity.IntentForResult scan(String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(inRow(R.id.iv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(mActivity).getNextStartedActivityForResult();
        // Feeds the scanner's answer back as RESULT_OK with the code in SCAN_RESULT, as the
        // scanning activity would return it.
        shadowOf(mActivity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        refresh();
        return scan;
    }

    /** Starts MainActivity and waits for the loading dialog, shown at once, to close after the groups request. */
    private void start() throws InterruptedException {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mRows = mActivity.findViewById(R.id.rl_cmd);
        // The loading dialog is taken from the dialogs shown so far, and get fails the test if
        // none was shown.
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LoadingDialog).findFirst().get();
        TestSupport.waitUntil(() -> shadowOf(loading).hasBeenDismissed());
        refresh();
    }

    /** A button of the bottom bar (the rows hold buttons of the same ids). */
    private View bar(int id) {
        // The bar is reached through btn_setting's parent, because findViewById on the activity
        // could return a row's button with the same id.
        return ((View) mActivity.findViewById(R.id.btn_setting).getParent()).findViewById(id);
    }

    private SaveBean item() {
        return ((CmdListAdapter) mRows.getAdapter()).getItem(0);
    }

    private View row() {
        return mRows.getChildAt(0);
    }

    private View inRow(int id) {
        return row().findViewById(id);
    }

    private void click(View view) {
        assertTrue(view.performClick());
        refresh();
    }

    private static void refresh() {
        // Runs main looper tasks due within 100 ms of simulated time. That covers clicks, posted
        // updates and list layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list of the shown SpinerPopWindow, laid out so its rows exist. */
    private static RecyclerView popupList() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root.isShown() && root.getClass().getName().contains("PopupDecorView")) {
                // The popup's decor holds one container, whose first child is the RecyclerView
                // that SpinerPopWindow set as content.
                View list = ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
                // Measuring at 500 px wide and laying out here creates the row views that
                // findViewHolderForAdapterPosition and getChildAt look up.
                list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
                list.layout(0, 0, 500, 1000);
                return (RecyclerView) list;
            }
        }
        throw new AssertionError("no popup shown");
    }
}
