package com.zenritia.thing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zenritia.thing.dialog.BaseDialog;
import com.zenritia.thing.utils.APKVersionInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** At start MainActivity asks the stand-in backend for the latest version (1.0.1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    /** A version newer than the app's 1.0.0 shows the update dialog; its button opens the download URL. */
    @Test
    public void newerVersionOffersDownload() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString().contains("1.0.1"));
        Button update = dialog.findViewById(R.id.btn_update_update);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://download.example.com/zenritia-thing-1.0.1.apk", open.getDataString());
    }

    /** The same version shows nothing; versions compare part by part as numbers. */
    @Test
    public void sameVersionShowsNothing() throws Exception {
        versionName("1.0.1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device list, asked for after the version, has come back: the version answer came before it.
        activity.findViewById(R.id.tv_device_id).performClick();
        TestSupport.waitUntil(() -> ShadowListPopupWindow.getLatestListPopupWindow() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof BaseDialog);

        versionName("1.0.9");
        assertTrue(APKVersionInfoUtils.isCanUpdate(mApp, "1.0.10"));
        versionName("1.0.10");
        assertFalse(APKVersionInfoUtils.isCanUpdate(mApp, "1.0.9"));
    }

    private void versionName(String name) {
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionName = name;
    }
}
