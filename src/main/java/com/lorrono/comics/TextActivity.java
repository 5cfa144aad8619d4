package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrono.comics.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class TextActivity extends ComicBaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2130903053);
        EventBus.getDefault().register(this);
        this.applyNightMode((View) this.findViewById(2131361824));
        if (this.getIntent().getIntExtra("type", 0) == 0) {
            ((TextView) this.findViewById(2131361856)).setText("\u514D\u8D23\u58F0\u660E");
            ((TextView) this.findViewById(2131361867)).setText(2131034215);
        } else {
            ((TextView) this.findViewById(2131361856)).setText("\u5173\u4E8E");
            ((TextView) this.findViewById(2131361815)).setText("\u7206\u70B9\u6F2B\u753B\nAndroid V" + AppUtils.getPackageInfo(this).versionName);
            ((TextView) this.findViewById(2131361815)).setCompoundDrawablesWithIntrinsicBounds(0, 2130837643, 0, 0);
            ((TextView) this.findViewById(2131361867)).setText(2131034156);
        }
        this.findViewById(2131361855).setOnClickListener(new CloseClickListener(this));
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
