package com.xm.hb;

import android.app.Activity;
import android.os.Bundle;

import unnamed.UpdateManager;

/**
 * The game's main Activity: it starts the update check.
 */
public class AppActivity extends Activity {
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        UpdateManager.getInstance().checkUpdate();
    }
}
