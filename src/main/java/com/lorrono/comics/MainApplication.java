/*
 * Application subclass that sets up shared services once per process and caches the signed-in
 * user. onCreate initializes Prefs, the API layer, the image loader, the cached user and the
 * database tables, in that order.
 */
package com.lorrono.comics;

import android.app.Application;

import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.DatabaseHelper;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.d.a.session.f;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MainApplication extends Application {

    private User user;

    /**
     * Configures the shared ImageLoader with MD5-named disk cache files and FIFO task order. It
     * initializes the loader only if it is not already initialized, so calling it twice keeps the
     * first configuration.
     */
    public void initImageCache() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(config);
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
     * Returns 0 when no user is cached, the same value the activities use for an anonymous
     * session.
     */
    public int getUserId() {
        return user != null ? user.getId() : 0;
    }

    /**
     * The cached user changes only here, so getAppUser and getUserId stay stale after a login or
     * logout until this is called again.
     */
    public void loadUser() {
        user = UserSession.getUser(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        initServices();
        initImageCache();
        loadUser();
        // The tables are created here, on the main thread, before any provider, loader or task
        // opens the file with its own helper.
        new DatabaseHelper(this).getWritableDatabase();
    }
}
