/*
 * Empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.zenritia.thing;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
