/*
 * Opens a comic's detail screen from either a VIEW deep link or an explicit "id" extra.
 * parseIntent fills comicId2 from the link's path segments, trying DeepLinks' rc parser first and
 * the frc one second, or from the extra, and for links carrying a second segment also opens that
 * section through LoginHelper. onCreate and onNewIntent follow the same path: validate the id,
 * finish the activity if it is empty or rejected by AppUtils.isValidId, and otherwise replace the
 * container with a ComicDetailFragment2 whose arguments carry the id as "comic_id".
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
import com.lorrono.comics.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

public class ComicActivity extends ComicBaseActivity {
    protected String comicId2;

    /**
     * Resets comicId2 first so an id from an earlier intent never survives a new one; a VIEW
     * intent without data, an unparsable link, or any other non-empty action leaves it empty and
     * therefore invalid.
     */
    private void parseIntent(final Intent intent) {
        comicId2 = "";
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_VIEW)) {
                    final Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    final String[] segments = DeepLinks.parseRcPathSegments(uri);
                    if (segments == null) {
                        // The frc format is tried only when the rc parser returns null; a single
                        // segment is just the comic id, otherwise index 1 is taken as a section id
                        // and that section is opened right away.
                        final String[] segments2 = DeepLinks.parseFRcPathSegments(uri);

                        if (segments2 != null) {
                            if (segments2.length == 1) {
                                comicId2 = segments2[0];
                            } else {
                                comicId2 = segments2[0];
                                LoginHelper.openSection(this, comicId2, segments2[1]);
                            }
                        }
                    } else {
                        if (segments.length == 1) {
                            comicId2 = segments[0];
                        } else {
                            comicId2 = segments[0];
                            LoginHelper.openSection(this, comicId2, segments[1]);
                        }
                    }
                }
            } else {
                // With no action at all the id comes from the "id" extra and may be null, which
                // isInvalidId treats as invalid.
                comicId2 = intent.getStringExtra("id");
            }
        }
    }

    private boolean isInvalidId(final String id) {
        return TextUtils.isEmpty(id) || !AppUtils.isValidId(id);
    }

    private void showDetailFragment() {
        Bundle args = null;
        final Intent intent = getIntent();
        if (intent != null) {
            args = intent.getExtras();
            // Reuses the launching extras so any other keys also reach the fragment, with a fresh
            // Bundle when there are none; if getIntent returned null, args stays null and the
            // fragment gets no arguments.
            if (args == null) {
                args = new Bundle();
            }

            args.putString("comic_id", comicId2);
        }

        ComicDetailFragment2 fragment = new ComicDetailFragment2();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.response_container, fragment, "detail").commitAllowingStateLoss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);
        parseIntent(getIntent());

        // An invalid id ends the activity before any fragment is attached.
        if (isInvalidId(comicId2)) {
            showError("无效地址");
            finish();
            return;
        }
        showDetailFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which showDetailFragment reads its
        // extras from; without it the previous comic's extras would be passed on.
        setIntent(intent);

        // Requests still in flight for the previous comic are cancelled before the new one is
        // loaded.
        ApiRequests.cancelAllRequests();

        parseIntent(intent);
        if (isInvalidId(comicId2)) {
            Log.d("", "无效地址");
            finish();
            return;
        }

        showDetailFragment();
    }


    public void close() {
        finish();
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
