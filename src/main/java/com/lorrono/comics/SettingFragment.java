/*
 * Builds the settings screen and handles its taps: cache size and clearing, night mode, download
 * folder choice, chapter scan, feedback, update check, text pages and sign-out. Slow cache work
 * runs in CacheSizeTask2 and ClearCacheTask3. Their references are kept so a second request is
 * ignored while one is still running, and both are cancelled and dropped in onDestroyView. Those
 * tasks and NightModeListener reach back into the package-private fields settingManager,
 * cacheSizeText and contentView. For that reason settingManager must be set in onCreate, before
 * onStart launches the first measurement.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrono.comics.dialog.ChapterChooserDialog;
import com.lorrono.comics.dialog.ExitConfirmDialog;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.User;
import com.lorrono.comics.task.DownloadScanTask;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UmengUpdatePrefs;
import com.lorrono.comics.util.UserSession;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class SettingFragment extends BaseComicFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Shared StorageHelper instance, set in onCreate. CacheSizeTask2 also uses it to measure the
     * cache directory.
     */
    StorageHelper settingManager;
    /**
     * Created and synced in onCreateView. The feedback tap opens its activity and attaches channel
     * information to it.
     */
    FeedbackAgent feedbackAgent;
    /**
     * Kept so refreshCacheSize can tell a running measurement from a finished one. It is null
     * before the first run and after onDestroyView.
     */
    private CacheSizeTask2 cacheSizeTask;
    private ClearCacheTask3 clearCacheTask;
    TextView cacheSizeText;
    private ScrollView scrollView;
    private CheckBox nightModeBox;
    private TextView downloadDirText;
    /**
     * Root of the inflated layout, which NightModeListener passes to showLoadingOverlay.
     */
    View contentView;

    public SettingFragment() {
    }

    /**
     * Starts a new measurement when there is no task or the last one has FINISHED. An AsyncTask
     * can only be executed once, so a finished task is replaced rather than reused. A PENDING or
     * RUNNING task only causes a debug log, so repeated calls never stack measurements.
     */
    final void refreshCacheSize() {
        if (cacheSizeTask == null) {
            cacheSizeTask = new CacheSizeTask2(this);
            cacheSizeTask.execute(0);
        } else if (cacheSizeTask.getStatus() == AsyncTask.Status.FINISHED) {
            cacheSizeTask = new CacheSizeTask2(this);
            cacheSizeTask.execute(0);
        } else {
            Log.d("", "计算中...");
        }
    }

    public void dialogCancelled() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops any views already in the container before inflating, so only this layout remains
        // in it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        contentView = inflater.inflate(R.layout.fragment_settings, container, false);
        View view = contentView;
        applyNightMode(view);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // The header text view is stored in the inherited footerText field. Tapping it scrolls the
        // page back to the top (see onClick).
        footerText = (TextView) view.findViewById(R.id.headerText);
        footerText.setOnClickListener(this);
        footerText.setOnLongClickListener(new TitleLongClickListener(this));
        footerText.setText(R.string.action_scroll_top);
        view.findViewById(R.id.headerButton).setOnClickListener(this);
        view.findViewById(R.id.layoutTheme).setOnClickListener(this);
        nightModeBox = (CheckBox) view.findViewById(R.id.nightModeBox);
        nightModeBox.setOnCheckedChangeListener(new NightModeListener(this));
        view.findViewById(R.id.layoutReadSettings).setOnClickListener(this);
        view.findViewById(R.id.layoutScanChapter).setOnClickListener(this);
        view.findViewById(R.id.layoutNotice).setOnClickListener(this);
        view.findViewById(R.id.layoutDownloadPath).setOnClickListener(this);
        downloadDirText = (TextView) view.findViewById(R.id.downloadDirText);
        // The download-path row also gets a context menu registered on the host activity, in
        // addition to its click handler.
        getActivity().registerForContextMenu(view.findViewById(R.id.layoutDownloadPath));
        view.findViewById(R.id.layoutClearCache).setOnClickListener(this);
        cacheSizeText = (TextView) view.findViewById(R.id.cacheSize);
        view.findViewById(R.id.layoutChat).setOnClickListener(this);
        view.findViewById(R.id.layoutAbout).setOnClickListener(this);
        view.findViewById(R.id.layoutUpdate).setOnClickListener(this);
        rightActionView = (TextView) view.findViewById(R.id.rightAction);
        TextView updateText = (TextView) view.findViewById(R.id.updateText);
        updateText.setText("检测更新（V" + AppUtils.getPackageInfo(getActivity()).versionName + "）");
        view.findViewById(R.id.txt_protocol).setOnClickListener(this);
        view.findViewById(R.id.txt_protocol).setOnLongClickListener(this);
        view.findViewById(R.id.txt_private).setOnClickListener(this);
        view.findViewById(R.id.layoutLogout).setOnClickListener(this);
        User user = UserSession.getUser(getActivity());
        // The sign-out row is only visible when UserSession holds a stored user.
        view.findViewById(R.id.layoutLogout).setVisibility(user == null ? View.GONE : View.VISIBLE);
        bindLoadingViews(view);
        feedbackAgent = new FeedbackAgent(getActivity());
        feedbackAgent.sync();
        return view;
    }

    /**
     * Queues the sign-out request, then clears local user data, posts UserFlagHolder(true, null)
     * and finishes the SettingActivity host with a result, all without waiting for a reply. With
     * no current user, the request carries user id 0.
     */
    public void signOut() {
        String deviceToken = UserSession.getDeviceId(getActivity());
        User user = getCurrentUser();
        int userId = user != null ? user.getId() : 0;
        ApiRequests.signOut(getActivity(), userId, deviceToken, new ErrorCodeListener2(this), new SettingErrorListener(this));
        AppUtils.clearUserData(getActivity());
        EventBus.getDefault().post(new UserFlagHolder(true, null));
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            ((SettingActivity) activity).finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPendingRefresh(true);
        // Set here so it exists before onStart and any tap handler use it.
        settingManager = StorageHelper.getInstance();
    }

    /**
     * Asks StorageHelper to switch the download folder to storageRoot. A confirmation toast
     * appears only when prepareDownloadDir reports that the change was applied.
     */
    public void applyDownloadDir(String storageRoot, String changedDirLabel, boolean apply) {
        boolean applied = settingManager.prepareDownloadDir(getActivity(), downloadDirText, storageRoot, apply);
        if (applied) {
            showResToast(R.string.label_settings_modified);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshCacheSize();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) getFragmentManager().findFragmentByTag("download dir dialog");
        if (dialog != null) {
            dialog.dismiss();
        }
        // The two-argument prepareDownloadDir result picks the feedback. 0 fills the path label
        // from changeDirLabel, 1 shows the all-storage-unmounted warning, and any other value
        // leaves the label as it is.
        switch (StorageHelper.getInstance().prepareDownloadDir(getActivity(), downloadDirText)) {
            case 0:
                downloadDirText.setText(settingManager.changeDirLabel(getActivity(), ""));
                break;
            case 1:
                showResToast(R.string.warning_sdcard_all_unmounted);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rightActionView.setText("1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel(true);
            cacheSizeTask = null;
        }
        if (clearCacheTask != null) {
            clearCacheTask.cancel(true);
            clearCacheTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headerButton:
                if (getActivity() != null) {
                    ((SettingActivity) getActivity()).closeActivity();
                }
                break;
            case R.id.headerText: {
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                }
                break;
            }
            case R.id.layoutLogout: {
                // Sign-out goes through a confirmation dialog shown in the child fragment manager.
                ExitConfirmDialog dialog = ExitConfirmDialog.
                        newInstance(R.string.senseless_prompt, R.string.senseless_title);
                dialog.show(getChildFragmentManager(), "dialog");
                break;
            }
            case R.id.layoutTheme: {
                // Tapping anywhere on the theme row toggles the checkbox, which in turn fires
                // NightModeListener.
                nightModeBox.toggle();
                break;
            }
            case R.id.layoutClearCache: {
                // Uses the same guard as refreshCacheSize. A new ClearCacheTask3 only starts when
                // none exists or the previous one has FINISHED; otherwise the tap is only logged.
                if (clearCacheTask == null) {
                    clearCacheTask = new ClearCacheTask3(this);
                    clearCacheTask.execute(0);
                } else if (clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
                    clearCacheTask = new ClearCacheTask3(this);
                    clearCacheTask.execute(0);
                } else {
                    Log.d("", "处理中...");
                }
                break;
            }
            case R.id.layoutReadSettings: {
                Intent intent = new Intent(getActivity(), ReadSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.layoutScanChapter:
                // A new DownloadScanTask is created on every tap, with no check for one already
                // running.
                new DownloadScanTask(this).execute(new Integer[]{0});
                break;
            case R.id.layoutDownloadPath: {
                // Builds one label per storage root, matched by index, and opens the chooser with
                // the saved download_path preselected. Nothing is shown when there are no roots.
                String[] roots = settingManager.storageRoots(getActivity());
                String[] labels = new String[roots.length];
                if ((roots != null) && (roots.length > 0)) {
                    for (int i = 0; i < roots.length; i++) {
                        labels[i] = settingManager.storageItemLabel(getActivity(), roots[i], i);
                    }
                    showDownloadDirDialog(roots, labels, settingManager.loadConfig(getActivity()).getDownload_path());
                }
                break;
            }
            case R.id.layoutChat: {
                // After the feedback screen opens, a remark map is attached to the feedback user
                // info. It holds the app channel under the first key and empty values for the
                // other three. A new UserInfo is created when the agent has none.
                feedbackAgent.startFeedbackActivity();
                Map<String, String> contact = new HashMap<String, String>();
                contact.put("渠道", AppUtils.getChannel(getActivity()));
                contact.put("漫画id", "");
                contact.put("漫画名称", "");
                contact.put("章节名称", "");
                UserInfo info = feedbackAgent.getUserInfo();
                if (info == null) {
                    info = new UserInfo();
                }
                info.setRemark(contact);
                feedbackAgent.setUserInfo(info);
                break;
            }
            case R.id.layoutAbout: {
                startActivity(new Intent(getActivity(), AppListActivity.class));
                break;
            }
            case R.id.layoutUpdate: {
                // Shows a loading message, records the check time and forces a check with the
                // SDK's own popup turned off. The result goes to UpdateListener, which clears the
                // loading message and decides whether to show a dialog.
                showLoadingMessage("版本检测中...");
                UmengUpdatePrefs.setLastUpdateTime(getActivity(), System.currentTimeMillis());
                UmengUpdateAgent.forceUpdate(getActivity());
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
                break;
            }
            case R.id.txt_protocol: {
                // Both text rows open TextActivity. The "type" extra is 0 for txt_protocol and 1
                // for txt_private.
                Intent intent = new Intent(getActivity(), TextActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            }
            case R.id.txt_private: {
                Intent intent = new Intent(getActivity(), TextActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Shows the storage chooser as a child dialog, with each label matched to its root by index.
     */
    private void showDownloadDirDialog(String[] roots, String[] labels, String selectedRoot) {
        ChapterChooserDialog dirDialog = ChapterChooserDialog.newInstance(roots, labels, selectedRoot);
        dirDialog.show(getChildFragmentManager(), "download dir dialog");
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        switch (view.getId()) {
            case R.id.txt_protocol:
                showLongToast(displayMetrics.toString());
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionVisibility(true);
        // Restores the checkbox from the stored preference. setChecked only fires
        // NightModeListener when this value differs from the box's current state; the listener
        // then re-saves the value and posts a FlagHolder.
        boolean checked = Prefs.getBoolean(getActivity(), "ngith_mode_key");
        nightModeBox.setChecked(checked);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
