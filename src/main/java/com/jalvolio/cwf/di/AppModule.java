/*
 * Supplies the app-wide singletons that Dagger shares with every class ApplicationComponent
 * injects. The App passed to the constructor serves as the Context, and most providers depend on
 * it. It opens the private preferences file, backs each DAO inside the data repository and obtains
 * the analytics instance. Each provider is @Singleton, so the component calls it at most once and
 * hands the same object to every requester.
 */
package com.jalvolio.cwf.di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvolio.cwf.content.dao.CountWashesDao;
import com.jalvolio.cwf.content.dao.LocationDisplayDao;
import com.jalvolio.cwf.content.dao.LocationsDao;
import com.jalvolio.cwf.content.dao.LoyaltyDao;
import com.jalvolio.cwf.content.dao.ProductsDao;
import com.jalvolio.cwf.content.dao.UsersCodesDao;
import com.jalvolio.cwf.content.dao.UsersDao;
import com.jalvolio.cwf.content.dao.UsersPoints;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.storage.PrefImpl;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.ApplicationLifecycleObserver;
import com.jalvolio.cwf.util.Logger;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import org.greenrobot.eventbus.EventBus;

/**
 * Application-wide services: context, settings, the local data repository, the event bus,
 * analytics and logging.
 */
@Module
public class AppModule {

    /**
     * Name of the SharedPreferences file; changing it points Prefs at a different, empty file, so
     * values stored under the old name are no longer read.
     */
    private static final String PREFERENCE_FILE_KEY = "com.jalvolio.carwashfinder.PREFERENCE_FILE_KEY";

    private final App mApp;

    public AppModule(App app) {
        mApp = app;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return mApp;
    }

    /**
     * Same file as the one App reads, so the session and tracking flags agree.
     */
    @Provides
    @Singleton
    Prefs providePrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's own user ID.
        return new PrefImpl(context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE));
    }

    @Provides
    @Singleton
    DataRepository provideDataRepository(Context context, Prefs prefs) {
        // The repository gets the Prefs singleton from providePrefs, so it reads and writes the
        // same store as every other Prefs user. Each DAO is created here exactly once, with the
        // application context.
        return new DataRepository(context,
                new LocationsDao(context),
                new ProductsDao(context),
                new CountWashesDao(context),
                new UsersPoints(context),
                new UsersDao(context),
                new UsersCodesDao(context),
                new LocationDisplayDao(context),
                new LoyaltyDao(context),
                prefs);
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        // Returns the process-wide default bus, so code that calls EventBus.getDefault() directly
        // reaches the same subscribers as injected users.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    @Provides
    @Singleton
    Logger provideLogger() {
        return new Logger();
    }

    @Provides
    @Singleton
    ApplicationLifecycleObserver provideLifecycleObserver() {
        return new ApplicationLifecycleObserver();
    }
}
