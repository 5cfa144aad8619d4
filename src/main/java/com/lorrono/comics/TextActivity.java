/*
 * Displays one of two fixed text pages, chosen by the int extra type. A value of 0, or no extra at
 * all, sets a fixed title and fills the body from the mz string. Any other value shows the about
 * page with the app's version name and launcher icon. The activity registers with the default
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.widget.TextView;

import com.lorrono.comics.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class TextActivity extends ComicBaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_text);
        EventBus.getDefault().register(this);
        this.applyNightMode(this.findViewById(R.id.layout_root));
        // A missing type extra defaults to 0, so launching without extras shows the first page.
        if (this.getIntent().getIntExtra("type", 0) == 0) {
            ((TextView) this.findViewById(R.id.title_bar_title)).setText("\u514D\u8D23\u58F0\u660E");
            ((TextView) this.findViewById(R.id.main_content)).setText(R.string.mz);
        } else {
            ((TextView) this.findViewById(R.id.title_bar_title)).setText("\u5173\u4E8E");
            ((TextView) this.findViewById(R.id.about_info_text)).setText("\u7206\u70B9\u6F2B\u753B\nAndroid V" + AppUtils.getPackageInfo(this).versionName);
            ((TextView) this.findViewById(R.id.about_info_text)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_launcher, 0, 0);
            ((TextView) this.findViewById(R.id.main_content)).setText(R.string.about);
        }
        // The back button in the title bar closes the activity through CloseClickListener, which
        // receives this activity.
        this.findViewById(R.id.title_bar_back).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
