package com.zenritia.thing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** MainActivity sends the rows' actions to the stand-in backend and shows the answers. */
@RunWith(RobolectricTestRunner.class)
public class SendActionTest {

    private final ShadowLooper mLooper = shadowOf(Looper.getMainLooper());
    private RecyclerView mRows;
    private long mTap;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        SharedPreferencesHelper.getInstance().saveData("partner_id", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The command groups have loaded (the first dialog closed) and the update dialog is up.
        TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2
                && !ShadowDialog.getShownDialogs().get(0).isShowing());
        mRows = activity.findViewById(R.id.rl_cmd);
    }

    /** The screen's send: every action after its delay, loading for the longest delay + 2 s, answers 5 s later. */
    @Test
    public void sendAll() throws Exception {
        pickDevice(0, 0);
        fill(0, 0, 1, "0AFF", 1000);
        row(0).findViewById(R.id.btn_add).performClick();
        fill(0, 1, 2, "1, 2", 3000);
        screen(R.id.btn_add).performClick();
        pickDevice(1, 1);
        fill(1, 0, 0, null, 500);

        tap(screen(R.id.btn_send));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        acceptedAt(500);
        acceptedAt(1000);
        acceptedAt(3000);
        idleTo(4999);
        assertTrue(loading.isShowing());
        idleTo(5000);
        assertFalse(loading.isShowing());

        idleTo(8200);
        TestSupport.waitUntil(() -> "执行成功 A30102".equals(result(0, 1)));
        assertEquals("执行成功 A20AFF", result(0, 0));
        assertEquals("执行成功 A1", result(1, 0));
    }

    /** A row's send only sends that row, its answer lands in that row; a refused command shows the server's message. */
    @Test
    public void sendRowAndRefusal() throws Exception {
        // The device popup only offers known devices, so the unknown one goes into the row's data.
        SaveBean unknown = ((CmdListAdapter) mRows.getAdapter()).getData().get(0);
        unknown.setImie("999");
        ActionBean open = unknown.getmActionList().get(0);
        open.setKeyNum("A1");
        open.setCmdType(1);
        screen(R.id.btn_add).performClick();
        pickDevice(1, 1);
        fill(1, 0, 0, null, 0);

        tap(row(1).findViewById(R.id.btn_send));
        acceptedAt(0);
        idleTo(5200);
        TestSupport.waitUntil(() -> "执行成功 A1".equals(result(1, 0)));
        assertEquals("", result(0, 0));
        assertNull(ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.btn_send).performClick();
        TestSupport.waitUntil(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An answer that comes after its row was removed and a blank row added is dropped. */
    @Test
    public void answerForRemovedRow() throws Exception {
        screen(R.id.btn_add).performClick();
        pickDevice(1, 1);
        fill(1, 0, 0, null, 0);
        tap(row(1).findViewById(R.id.btn_send));
        acceptedAt(0);
        screen(R.id.btn_remove).performClick();
        screen(R.id.btn_add).performClick();
        idleTo(5200);
        Thread.sleep(500);
        mLooper.idle();
        assertEquals("", result(1, 0));
    }

    /** Taps once the list's animations (which move Robolectric's clock a frame at a time) are over. */
    private void tap(View button) {
        mLooper.idle();
        button.performClick();
        mTap = SystemClock.uptimeMillis();
    }

    private void idleTo(long ms) {
        mLooper.idleFor(Duration.ofMillis(mTap + ms - SystemClock.uptimeMillis()));
    }

    /** Runs the clock to ms after the tap; the command sent then is accepted and queried 5 s on (give or take a frame). */
    private void acceptedAt(long ms) throws InterruptedException {
        idleTo(ms);
        TestSupport.waitUntil(() -> lastTask() >= mTap + ms + 5000);
        assertTrue(lastTask() < mTap + ms + 5200);
    }

    private long lastTask() {
        return mLooper.getLastScheduledTaskTime().toMillis();
    }

    private View screen(int id) {
        return ((ViewGroup) mRows.getParent()).getChildAt(1).findViewById(id);
    }

    private View row(int i) {
        mRows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        mRows.layout(0, 0, 1000, 4000);
        return mRows.findViewHolderForAdapterPosition(i).itemView;
    }

    private View action(int i, int j) {
        RecyclerView actions = row(i).findViewById(R.id.rl_action);
        return actions.findViewHolderForAdapterPosition(j).itemView;
    }

    private String result(int i, int j) {
        return ((TextView) action(i, j).findViewById(R.id.tv_result)).getText().toString();
    }

    /** Chooses the item-th device of the popup the row's device id opens. */
    private void pickDevice(int i, int item) throws InterruptedException {
        ListPopupWindow before = ShadowListPopupWindow.getLatestListPopupWindow();
        row(i).findViewById(R.id.tv_device_id).performClick();
        TestSupport.waitUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow() != before);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(item);
    }

    /** Chooses the item-th command of the group for action j of row i; hex params (type 0) unless they hold a comma. */
    private void fill(int i, int j, int item, String params, int delay) {
        action(i, j).findViewById(R.id.ll_action).performClick();
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        View action = action(i, j);
        if (params != null) {
            action.findViewById(params.contains(",") ? R.id.radiobutton2 : R.id.radiobutton1).performClick();
            ((EditText) action.findViewById(R.id.et_params)).setText(params);
        }
        ((EditText) action.findViewById(R.id.et_delay_time)).setText(String.valueOf(delay));
    }
}
