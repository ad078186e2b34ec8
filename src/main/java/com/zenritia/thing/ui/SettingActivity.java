/*
 * Settings screen whose only behavior is a button that starts BluetoothListActivity with an
 * explicit intent from this activity.
 */
package com.zenritia.thing.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenritia.thing.R;

/**
 * 设置：进入蓝牙配置WIFI
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_wifi_setting).setOnClickListener(v -> startActivity(new Intent(this, BluetoothListActivity.class)));
    }
}
