package com.alderel.app;

import android.support.v4.app.FragmentActivity;

/**
 * Activity 基类：support-v4 的 FragmentActivity，子类用 getSupportFragmentManager() 管理 Fragment
 */
public class BaseActivity extends FragmentActivity {
}
