/*
 * Shows a ComicListFragment for a comic list described by an id, a mode and a type, taken either
 * from a VIEW link on the "cl.com" host or from the "id", "mode" and "type" extras. The fragment
 * receives the intent extras as arguments and can read the parsed values back through getComicId,
 * getMode and getType. onCreate and onNewIntent share one path: parse, finish if the id is
 * invalid, otherwise record the theme event and replace the container.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

public class CommonActivity extends android.support.v4.app.FragmentActivity {
	/**
	 * Defaults are type "l" and mode "s"; a link that yields neither two nor three segments leaves
	 * whatever values the fields already held, including those from an earlier intent.
	 */
	private String comicId = "", type = "l", mode = "s";

	private void parseIntent(final Intent intent, final String host) {

		if (intent != null) {

			final String action = intent.getAction();

			if (!TextUtils.isEmpty(action)) {

				if (action.equals(Intent.ACTION_VIEW)) {

					final Uri uri = intent.getData();
					if (uri != null) {

                        final String[] segments = DeepLinks.parsePathSegmentsWithHost(uri,host);
						if (segments != null) {

							// Two segments are id then type, with mode forced to "s"; three are
							// id, mode, type, so segments ["42", "S", "P"] give comicId "42", mode
							// "s" and type "p".
							if(segments.length == 2){
								comicId = segments[0];
								type = segments[1].toLowerCase();
								mode = "s";
							}else if(segments.length == 3){
								comicId = segments[0];
								mode = segments[1].toLowerCase();
								type = segments[2].toLowerCase();
							}
						}
					}
				}
			} else {

				// Extras overwrite all three fields, with null for any key that is absent.
				comicId = intent.getStringExtra("id");
				mode = intent.getStringExtra("mode");
				type = intent.getStringExtra("type");
			}
		}
	}

	private boolean isInvalidId(final String id) {

        return TextUtils.isEmpty(id) || !AppUtils.isValidId(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_content);
		parseIntent(getIntent(), "cl.com");

		if (isInvalidId(comicId)) {

			Log.d("","无效地址");
			finish();
			return;
		}

		showCommonFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		setIntent(intent);

		ApiRequests.cancelAllRequests();

		parseIntent(intent, "cl.com");
		if (isInvalidId(comicId)) {

			Log.d("","无效地址");
			finish();
			return;
		}
		showCommonFragment();
	}

	@Override
	protected void onPause() {

		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);
	}


	private void showCommonFragment() {
		final ComicListFragment fragment = new ComicListFragment();
		Bundle extras = getIntent().getExtras();
		fragment.setArguments(extras);
		EventTracker.trackTheme(this,comicId);
		getSupportFragmentManager().beginTransaction().replace(R.id.response_container, fragment, "common").commitAllowingStateLoss();

	}

    public void close() {
        finish();
    }

    public String getComicId(){
        return comicId;
    }

    public String getType() {
       // Type "p" is reported as "g" and every other value passes through, so with the defaults
       // the fragment sees "l".
       return type.equals("p") ? "g" : type;
    }
    public String getMode(){
        return mode;
    }
}
