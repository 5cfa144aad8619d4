/*
 * Runs each ApiRequests call and waits for its asynchronous reply before checking the parsed
 * model. Every request gets two callbacks. The success listener from into stores the reply in an
 * AtomicReference, and the error listener from fail turns any Volley error into an AssertionError.
 * await then blocks until that reference is set, so each test is a chain of request, wait and
 * assert, and later steps read values out of earlier replies.
 */
package com.lorrono.comics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.lorrono.comics.AppTestCase;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Comics;
import com.lorrono.comics.model.ErrorCode;
import com.lorrono.comics.model.MainTag;
import com.lorrono.comics.model.SectionV2;
import com.lorrono.comics.model.SignResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ApiRequestsTest extends AppTestCase {

    /**
     * Uses null as the "no reply yet" marker. If idleUntil returns while the reference is still
     * empty, the assertion gives a clear message instead of a NullPointerException further on.
     */
    static <T> T await(AtomicReference<T> answer) {
        idleUntil(() -> answer.get() != null);
        assertNotNull("no answer from the server", answer.get());
        return answer.get();
    }

    /**
     * A listener that receives a null response leaves the reference empty, so await treats it as
     * no reply.
     */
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
        // Sign-up must succeed with code 0 and give back the display name that was sent.
        assertEquals(0, await(up).getErrorCode());
        assertEquals("读者", up.get().getUser().getName());

        AtomicReference<SignResponse> in = new AtomicReference<>();
        ApiRequests.signIn(context, "reader@example.com", "secret1", "dev-1", null, into(in), fail());
        assertEquals(0, await(in).getErrorCode());
        // The same user id shows that sign-in found the account created above, and it must carry a
        // non-empty token.
        assertEquals(up.get().getUser().getId(), in.get().getUser().getId());
        assertFalse(in.get().getUser().getToken().isEmpty());

        AtomicReference<SignResponse> wrong = new AtomicReference<>();
        // A wrong password has to come back as a normal reply with a non-zero errorCode, because
        // fail() would throw on a transport error.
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
        // The id of the first listed section feeds the section request below.
        int sectionId = detail.get().getSections().get(0).getId();

        AtomicReference<SectionV2> section = new AtomicReference<>();
        ApiRequests.fetchSection(context, null, "dev-1", String.valueOf(sectionId), into(section), fail());
        assertEquals(3, await(section).getPictures().size());
    }

    @Test
    public void favoriteAddedShowsInMyFavorites() throws Exception {
        AtomicReference<ErrorCode> added = new AtomicReference<>();
        // Both calls pass no user and the same device "dev-2", so the list read back belongs to
        // the same owner as the add.
        ApiRequests.addFavorite(context, null, "dev-2", "3", null, into(added), fail());
        assertEquals(0, await(added).getErrorCode());

        AtomicReference<Comics> mine = new AtomicReference<>();
        ApiRequests.fetchFavorites(context, 0, "dev-2", null, into(mine), fail());
        boolean listed = false;
        // The OR keeps the flag set once any entry has id 3, so the position in the list does not
        // matter.
        for (Comic comic : await(mine).getComics()) {
            listed |= comic.getId() == 3;
        }
        assertTrue(listed);
    }
}
