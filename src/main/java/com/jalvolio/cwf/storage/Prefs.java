/*
 * Declares the app's settings store as paired getters and setters for session tokens, user and
 * profile data, wash selection, cached weather, the base URL and the tracking permission. The
 * interface leaves storage to the implementation; in PrefImpl some values persist in
 * SharedPreferences and others last only as long as the instance.
 */
package com.jalvolio.cwf.storage;

import com.jalvolio.cwf.models.internal_models.WeatherInfoInternal;
import com.jalvolio.cwf.models.network_models.WeatherResponse;

import java.util.List;

public interface Prefs {

    void clear();

    String getSessionToken();

    void setSessionToken(String token);

    String getUserId();

    void setUserId(String id);

    String getWashId();

    void setWashId(String washId);

    String getWashAddress();

    @Deprecated void setWashAddress(String washAddress);

    void setPurchaseCode(String code);

    /**
     * In PrefImpl the mask is kept per user, keyed by getUserId.
     */
    String getCardMask();
    
    void setCardMask(String mask);

    int getPackageCode();

    void setPackageCode(int code);

    void resetLastSearch();

    int getFirstVisiblePositionSearch();

    void setFirstVisiblePositionSearch(int firstVisiblePosition);

    boolean getCodesShowStatus();

    /**
     * Takes no value, so it can only mark the status as shown for the current user.
     */
    void setCodesShowStatus();

    String getPreviousController();

    void setPreviousController(String controller);

    String getCarWashName();

    void setCarWashName(String carWashName);

    List<WeatherInfoInternal> getWeatherInfo();

    int getWashSubscriptions();

    /**
     * Sets the value that getWashSubscriptions returns.
     */
    void setUseSubscription(int subscriptionCount);

    void setWeather(WeatherResponse weatherResponse, long nextRequestTime);

    long getRenews();

    void setRenews(long renews);

    /**
     * Returns the saved override or, when there is none, the same value as getHardCodeBaseUrl.
     */
    String getPreviewUrl();

    void setPreviewUrl(String baseUrl);

    String getPackageId();

    void setPackageId(String packageId);

    String getPackageName();

    void setPackageName(String packageName);

    String getRefreshToken();

    void setRefreshToken(String refreshToken);

    String getAccessToken();

    void setAccessToken(String token);

    String getUserEmail();

    void setUserEmail(String email);

    long getTimeStamp();

    void setTimeStamp(long timeStamp);

    String getLocationId();

    void setLocationId(String locationId);

    String getClientId();

    void setClientId(String clientId);

    boolean getWashDetailStart();

    void setWashDetailStart(boolean flag);

    boolean getWashDetailPlansStart();

    void setWashDetailPlansStart(boolean flag);

    void setLocationForbidden(boolean flag);

    void setBackToMainScreenFlag(boolean washDetailOpenScreen);

    boolean isLocationForbidden();

    boolean isBackToMainFlag();

    String getPreviewVersionApp();

    void setPreviewVersionApp(String versionApp);

    long getUseTimeStamp();

    void setUseTimeStamp(long useTimeStamp);

    String getAdsId();

    String getFirstName();

    String getLastName();

    String getLoyaltyId();

    boolean isLoyaltyProgram();

    void setAdsId(String adsId);

    /**
     * Returns a String, not a boolean, despite its name.
     */
    String isMobileDataAllowed();

    void setMobileDataAllowed(String mobileDataAllowed);

    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setHasLoyaltyProgram(Boolean isLoyaltyProgram);

    void setLoyaltyId(String loyaltyId);

    void setCurrentLocation(String location);

    String getCurrentLocation();

    /**
     * Reports the value last stored by allowLocationTrackingService, or false if none was stored.
     */
    boolean isTrackingServiceAllowed();

    void setHistoryWashes(String historyWashes);

    void allowLocationTrackingService(Boolean allow);

    String getHistoryWashes();

    String getHardCodeBaseUrl();
}
