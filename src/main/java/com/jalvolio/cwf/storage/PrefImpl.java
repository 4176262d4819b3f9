/*
 * Implements Prefs with two kinds of storage. Tokens, ids, profile data, weather, timestamps, the
 * base URL override and the tracking flag go into the SharedPreferences passed to the constructor
 * and survive restarts. Wash id, address, car wash name, package code, subscription count, list
 * position and the screen flags live only in fields of this instance and are lost with it. Some
 * writes use commit, which blocks until the value is on disk, and others use apply, which returns
 * at once and writes in the background. Card mask and codes status are kept per user by building
 * the key from the current user id.
 */
package com.jalvolio.cwf.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalvolio.cwf.converters.NetworkModelConverter;
import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.WeatherResponse;

import java.util.List;

public class PrefImpl implements Prefs {

    /**
     * Default for getPreviewUrl when no override is saved, and the constant that
     * getHardCodeBaseUrl returns.
     */
    private static final String HARD_BASE_URL = "https://api.service.example/";
    private static final String PUT_SESSION_TOKEN = "SESSION_PUT";
    private static final String PUT_LAST_USER_ID = "LAST USER ID";
    /**
     * Suffix appended to the user id; it is never used alone as a key.
     */
    private static final String ADDED_CODES_SHOW_STATUS = "AB";
    private static final String PUT_CONTROLLER_NAME = "my controller name";
    /**
     * The leading space is part of the key and must be kept, or stored weather will not be found.
     */
    private static final String PUT_WEATHER = " put weather";
    private static final String PUT_NEXT_REQUEST = "put next request date unix";
    private static final String PUT_RENEWS_DATE = "put renewevs date";
    private static final String SAVE_BASE_URL = "preview url";
    private static final String PUT_USER_EMAIL = "put user email";
    /**
     * Backing store for every persisted value; only the one-argument constructor sets it.
     */
    private SharedPreferences mSharedPreferences;

    private static final String REFRESH_TOKEN = "refresh token";
    private static final String PUT_PACKAGE_ID = "put package id";
    private static final String PUT_PACKAGE_NAME = "put package name";
    private static final String TIMESTAMP = "timeStamp";
    /**
     * This field and the others here without a key constant are held in memory only: clear() does
     * not reset them, and each new instance starts them at the values given here or at Java
     * defaults.
     */
    private String mWashId = "";
    private String mWashAdress = "";
    private String mPurchaseCode;
    private static final String LOCATION_ID = "location_id";
    private static final String PUT_CLIENT_ID = "put client id";
    private static final String ACCESS_TOKEN = "access token";
    private String mCarWashName = "";
    private int mWashSubscription = 0;
    private int mCode;
    private boolean mWashDetailOpenScreen = false;
    private boolean mWasHDetailPlansOpenScreen = false;
    private boolean mLocationForbidden = false;
    private boolean mBackToMainScreen = false;
    private static final String KEY_FIRST_NAME = "first name";
    private static final String KEY_LAST_NAME = "last name";
    private static final String KEY_LOYALTY_ID = "loyalty id";
    private static final String KEY_HAS_LOYALTY_PROGRAM = "loyalty program";
    private static final String KEY_MOBILE_DATA_ALLOWED = "set mobile data allowed";
    private static final String KEY_ADVERTISING_ID = "set advertising id";
    private static final String KEY_PREVIEW_VERSION_APP = "preview version app";
    private static final String KEY_USED_TIMESTAMP = "set time stamp";
    private static final String KEY_CURRENT_LOCATION = "current location";
    private static final String KEY_HISTORY_WASHES = "history washes";
    private static final String KEY_GRAND_TRACKING_SERVICE = "grand tracking service";

