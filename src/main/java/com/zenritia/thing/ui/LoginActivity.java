/*
 * Signs a user in with two HTTP calls and then opens MainActivity. If the stored is_login flag is
 * set, the form is skipped entirely. Otherwise the login button runs verify(), which posts the
 * account to fetch its partner list. login() then posts the account, password and chosen partner,
 * and on success saves partner_id and is_login. When the account has several partners, a popup
 * picks one before login() runs.
 */
package com.zenritia.thing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.zenritia.thing.MainActivity;
import com.zenritia.thing.R;
import com.zenritia.thing.bean.HttpData;
import com.zenritia.thing.bean.LoginBean;
import com.zenritia.thing.bean.PartnerBean;
import com.zenritia.thing.bean.requestbean.LoginApi;
import com.zenritia.thing.bean.requestbean.VerifyApi;
import com.zenritia.thing.listene.ItemClickListener;
import com.zenritia.thing.popwindow.PartnerPopWindow;
import com.zenritia.thing.utils.ScreenUtils;
import com.zenritia.thing.utils.SharedPreferencesHelper;
import com.zenritia.thing.view.LoadingDialog;

import java.util.List;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //是否已登陆
        Boolean is_login = (Boolean) SharedPreferencesHelper.getInstance().getData("is_login", false);

        // The stored flag defaults to false, so a first run shows the form. Once it is true, each
        // start goes straight to MainActivity and this activity finishes before any layout is set.
        if (is_login) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        mEtAccount = findViewById(R.id.et_login_account);
        mEtPassword = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private void verify() {
        // Both fields are trimmed, so spaces around the password are not sent. An empty or
        // all-blank field stops with a toast before any request is made.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入账号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        // Only the account is sent in this call. The password is sent only later, by login().
        EasyHttp.post(this)
                .api(new VerifyApi().setAccount(account))
                .request(new OnHttpListener<HttpData<List<PartnerBean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<PartnerBean>> result) {
                        List<PartnerBean> data = result.getData();
                        // A null list and an empty list are treated the same way: no login is
                        // attempted.
                        if (data == null) {
                            showToast("该账号没有角色");
                        } else if (data.size() == 0) {
                            showToast("该账号没有角色");
                        } else if (data.size() == 1) {
                            // A single partner is used without asking.
                            login(account, password, data.get(0));
                        } else {
                            // 选择角色
                            PartnerPopWindow partnerPopWindow = new PartnerPopWindow(LoginActivity.this, result.getData());
                            // The popup is 80% of the screen width and centred on the window. Its
                            // listener is attached right after it is shown.
                            partnerPopWindow.setWidth((int) (ScreenUtils.getScreenWidth(LoginActivity.this) * 0.8d));
                            partnerPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            partnerPopWindow.setOnItemClickListener(new ItemClickListener<PartnerBean>() {
                                @Override
                                public void onItemClick(PartnerBean pBean, int pPosition) {
                                    // The account and password captured for this verify call are
                                    // reused, and the popup closes once the login request has been
                                    // started.
                                    login(account, password, pBean);
                                    partnerPopWindow.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        showToast(e.getMessage());
                    }
                });
    }

    private void login(String pAccount, String pPassword, PartnerBean pPartnerBean) {
        // The loading dialog is shown only if it exists and is not already showing, so repeated
        // taps do not stack it.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing())
            mLoadingDialog.show();

        // The partner ID sent is the chosen bean's getParentId() value.
        EasyHttp.post(this)
                .api(new LoginApi().setAccount(pAccount).setPassword(pPassword).setPartnerId(pPartnerBean.getParentId()))
                .request(new OnHttpListener<HttpData<LoginBean>>() {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // partner_id is taken from the login response, not from the chosen bean.
                        // is_login makes later starts skip this screen.
                        SharedPreferencesHelper.getInstance().saveData("partner_id", result.getData().getPartnerId());
                        SharedPreferencesHelper.getInstance().saveData("is_login", true);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        showToast(e.getMessage());
                    }
                });
    }

    private void showToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.btn_login:
                verify();
                break;
            default:
        }
    }
}
