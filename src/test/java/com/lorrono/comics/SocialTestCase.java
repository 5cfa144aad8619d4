package com.lorrono.comics;

import com.google.gson.Gson;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.UserSession;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;

/** Base of the social tests: signIn stores a user from the stand-in as the sign-in screen does. */
public abstract class SocialTestCase extends AppTestCase {

    /** AppUtils.isFastClick keeps the last click time across tests while the clock starts over. */
    @Before
    public void forgetLastClick() {
        AppUtils.isFastClick();
    }

    protected User signIn(String email) {
        AtomicReference<SignResponse> in = new AtomicReference<>();
        ApiRequests.signIn(context, email, "123456", "", null, in::set, e -> { });
        idleUntil(() -> in.get() != null);
        UserSession.setUserKey(context, new Gson().toJson(in.get().getUser()));
        ((MainApplication) context).loadUser();
        return in.get().getUser();
    }
}
