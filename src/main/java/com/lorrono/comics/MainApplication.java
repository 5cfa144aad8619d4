package com.lorrono.comics;

import android.app.Application;

import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.DatabaseHelper;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.d.a.session.f;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class MainApplication extends Application {

    private User user;

    public void initImageCache() {
        com.a.a.b.h config = new com.a.a.b.j(getApplicationContext())
                .a()
                .a(new Md5FileNameGenerator())
                .a(com.a.a.b.a.h.FIFO)
                .b();
        com.a.a.b.g_2 loader = com.a.a.b.g_2.a();
        // The loader is configured only if it is not already initialized, so repeated calls leave
        // the first config in place.
        if (!loader.b()) {
            loader.a(config);
        }
        f.a().c();
        f.a().b();
    }

    public void initServices() {
        ApiRequests.initialize(this);
    }

    public User getAppUser() {
        return user;
    }

    /**
     * 0 stands for "no user loaded".
     */
    public int getUserId() {
        return user != null ? user.getId() : 0;
    }

    public void loadUser() {
        user = UserSession.getUser(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        // API requests are initialized before anything else in the app runs.
        initServices();
        initImageCache();
        loadUser();
        // The tables are created here, on the main thread, before any provider, loader or task
        // opens the file with its own helper.
        new DatabaseHelper(this).getWritableDatabase();
    }
}
