/*
 * Robolectric tests of the @Permissions annotation and of PermissionCallback's handling of
 * denials, with a SettingActivity as host. takePhoto carries @Permissions for the camera and
 * counts its runs in mPhotos, so the count shows whether a call got through. The hint test calls
 * onDenied directly with the never-ask-again flag. It then reads the message of the dialog this
 * shows.
 */
package com.zenritia.thing.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.zenritia.thing.R;
import com.zenritia.thing.listene.PermissionCallback;
import com.zenritia.thing.ui.SettingActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsAspectTest {

    private Application mApp;
    private Activity mActivity;
    private int mPhotos;

    /**
     * mPhotos grows only when this body actually runs, so the assertions can tell blocked calls
     * from passed ones.
     */
    @Permissions({Manifest.permission.CAMERA})
    void takePhoto(Activity activity) {
        mPhotos++;
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mActivity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** @Permissions: the method runs only when granted; denied for good, a dialog names it and opens the settings. */
    @Test
    public void runsOnlyWhenGranted() {
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        takePhoto(mActivity);
        assertEquals(1, mPhotos);

        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        // Denied, but the rationale can still be shown: the call is skipped and no dialog appears.
        shadowOf(mApp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        takePhoto(mActivity);
        assertEquals(1, mPhotos);
        assertNull(ShadowDialog.getLatestDialog());

        // Without a rationale the denial counts as permanent. A dialog then names the camera, and
        // its confirm button closes it and opens the app's details settings.
        shadowOf(mApp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        takePhoto(mActivity);
        assertEquals(1, mPhotos);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(hint(R.string.common_permission_camera), message(dialog));
        dialog.findViewById(R.id.btn_message_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(mActivity).getNextStartedActivity().getAction());
    }

    /** PermissionCallback's hint: location outranks background location, names are joined, unknown ones say fail_2. */
    @Test
    public void hintNamesDeniedGroups() {
        assertEquals(hint(R.string.common_permission_location_background),
                deniedForGood(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        // Fine and background location denied together give only the location hint, not both
        // names.
        assertEquals(hint(R.string.common_permission_location), deniedForGood(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        // Two known groups are joined with 、 inside the fail_3 text.
        assertEquals(mApp.getString(R.string.common_permission_fail_3, mApp.getString(R.string.common_permission_camera)
                        + "、" + mApp.getString(R.string.common_permission_microphone)),
                deniedForGood(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        // INTERNET has no group name, so the general fail_2 text is shown instead.
        assertEquals(mApp.getString(R.string.common_permission_fail_2), deniedForGood(Manifest.permission.INTERNET));
    }

    private String deniedForGood(String... permissions) {
        // Only onGranted is overridden, so onDenied runs PermissionCallback's own handling.
        new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
            }
        }.onDenied(Arrays.asList(permissions), true);
        // Reads the latest dialog, so each call is expected to show a new one.
        return message(ShadowDialog.getLatestDialog());
    }

    private String hint(int name) {
        return mApp.getString(R.string.common_permission_fail_3, mApp.getString(name));
    }

    private static String message(Dialog dialog) {
        // The message is trimmed on both ends before it is compared.
        return ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString().trim();
    }
}
