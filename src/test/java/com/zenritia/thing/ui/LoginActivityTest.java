/*
 * Robolectric tests of LoginActivity's sign-in: the account and password fields, the login button,
 * the role picker it may open, and what a successful login saves and starts. setUp starts the
 * backend and builds a fresh activity for each test; login fills both fields and taps the button.
 * The waiting helpers poll through TestSupport.waitUntil because results show up some time after
 * the click. Success is judged by the started MainActivity intent and by partner_id and is_login
 * in SharedPreferencesHelper, and the saved is_login also makes a later LoginActivity skip
 * straight to MainActivity.
 */
package com.zenritia.thing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritia.thing.MainActivity;
import com.zenritia.thing.R;
import com.zenritia.thing.TestSupport;
import com.zenritia.thing.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login: LoginActivity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Empty fields are refused; an account with one role logs in at once and opens MainActivity. */
    @Test
    public void loginWithOneRole() throws Exception {
        // An empty account and a password of only a space are each refused with a toast; the
        // single space counts as empty.
        login("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login("zhangsan", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login("zhangsan", "123456");
        Intent next = waitForStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Success both starts MainActivity and finishes the login page.
        assertTrue(mActivity.isFinishing());
        // 1 boxes to Integer and true to Boolean, so these pass only if the values are saved with
        // those types.
        assertEquals(1, data("partner_id", 0));
        assertEquals(true, data("is_login", false));

        // The next start goes straight to MainActivity.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new LoginActivity forwards at once because is_login is now saved, finishing itself
        // during setup.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Several roles open a picker of their names; a wrong password or an account without roles logs nobody in. */
    @Test
    public void rolePickerAndRefusals() throws Exception {
        login("nobody", "123456");
        // An account without roles gets only this toast; waitUntil polls because it appears after
        // the request.
        TestSupport.waitUntil(() -> "该账号没有角色".equals(ShadowToast.getTextOfLatestToast()));

        // The wrong password still opens the picker; choosing a role must then start nothing and
        // leave is_login false.
        login("lisi", "wrong");
        RecyclerView picker = waitForPicker();
        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(() -> !picker.isShown());
        // The pause and idle give a late response time to start an activity before the null check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertEquals(false, data("is_login", false));

        login("lisi", "654321");
        RecyclerView roles = waitForPicker();
        // Two roles give two rows; the second, 安装二组, is picked and its partner id 2 is saved.
        assertEquals(2, roles.getAdapter().getItemCount());
        TextView second = roles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item);
        assertEquals("安装二组", second.getText().toString());
        second.performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals(2, data("partner_id", 0));
    }

    private void login(String account, String password) {
        ((EditText) mActivity.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) mActivity.findViewById(R.id.et_login_password)).setText(password);
        mActivity.findViewById(R.id.btn_login).performClick();
    }

    private Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it took; getNextStartedActivity
        // removes it from the queue, so calling it again would give null.
        TestSupport.waitUntil(() -> (started[0] = shadowOf(mActivity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The role picker is a PopupWindow whose content is a list of the roles. */
    private RecyclerView waitForPicker() throws InterruptedException {
        RecyclerView[] picker = new RecyclerView[1];
        TestSupport.waitUntil(() -> {
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View root = WindowManagerGlobal.getInstance().getRootView(name);
                // A shown PopupWindow's root is the platform's PopupDecorView; its first child is
                // the background view, whose first child is the popup's content, here the list.
                if (root.isShown() && root.getClass().getName().contains("PopupDecorView")) {
                    View background = ((ViewGroup) root).getChildAt(0);
                    picker[0] = (RecyclerView) ((ViewGroup) background).getChildAt(0);
                    // measure(0, 0) passes unspecified specs, and the 500×500 layout makes the
                    // RecyclerView bind rows so findViewHolderForAdapterPosition finds them.
                    picker[0].measure(0, 0);
                    picker[0].layout(0, 0, 500, 500);
                    return true;
                }
            }
            return false;
        });
        return picker[0];
    }

    private static Object data(String key, Object defaultValue) {
        // Gives the saved value, or defaultValue when the key is absent.
        return SharedPreferencesHelper.getInstance().getData(key, defaultValue);
    }
}
