/*
 * Robolectric tests that drive BluetoothListActivity through its three pages (Bluetooth list,
 * Wi-Fi list, result) and check, byte for byte, the commands it writes to the shadow Bluetooth
 * socket. setUp prepares one bonded device, an enabled adapter and two Wi-Fi scan results before
 * any activity is built. open links the device, keeps the socket's shadow in sock and moves to the
 * Wi-Fi page, so it must run before expect, reply, quiet or tearDown, which use sock and c. Each
 * exchange is scripted in order: expect reads exactly the pending command, reply feeds the
 * device's answer back, ok pairs the two with "OK\r\n", and quiet shows nothing else was written.
 */
package com.zenritia.thing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coffee.bluetooth.BtFactory;
import com.zenritia.thing.MainActivity;
import com.zenritia.thing.R;
import com.zenritia.thing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.PipedInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothListActivityTest {

    /**
     * Every pick is expected to open with these three commands; the first is the one the second
     * test leaves unanswered and then sees sent again.
     */
    private static final String[] BASE = {"MCUAT+BTCHANNEL\r\n", "WIFIAT++++", "WIFIAT+CWMODE=1\r\n"};
    /**
     * The join command expected for the "home" network with the password 12345678 that the tests
     * type for it.
     */
    private static final String HOME = "WIFIAT+CWJAP=\"home\",\"12345678\"\r\n";
    private static final String CIPMODE = "WIFIAT+CIPMODE=1\r\n";
    /**
     * Expected after a full success sequence and after a FAIL or ERROR; the tests show that an OK
     * to it leads to no further command.
     */
    private static final String USER = "MCUAT+USERCHANNEL\r\n";

    private BluetoothDevice dev;
    /**
     * Set by open once the link is up; expect, quiet and reply read and write through its pipes.
     */
    private ShadowBluetoothSocket sock;
    /**
     * Also set by open and shut down in tearDown, so every test must call open.
     */
    private ActivityController<BluetoothListActivity> c;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Permission, adapter and Wi-Fi state are set before any activity is built, since each
        // test builds one after this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The only bonded device, so it is row 0 of the Bluetooth list and the device every test
        // links to.
        dev = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dev).setName("模块A");
        shadowOf(adapter).setBondedDevices(Collections.singleton(dev));
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // Arguments are SSID, BSSID, capabilities, level and frequency in MHz; "my,net" feeds the
        // comma escaping in the second test, and 5180 is expected to show as "5.GHZ".
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("my,net", "", "", -50, 2412),
                ShadowScanResult.newInstance("home", "", "", -60, 5180)));
    }

    @After
    public void tearDown() {
        // c is assigned in open, which every test calls, so it is non-null here.
        c.pause().stop().destroy();
    }

    /** Settings → Bluetooth page; link, pick a network, "OK" each command, result page. */
    @Test
    public void setsUpWifiOverBluetoothFromSettings() throws Exception {
        // Reaches the page the way a user does: the settings button starts SettingActivity, whose
        // Wi-Fi button starts BluetoothListActivity, and each intent returned by click builds the
        // next activity.
        Intent intent = click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_setting,
                SettingActivity.class);
        intent = click(Robolectric.buildActivity(SettingActivity.class, intent).setup().get(), R.id.btn_wifi_setting,
                BluetoothListActivity.class);
        Activity a = open(intent);
        assertEquals("模块A", text(cell(a, R.id.recyclerView, 0, R.id.name_tv)));
        assertEquals("my,net", text(cell(a, R.id.rl_wifi, 0, R.id.name_tv)));
        assertEquals("5.GHZ", text(cell(a, R.id.rl_wifi, 1, R.id.hz_tv)));
        // Row 1 is "home"; pick checks the dialog's SSID before typing the password and pressing
        // OK.
        pick(a, 1, "home", "12345678");
        ok(BASE);
        // These five commands must come in this order, each only after the OK to the one before.
        ok(HOME, CIPMODE, "WIFIAT+CIPSTART=\"TCP\",\"203.0.113.10\",9999\r\n",
                "WIFIAT+SAVETRANSLINK=1,\"203.0.113.10\",9999,\"TCP\"\r\n", "WIFIAT+CIPSEND\r\n");
        // The result page is already showing when USER arrives; the OK to it then leads to nothing
        // more.
        expect(USER);
        shows(a, R.id.ll_dispose_result);
        reply("OK\r\n");
        quiet();
    }

    /**
     * Rules: an unanswered first command is sent again; FAIL/ERROR show "WIFI配置失败" and send the
     * recovery once, whose OK goes no further; a new pick sends only its own join; the join is escaped.
     */
    @Test
    public void failedPickThenNewPickSendsOnlyNewJoin() throws Exception {
        Activity a = open(null);
        // Row 0 is "my,net"; the password holds a quote so that both fields need escaping in the
        // join.
        pick(a, 0, "my,net", "p\"1");
        // The first BASE command goes unanswered here, so ok(BASE) next expects it written a
        // second time.
        expect(BASE[0]);
        ok(BASE);
        // Comma and quote are backslash-escaped in both fields: my,net becomes my\,net and p"1
        // becomes p\"1, each then wrapped in quotes.
        expect("WIFIAT+CWJAP=\"my\\,net\",\"p\\\"1\"\r\n");
        // A FAIL to the join ends the attempt: USER is the only command that follows, and its OK
        // brings nothing more.
        reply("FAIL\r\n");
        expect(USER);
        reply("OK\r\n");
        quiet();
        assertEquals("WIFI配置失败", tip());
        // A fresh pick restarts from BASE and joins only "home"; a leftover join for "my,net"
        // would break the exact match in expect.
        pick(a, 1, "home", "12345678");
        ok(BASE);
        ok(HOME);
        expect(CIPMODE);
        // ERROR, here in answer to CIPMODE, is handled like FAIL and brings USER.
        reply("ERROR\r\n");
        expect(USER);
    }

    /** Rules: "next" needs a live link ("已连接" drops it); back steps through the pages. */
    @Test
    public void nextNeedsLinkAndBackStepsThroughPages() throws Exception {
        Activity a = open(null);
        // open has already linked and moved to the Wi-Fi page, so this goes on to the result page.
        next(a);
        shows(a, R.id.ll_dispose_result);
        a.onBackPressed();
        shows(a, R.id.ll_connect_wifi);
        a.onBackPressed();
        shows(a, R.id.ll_connect_ble);
        // Tapping the linked row's status drops the link; next then stays on the Bluetooth page
        // with the 请连接蓝牙 tip, and the row reads 连接 again.
        cell(a, R.id.recyclerView, 0, R.id.status_tv).performClick();
        next(a);
        assertEquals("连接", text(cell(a, R.id.recyclerView, 0, R.id.status_tv)));
        assertEquals("请连接蓝牙", tip());
        shows(a, R.id.ll_connect_ble);
        a.onBackPressed();
        // Back on the first page closes the activity.
        assertTrue(a.isFinishing());
    }

    /**
     * Taps the view and returns the intent it started, failing unless it names the expected
     * activity; getNextStartedActivity takes the intent off the shadow's queue.
     */
    private static Intent click(Activity a, int id, Class<?> started) {
        a.findViewById(id).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the page, taps "连接", waits for the link, goes to the Wi-Fi page. */
    private Activity open(Intent intent) throws Exception {
        // setup runs create, start and resume; c is kept for tearDown.
        c = Robolectric.buildActivity(BluetoothListActivity.class, intent).setup();
        Activity a = c.get();
        cell(a, R.id.recyclerView, 0, R.id.status_tv).performClick();
        // The tap only starts BT's background connect thread, so this waits for the link before
        // sock is taken.
        TestSupport.waitUntil(() -> BtFactory.getBtService(a).isConnect());
        // Same UUID as BT uses for its socket; expect, quiet and reply go through this shadow's
        // pipes.
        sock = shadowOf(dev.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        next(a);
        return a;
    }

    private static void next(Activity a) {
        a.findViewById(R.id.btn_next).performClick();
        // Advances the main looper by 2 seconds so work the tap posts, delayed or not, runs before
        // the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void pick(Activity a, int position, String ssid, String password) {
        cell(a, R.id.rl_wifi, position, R.id.ll_wifi_item).performClick();
        // The password dialog is the latest one shown; its name field is checked against ssid so a
        // wrong row fails here.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ssid, text(d.findViewById(R.id.et_wifi_name)));
        ((TextView) d.findViewById(R.id.et_wifi_password)).setText(password);
        d.findViewById(R.id.btn_ok).performClick();
    }

    private void ok(String... commands) throws Exception {
        for (String command : commands) {
            expect(command);
            reply("OK\r\n");
        }
    }

    /** Checks the app wrote exactly this command. */
    private void expect(String command) throws Exception {
        PipedInputStream sink = sock.getOutputStreamSink();
        // Waits up to about 10 s (1000 rounds of 10 ms) for at least as many bytes as the command
        // has characters, which match because the commands are ASCII; for BASE[0], 17 characters,
        // it stops once 17 bytes wait. Idling runs callbacks BT posts to the main looper, and the
        // sleep lets the link's threads move.
        for (int i = 0; i < 1000 && sink.available() < command.length(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Reads everything pending, not just command.length() bytes, so an extra or merged command
        // fails the equality.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        assertEquals(command, new String(bytes, "UTF-8"));
    }

    /** Checks the app writes nothing more. */
    private void quiet() throws Exception {
        // About 0.5 s of idling and sleeping gives a late write time to arrive before the check.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, sock.getOutputStreamSink().available());
    }

    private void reply(String text) throws Exception {
        // Feeds the answer into the socket's input as if the device had sent it; flush wakes a
        // read blocked on the pipe.
        sock.getInputStreamFeeder().write(text.getBytes("UTF-8"));
        sock.getInputStreamFeeder().flush();
    }

    private static View cell(Activity a, int listId, int position, int id) {
        RecyclerView list = a.findViewById(listId);
        // Measures and lays the list out at a fixed 1920×1920 so the layout manager binds rows;
        // without this pass findViewByPosition has no view and returns null, as it also does for
        // rows that do not fit.
        int spec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1920, 1920);
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    private static void shows(Activity a, int id) {
        assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
    }

    private static String tip() {
        // Message text of the latest dialog, where the page shows its tips.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_message));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
