/*
 * Shows the about layout and puts the package's versionName, read from the PackageManager, into
 * its version field.
 */
package com.solroren.dictionary.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solroren.minidict.R;

/**
 * Shows the application name, its version and the copyright line.
 */
public class About extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        try {
            // If the lookup fails, the stack trace is printed and the field keeps whatever text
            // the layout gives it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.versionNumber)).setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
