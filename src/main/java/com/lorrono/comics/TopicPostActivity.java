/*
 * Lets a logged-in user write a comment on a comic and submit it through ApiRequests.publishTopic.
 * User id, token, comic id and comic name come from the launching intent in onCreate, and a
 * ContentWatcher is attached to the input. A tap on submit sets the inherited loading flag,
 * validates the input, then shows a loading status and posts. The success and error listener
 * classes receive this activity, and onPostError picks the failure message. Requests tagged with
 * this activity are cancelled in onDestroy.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;

public class TopicPostActivity extends ComicBaseActivity
        implements View.OnClickListener {
    private EditText contentInput;
    private int userId;
    private String token;
    private int comicId4;
    private String comicName;
    TextView titleView;
    TextView submitButton;

    /**
     * Ids travel as strings. The success and error listeners each hold a reference to this
     * activity.
     */
    private void postComment(String userIdText, String comicIdText, String content, String userToken) {
        this.showLoadingRes(R.string.topic_post_ing);
        ApiRequests.publishTopic(this.getApplicationContext(), userIdText, content, comicIdText, userToken, new TopicPostSuccessListener(this), new TopicPostErrorListener(this));
    }

    /**
     * Timeout and no-connection errors each get their own message; every other error falls back to
     * the topic_post_failed resource.
     */
    protected void onPostError(VolleyError volleyError) {
        volleyError.printStackTrace();
        if (volleyError instanceof TimeoutError) {
            this.showError("\u5410\u69FD\u5931\u8D25,\u8BF7\u6C42\u8D85\u65F6");
            return;
        }
        if (volleyError instanceof NoConnectionError) {
            this.showError("\u5410\u69FD\u5931\u8D25,\u6CA1\u6709\u7F51\u7EDC\u8FDE\u63A5");
            return;
        }
        this.showErrorRes(R.string.topic_post_failed);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.title_bar_submit:
                // The fast-click check and the loading flag together stop double posting. loading
                // stays true once postComment starts, so further taps do nothing while it is set.
                if (!AppUtils.isFastClick() && !this.loading) {
                    this.loading = true;
                    try {
                        String content = this.contentInput.getText().toString();
                        // Empty text and a zero user id (the default when no user_id extra was
                        // passed) both abort silently and clear the flag, so the user can tap
                        // again.
                        if (TextUtils.isEmpty(content)) {
                            this.loading = false;
                            break;
                        }
                        if (this.userId == 0) {
                            this.loading = false;
                            break;
                        }
                        this.postComment(String.valueOf(this.userId), String.valueOf(this.comicId4), content, this.token);
                    } catch (Exception e) {
                        this.loading = false;
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_topic_post);
        EventBus.getDefault().register(this);
        this.applyNightMode(this.findViewById(R.id.layout_root));
        // The result stays cancelled unless a later step sets another one.
        this.setResult(RESULT_CANCELED);
        Intent intent = this.getIntent();
        this.userId = intent.getIntExtra("user_id", 0);
        this.token = intent.getStringExtra("token");
        this.comicId4 = intent.getIntExtra("comic_id", 0);
        this.comicName = intent.getStringExtra("comic_name");
        this.findStatusViews();
        ((TextView) this.findViewById(R.id.title_bar_title)).setText(R.string.topic_post_title);
        this.titleView = (TextView) this.findViewById(R.id.input_count_text);
        this.findViewById(R.id.title_bar_back).setOnClickListener(this);
        this.submitButton = (TextView) this.findViewById(R.id.title_bar_submit);
        this.submitButton.setText(R.string.topic_post_button);
        this.submitButton.setVisibility(View.VISIBLE);
        this.submitButton.setOnClickListener(this);
        // The button starts disabled while the input is still empty.
        this.submitButton.setEnabled(false);
        this.contentInput = (EditText) this.findViewById(R.id.main_content);
        // The hint embeds the comic name from the intent; a missing name is concatenated as the
        // text null.
        this.contentInput.setHint("\u300A" + this.comicName + "\u300B" + "\u4ecb\u90e8\u6f2b\u753b\uff0c\u4f60\u60f3\u5410\u69FD\u70b9\u5565\uFF1F(500\u5B57)");
        this.contentInput.addTextChangedListener(new ContentWatcher(this));
        this.contentInput.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling here stops pending posts from calling back into a destroyed activity's
        // listeners.
        ApiRequests.cancelRequests(this);
    }

}
