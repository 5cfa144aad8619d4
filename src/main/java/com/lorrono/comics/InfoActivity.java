/*
 * Shows InfoFragment inside a plain fragment activity.
 */
package com.lorrono.comics;

import android.os.Bundle;

public class InfoActivity extends android.support.v4.app.FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A restored activity already has the fragment in place, so a new one is added only on a
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, new InfoFragment())
                    .commit();
        }
    }


}
