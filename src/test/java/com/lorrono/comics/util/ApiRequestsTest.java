package com.lorrono.comics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import apiserver.ApiServer;

import com.android.volley.Response;
import com.lorrono.comics.AppTestRunner;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Comics;
import com.lorrono.comics.model.ErrorCode;
import com.lorrono.comics.model.MainTag;
import com.lorrono.comics.model.SectionV2;
import com.lorrono.comics.model.SignResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ApiRequestsTest {

    private ApiServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("comics.server", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty("comics.server");
        server.stop();
    }

    /** Volley answers on the main looper: idle it until the answer came, at most 10 s. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the server", answer.get());
        return answer.get();
    }

    private static <T> Response.Listener<T> into(AtomicReference<T> ref) {
        return ref::set;
    }

    private static Response.ErrorListener fail() {
        return error -> { throw new AssertionError(error); };
    }

    @Test
    public void signUpThenSignInAndWrongPasswordRefused() throws Exception {
        AtomicReference<SignResponse> up = new AtomicReference<>();
        ApiRequests.signUp(context, "reader@example.com", "secret1", "dev-1", "读者", into(up), fail());
        assertEquals(0, await(up).getErrorCode());
        assertEquals("读者", up.get().getUser().getName());

        AtomicReference<SignResponse> in = new AtomicReference<>();
        ApiRequests.signIn(context, "reader@example.com", "secret1", "dev-1", null, into(in), fail());
        assertEquals(0, await(in).getErrorCode());
        assertEquals(up.get().getUser().getId(), in.get().getUser().getId());
        assertFalse(in.get().getUser().getToken().isEmpty());

        AtomicReference<SignResponse> wrong = new AtomicReference<>();
        ApiRequests.signIn(context, "reader@example.com", "nope", "dev-1", null, into(wrong), fail());
        assertTrue(await(wrong).getErrorCode() != 0);
    }

    @Test
    public void homepageParsesIntoMainTag() throws Exception {
        AtomicReference<MainTag> tag = new AtomicReference<>();
        ApiRequests.fetchHomepage(context, into(tag), fail());
        assertFalse(await(tag).getBanners().isEmpty());
        assertFalse(tag.get().getLists().isEmpty());
    }

    @Test
    public void comicInfoAndSectionInfoOfASeededComic() throws Exception {
        AtomicReference<ComicDetail> detail = new AtomicReference<>();
        ApiRequests.fetchComicDetail(context, null, "dev-1", "1", into(detail), fail());
        assertEquals("龙之旅人", await(detail).getComic().getName());
        int sectionId = detail.get().getSections().get(0).getId();

        AtomicReference<SectionV2> section = new AtomicReference<>();
        ApiRequests.fetchSection(context, null, "dev-1", String.valueOf(sectionId), into(section), fail());
        assertEquals(3, await(section).getPictures().size());
    }

    @Test
    public void favoriteAddedShowsInMyFavorites() throws Exception {
        AtomicReference<ErrorCode> added = new AtomicReference<>();
        ApiRequests.addFavorite(context, null, "dev-2", "3", null, into(added), fail());
        assertEquals(0, await(added).getErrorCode());

        AtomicReference<Comics> mine = new AtomicReference<>();
        ApiRequests.fetchFavorites(context, 0, "dev-2", null, into(mine), fail());
        boolean listed = false;
        for (Comic comic : await(mine).getComics()) {
            listed |= comic.getId() == 3;
        }
        assertTrue(listed);
    }
}
