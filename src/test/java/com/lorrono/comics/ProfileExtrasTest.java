/*
 * Drives profile screens against the test server, each test signing in first and polling with
 * idleUntil until an asynchronous load has reached the views. One account adds two favorites
 * through ApiRequests, and a different signed-in account then reads them on UserOtherActivity.
 * Another test checks the empty image for an account with none, and another lists the my-topics
 * tab of MyMessageActivity. The avatar test goes from the source dialog through the camera and
 * crop results to the upload, and compares the uploaded bytes with the local file.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.model.ErrorCode;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UserSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Avatar edit, another user's public favorites and the "my topics" tab of my messages. */
public class ProfileExtrasTest extends SocialTestCase {

    @Test
    public void otherUsersFavoritesTabListsTheirFavorites() {
        User user = signIn("admin@comics.example");
        AtomicInteger added = new AtomicInteger();
        // Both adds run at once and only the success callback counts, so a failed add keeps the
        // wait below from ever seeing 2.
        for (String comic : new String[] {"2", "4"}) {
            ApiRequests.addFavorite(context, String.valueOf(user.getId()), "", comic, user.getToken(),
                    (ErrorCode r) -> added.incrementAndGet(), e -> { });
        }
        idleUntil(() -> added.get() == 2);
        // The second account is signed in after the adds, so the screen shows another user's
        // favorites, not the signed-in user's.
        signIn("xiaoming@example.com");

        // Type 1 with the user extra opens the other-user view, which is expected to start on
        // pager item 0, the favorites grid.
        Intent intent = new Intent(context, UserOtherActivity.class).putExtra("type", 1).putExtra("user", user);
        UserOtherActivity activity = Robolectric.buildActivity(UserOtherActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // The count reaches 2 only after the asynchronous fetch has filled the adapter.
        idleUntil(() -> grid.getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each row view is built from the adapter with no convertView, so names are read even
            // for rows not laid out; order is the adapter's.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(List.of("猫咪侦探社", "樱花便利店"), names);
    }

    @Test
    public void otherUserWithoutFavoritesShowsEmptyImage() {
        // The admin's User is captured before switching accounts, so the screen is opened for an
        // account expected to have no favorites.
        User admin = signIn("admin@comics.example");
        signIn("xiaoming@example.com");
        Intent intent = new Intent(context, UserOtherActivity.class).putExtra("type", 1).putExtra("user", admin);
        UserOtherActivity activity = Robolectric.buildActivity(UserOtherActivity.class, intent).setup().get();
        View empty = activity.findViewById(R.id.background_img);
        // Waiting on visibility covers the asynchronous load, because a zero count alone could be
        // read before loading finishes.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.grid_view)).getCount());
    }

    @Test
    public void myTopicsTabListsMyTopics() {
        signIn("xiaoming@example.com");
        Intent intent = new Intent(context, MyMessageActivity.class).putExtra("tab", 1);
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        // The tab extra picks the pager page, so 1 must open item 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ListView list = (ListView) activity.findViewById(R.id.lv_container);
        // The wait needs exactly two content rows before the texts are compared in order.
        idleUntil(() -> TopicsTest.rowTexts(list, R.id.content).size() == 2);
        assertEquals(List.of("店长和常客到底会不会在一起？", "第3话的龙谷太震撼了！"), TopicsTest.rowTexts(list, R.id.content));
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws Exception {
        signIn("xiaoming@example.com");
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class,
                new Intent(context, EditUserProfileActivity.class)).setup().get();
        // This view opens the avatar-source dialog, and item 0 is the choice that starts the
        // camera, as the captured action shows.
        activity.findViewById(R.id.save_profile).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sources.getListView()).performItemClick(0);
        idleUntil(() -> !sources.isShowing());
        ShadowActivity shadow = shadowOf(activity);
        // The camera is started for a result, and each call to getNextStartedActivityForResult
        // pops the next recorded start.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // An empty result intent is sent back for the camera, and the activity answers by starting
        // the crop activity.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop asks for 180 pixels of width, so the result bitmap is made 180 by 180.
        assertEquals(180, crop.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The cropped bitmap comes back in the data extra, and the activity writes it to
        // avatar.jpg under the app storage root.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        File avatar = new File(StorageHelper.getInstance().appStorageRoot(activity), "avatar.jpg");
        assertTrue(avatar.length() > 0);

        activity.findViewById(R.id.btn_save_submit).performClick();
        // The activity finishes once the save has completed, so the session holds the new avatar
        // path after this wait.
        idleUntil(activity::isFinishing);
        // The stored avatar path becomes a full URL and is downloaded. Equal bytes show the upload
        // sent the local file unchanged.
        String url = AppUtils.formatImageUrl(UserSession.getUser(context).getAvatar());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(avatar.toPath()), in.readAllBytes());
        }
    }
}