    /**
     * Every persistent accessor reads and writes through the preferences given here.
     */
    public PrefImpl(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * The no-argument form leaves mSharedPreferences null, so only the in-memory accessors work on
     * such an instance.
     */
    public PrefImpl() {
        super();
    }

    @Override
    public void clear() {
        // commit blocks until the file is rewritten; it removes every persisted key, including
        // per-user card masks and codes flags, but leaves the in-memory fields untouched.
        mSharedPreferences.edit().clear().commit();
    }

    @Override
    public String getSessionToken() {
        return mSharedPreferences.getString(PUT_SESSION_TOKEN, "");
    }

    @Override
    public void setSessionToken(String token) {
        // Locks on the class object, so this write is serialized with any other code that locks
        // PrefImpl.class.
        synchronized (PrefImpl.class) {
            mSharedPreferences.edit().putString(PUT_SESSION_TOKEN, token).commit();
        }
    }

    @Override
    public String getUserId() {
        return mSharedPreferences.getString(PUT_LAST_USER_ID, "");
    }

    @Override
    public void setUserId(String id) {
        mSharedPreferences.edit().putString(PUT_LAST_USER_ID, id).commit();
    }

    @Override
    public String getWashId() {
        return mWashId;
    }

    @Override
    public void setWashId(String washId) {
        mWashId = washId;
    }

    @Override
    public String getWashAddress() {
        return mWashAdress;
    }

    @Override
    public void setWashAddress(String washAddress) {
        mWashAdress = washAddress;
    }

    @Override
    public void setPurchaseCode(String code) {
        mPurchaseCode = code;
    }

    /**
     * The key is the current user id itself, so user "42" reads the mask stored under "42";
     * changing the id with setUserId changes which mask is seen.
     */
    @Override
    public String getCardMask() {
        return mSharedPreferences.getString(String.valueOf(getUserId()), "");
    }

    @Override
    public void setCardMask(String mask) {
        // apply returns at once and writes in the background, while reads in this process see the
        // new mask immediately.
        mSharedPreferences.edit()
                .putString(String.valueOf(getUserId()), mask).apply();
    }

    @Override
    public int getPackageCode() {
        return mCode;
    }

    @Override
    public void setPackageCode(int code) {
        mCode = code;
    }

    @Override
    public void resetLastSearch() {

    }

    /**
     * Held in memory only, like the other search and screen state.
     */
    private int mFirstVisiblePosition;

    @Override
    public int getFirstVisiblePositionSearch() {
        return mFirstVisiblePosition;
    }

    @Override
    public void setFirstVisiblePositionSearch(int firstVisiblePosition) {
        mFirstVisiblePosition = firstVisiblePosition;
    }

    @Override
    public boolean getCodesShowStatus() {
        // The key is the user id plus the "AB" suffix, so user "42" uses "42AB"; the status reads
        // false until setCodesShowStatus runs for that user.
        return mSharedPreferences.getBoolean(getUserId() + ADDED_CODES_SHOW_STATUS, false);
    }

    @Override
    public void setCodesShowStatus() {
        // No setter writes false; only clear() makes the status read false again.
        mSharedPreferences.edit().putBoolean(getUserId() + ADDED_CODES_SHOW_STATUS, true)
                .apply();
    }

    @Override
    public String getPreviousController() {
        return mSharedPreferences.getString(PUT_CONTROLLER_NAME, "");
    }

    @Override
    public void setPreviousController(String controller) {
        synchronized (this) {
            mSharedPreferences.edit().putString(PUT_CONTROLLER_NAME, controller).commit();
        }
    }

    @Override
    public String getCarWashName() {
        return mCarWashName;
    }

    @Override
    public void setCarWashName(String carWashName) {
        mCarWashName = carWashName;
    }

    @Override
    public List<WeatherInfoInternal> getWeatherInfo() {
        // Reverses setWeather: the stored JSON is parsed back into a WeatherResponse and passed,
        // with the stored next-request time (0 if none), to NetworkModelConverter.convertWeather.
        return NetworkModelConverter.convertWeather(new Gson().fromJson(mSharedPreferences.getString(PUT_WEATHER, ""),
                WeatherResponse.class), mSharedPreferences.getLong(PUT_NEXT_REQUEST, 0L));
    }

    @Override
    public int getWashSubscriptions() {
        return mWashSubscription;
    }

    @Override
    public void setUseSubscription(int wash) {
        // Sets the count that getWashSubscriptions returns; the names differ but both use the same
        // field.
        mWashSubscription = wash;
    }

    @Override
    public void setWeather(WeatherResponse weatherResponse, long nextRequestTime) {
        // Gson turns the whole response into JSON so it fits in a single string entry.
        String weatherToString = new Gson().toJson(weatherResponse);
        mSharedPreferences.edit().putString(PUT_WEATHER, weatherToString).apply();
        // The next request time goes in a separate entry, written by its own apply.
        mSharedPreferences.edit().putLong(PUT_NEXT_REQUEST, nextRequestTime).apply();
    }

    @Override
    public long getRenews() {
        return mSharedPreferences.getLong(PUT_RENEWS_DATE, 0);
    }

    @Override
    public void setRenews(long timeStamp) {
        mSharedPreferences.edit().putLong(PUT_RENEWS_DATE, timeStamp).apply();
    }

    @Override
    public String getPreviewUrl() {
        synchronized (mSharedPreferences) {
            // Falls back to the hard-coded base URL until setPreviewUrl saves one, so a fresh
            // install or a cleared store reads that constant.
            return mSharedPreferences.getString(SAVE_BASE_URL, HARD_BASE_URL);
        }
    }

    @Override
    public void setPreviewUrl(String baseUrl) {
        synchronized (this) {
            // commit writes the new URL to disk before the method returns.
            mSharedPreferences.edit().putString(SAVE_BASE_URL, baseUrl)
                    .commit();
        }
    }

    @Override
    public String getPackageId() {
        return mSharedPreferences.getString(PUT_PACKAGE_ID, "");
    }

    @Override
    public void setPackageId(String packageId) {
        mSharedPreferences.edit().putString(PUT_PACKAGE_ID, packageId).apply();
    }

    @Override
    public String getPackageName() {
        return mSharedPreferences.getString(PUT_PACKAGE_NAME, "");
    }

    @Override
    public void setPackageName(String packageName) {
        mSharedPreferences.edit().putString(PUT_PACKAGE_NAME, packageName).apply();
    }

    @Override
    public String getRefreshToken() {
        return mSharedPreferences.getString(REFRESH_TOKEN, "");
    }

    @Override
    public void setRefreshToken(String token) {
        // The refresh token is committed synchronously, while the access token below is applied in
        // the background.
        mSharedPreferences.edit().putString(REFRESH_TOKEN, token).commit();
    }

    @Override
    public String getAccessToken() {
        return mSharedPreferences.getString(ACCESS_TOKEN, "");
    }


    @Override
    public void setAccessToken(String token) {
        mSharedPreferences.edit().putString(ACCESS_TOKEN, token).apply();
    }

    @Override
    public String getUserEmail() {
        synchronized (mSharedPreferences) {
            return mSharedPreferences.getString(PUT_USER_EMAIL, "");
        }
    }

    @Override
    public void setUserEmail(String email) {
        synchronized (this) {
            mSharedPreferences.edit().putString(PUT_USER_EMAIL, email).commit();
        }
    }

    @Override
    public long getTimeStamp() {
        // Reads 0 when never set.
        return mSharedPreferences.getLong(TIMESTAMP, 0);
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        mSharedPreferences.edit().putLong(TIMESTAMP, timeStamp).apply();
    }

    @Override
    public String getLocationId() {
        return mSharedPreferences.getString(LOCATION_ID, "");
    }

    @Override
    public void setLocationId(String locationId) {
        mSharedPreferences.edit().putString(LOCATION_ID, locationId).apply();
    }

    @Override
    public String getClientId() {
        return mSharedPreferences.getString(PUT_CLIENT_ID, "");
    }

    @Override
    public void setClientId(String clientId) {
        mSharedPreferences.edit().putString(PUT_CLIENT_ID, clientId).apply();
    }

    @Override
    public boolean getWashDetailStart() {
        return mWashDetailOpenScreen;
    }

    @Override
    public void setWashDetailStart(boolean flag) {
        mWashDetailOpenScreen = flag;
    }

    @Override
    public boolean getWashDetailPlansStart() {
        return mWasHDetailPlansOpenScreen;
    }

    @Override
    public void setWashDetailPlansStart(boolean flag) {
        mWasHDetailPlansOpenScreen = flag;
    }

    @Override
    public void setLocationForbidden(boolean flag) {
        mLocationForbidden = flag;
    }

    @Override
    public void setBackToMainScreenFlag(boolean flag) {
        mBackToMainScreen = flag;
    }

    @Override
    public boolean isLocationForbidden() {
        return mLocationForbidden;
    }

    @Override
    public boolean isBackToMainFlag() {
        return mBackToMainScreen;
    }

    @Override
    public String getPreviewVersionApp() {
        return mSharedPreferences.getString(KEY_PREVIEW_VERSION_APP, "");
    }

    @Override
    public void setPreviewVersionApp(String versionApp) {
        mSharedPreferences.edit().putString(KEY_PREVIEW_VERSION_APP, versionApp).apply();
    }

    @Override
    public long getUseTimeStamp() {
        return mSharedPreferences.getLong(KEY_USED_TIMESTAMP, 0);
    }

    @Override
    public void setUseTimeStamp(long useTimeStamp) {
        mSharedPreferences.edit().putLong(KEY_USED_TIMESTAMP, useTimeStamp).apply();
    }

    @Override
    public String getAdsId() {
        return mSharedPreferences.getString(KEY_ADVERTISING_ID, "");
    }

    @Override
    public String getFirstName() {
        return mSharedPreferences.getString(KEY_FIRST_NAME, "");
    }

    @Override
    public String getLastName() {
        return mSharedPreferences.getString(KEY_LAST_NAME, "");
    }

    @Override
    public String getLoyaltyId() {
        return mSharedPreferences.getString(KEY_LOYALTY_ID, "");
    }

    @Override
    public boolean isLoyaltyProgram() {
        return mSharedPreferences.getBoolean(KEY_HAS_LOYALTY_PROGRAM, false);
    }

    @Override
    public void setAdsId(String adsId) {
        mSharedPreferences.edit().putString(KEY_ADVERTISING_ID, adsId).apply();
    }

    /**
     * Despite the is- name, this returns the stored string, or "" when none was set.
     */
    @Override
    public String isMobileDataAllowed() {
        return mSharedPreferences.getString(KEY_MOBILE_DATA_ALLOWED, "");
    }

    @Override
    public void setMobileDataAllowed(String mobileDataAllowed) {
        mSharedPreferences.edit().putString(KEY_MOBILE_DATA_ALLOWED, mobileDataAllowed)
                .apply();
    }

    @Override
    public void setFirstName(String firstName) {
        mSharedPreferences.edit().putString(KEY_FIRST_NAME, firstName)
                .apply();
    }

    @Override
    public void setLastName(String lastName) {
        mSharedPreferences.edit().putString(KEY_LAST_NAME, lastName)
                .apply();
    }

    @Override
    public void setHasLoyaltyProgram(Boolean hasLoyaltyProgram) {
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
        mSharedPreferences.edit().putBoolean(KEY_HAS_LOYALTY_PROGRAM, hasLoyaltyProgram)
                .apply();
    }

    @Override
    public void setLoyaltyId(String loyaltyId) {
        mSharedPreferences.edit().putString(KEY_LOYALTY_ID, loyaltyId)
                .apply();
    }

    @Override
    public void setCurrentLocation(String location) {
        mSharedPreferences.edit().putString(KEY_CURRENT_LOCATION, location)
                .apply();
    }

    @Override
    public String getCurrentLocation() {
        return mSharedPreferences.getString(KEY_CURRENT_LOCATION, "");
    }

    @Override
    public boolean isTrackingServiceAllowed() {
        // Reads false until allowLocationTrackingService(true) is called; the location service
        // writes false when the user stops tracking from its notification.
        return mSharedPreferences.getBoolean(KEY_GRAND_TRACKING_SERVICE, false);
    }

    @Override
    public void setHistoryWashes(String historyWashes) {
        mSharedPreferences.edit().putString(KEY_HISTORY_WASHES, historyWashes)
                .apply();
    }

    @Override
    public void allowLocationTrackingService(Boolean allow) {
        // As with setHasLoyaltyProgram, a null argument throws when it is unboxed.
        mSharedPreferences.edit().putBoolean(KEY_GRAND_TRACKING_SERVICE, allow)
                .apply();
    }

    @Override
    public String getHistoryWashes() {
        return mSharedPreferences.getString(KEY_HISTORY_WASHES, "");
    }

    /**
     * Always returns the constant, whatever setPreviewUrl saved.
     */
    @Override
    public String getHardCodeBaseUrl() {
        return HARD_BASE_URL;
    }

}
