/*
 * Shows the offered update. It reads the VersionConfig passed as a Serializable extra under
 * UpdateManager.versionConfigKey and shows its version code in one TextView built in code, with no
 * layout file.
 */
package com.xm.hb.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xm.hb.data.VersionConfig;

import unnamed.R;
import unnamed.UpdateManager;

/**
 * The update screen: shows the version it offers.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting Intent must carry a VersionConfig under this key, because config is used
        // without a null check.
        VersionConfig config = (VersionConfig) getIntent().getSerializableExtra(UpdateManager.versionConfigKey);
        TextView text = new TextView(this);
        text.setText(getString(R.string.update_version, config.getVersionCode()));
        setContentView(text);
    }
}
