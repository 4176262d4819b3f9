/*
 * Combines local DAO storage, shared preferences and two remote APIs, the injected Api and Weather
 * services, behind one repository for the app's screens and sync code. Local reads and writes
 * either run immediately on the caller's thread or are wrapped in RxJava Completable/Single, so
 * nothing runs until subscription. Sandbox sync is the main data path: a full fetch stores the
 * server timestamp and client id in Prefs and upserts locations, products, loyalties and display
 * data, while the incremental update sends the stored timestamp plus per-location timestamps and
 * applies the returned inserted, deleted and updated id lists. Each user-points write made here
 * re-reads that user's points and pushes them through usersPointsSubject. The network fields are
 * filled by the injection call at the end of the constructor, so remote methods rely on
 * construction having completed.
 */
package com.jalvolio.cwf.content.impl.local;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.jalvolio.cwf.content.dao.CountWashesDao;
import com.jalvolio.cwf.content.dao.LocationDisplayDao;
import com.jalvolio.cwf.content.dao.LocationsDao;
import com.jalvolio.cwf.content.dao.LoyaltyDao;
import com.jalvolio.cwf.content.dao.ProductsDao;
import com.jalvolio.cwf.content.dao.UsersCodesDao;
import com.jalvolio.cwf.content.dao.UsersDao;
import com.jalvolio.cwf.content.dao.UsersPoints;
import com.jalvolio.cwf.content.data.LocationData;
import com.jalvolio.cwf.content.data.LocationDisplayData;
import com.jalvolio.cwf.content.data.LoyaltyData;
import com.jalvolio.cwf.content.data.ProductData;
import com.jalvolio.cwf.content.data.UserCodes;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.external.data.CarwashTransformers;
import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.converters.NetworkModelConverter;
import com.jalvolio.cwf.models.internal_models.History;
import com.jalvolio.cwf.models.internal_models.TimeZoneInternal;
import com.jalvolio.cwf.models.network_models.AcknowledgeBody;
import com.jalvolio.cwf.models.network_models.AdditionalInfo;
import com.jalvolio.cwf.models.network_models.AuthChallengeRequest;
import com.jalvolio.cwf.models.network_models.AuthorizationInfo;
import com.jalvolio.cwf.models.network_models.AuthorizationLogIn;
import com.jalvolio.cwf.models.network_models.ChangePasswordModel;
import com.jalvolio.cwf.models.network_models.ClientIdBody;
import com.jalvolio.cwf.models.network_models.CodeRequstModel;
import com.jalvolio.cwf.models.network_models.ConfigAdditionalBody;
import com.jalvolio.cwf.models.network_models.CreditCardModel;
import com.jalvolio.cwf.models.network_models.DeleteCreditCardModel;
import com.jalvolio.cwf.models.network_models.DeviceData;
import com.jalvolio.cwf.models.network_models.ForgotPasswordRequestModel;
import com.jalvolio.cwf.models.network_models.GetUnreadMessageBody;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.LocationKeyResponse;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.models.network_models.MessageResponse;
import com.jalvolio.cwf.models.network_models.MyPromoModel;
import com.jalvolio.cwf.models.network_models.NWCarwashModel;
import com.jalvolio.cwf.models.network_models.NWCodesResponse;
import com.jalvolio.cwf.models.network_models.NWLocationChanges;
import com.jalvolio.cwf.models.network_models.NWLoyalties;
import com.jalvolio.cwf.models.network_models.NWProducts;
import com.jalvolio.cwf.models.network_models.NWQrValidatorRequest;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.models.network_models.NWSandBox;
import com.jalvolio.cwf.models.network_models.NWSandboxRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionData;
import com.jalvolio.cwf.models.network_models.NWTransactResponse;
import com.jalvolio.cwf.models.network_models.NWUserResponse;
import com.jalvolio.cwf.models.network_models.OffersModel;
import com.jalvolio.cwf.models.network_models.PromoBody;
import com.jalvolio.cwf.models.network_models.PromoCodeApply;
import com.jalvolio.cwf.models.network_models.PromoCodeApplyResponse;
import com.jalvolio.cwf.models.network_models.SignOnRequestBody;
import com.jalvolio.cwf.models.network_models.SubscriptionCancelRequestModel;
import com.jalvolio.cwf.models.network_models.TestPromoBody;
import com.jalvolio.cwf.models.network_models.TestPromoCodeResponse;
import com.jalvolio.cwf.models.network_models.TransactRequestModel;
import com.jalvolio.cwf.models.network_models.UpdatedUserDataBody;
import com.jalvolio.cwf.models.network_models.UpdatedUserInfo;
import com.jalvolio.cwf.models.network_models.UserCustomData;
import com.jalvolio.cwf.models.network_models.UserData;
import com.jalvolio.cwf.models.network_models.UserDataBody;
import com.jalvolio.cwf.models.network_models.UserRequestBody;
import com.jalvolio.cwf.models.network_models.WeatherResponse;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.ArrayUtils;
import com.jalvolio.cwf.util.Base64Builder;
import com.jalvolio.cwf.util.LocationUtils;
import com.jalvolio.cwf.util.SystemUtils;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.api_interfaces.Weather;
import com.jalvolio.cwf.util.custom_exceptions.SandboxException;
import com.jalvolio.cwf.util.custom_exceptions.SynchronizedException;
import com.jalvolio.cwf.util.rx_transformers.SandboxErrorTransformer;
import com.jalvolio.cwf.util.validators.ValidateDates;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Holds no cache of its own apart from the points subject; every read goes back to a DAO or Prefs.
 */
public class DataRepository {

    /**
     * Key used to pick this client's entries out of the sandbox maps and sent in the sandbox and
     * codes request bodies.
     */
    private static final String CLIENT_ID = "4g9enlu1jpwyn34v";
    /**
     * Passed as the key argument on both weather calls.
     */
    private static final String WEATHER_API_KEY = "YOUR_WEATHER_API_KEY";

    private final String TAG = DataRepository.class.getSimpleName();
    private final LocationsDao mLocationsDao;
    private final ProductsDao mProductsDao;
    private final CountWashesDao mUserSubscribesDao;
    private final UsersPoints mUsersPoints;
    private final UsersDao mUsersDao;
    private final UsersCodesDao mUsersCodesDao;
    private final LocationDisplayDao mLocationDisplayDao;
    private final LoyaltyDao mLoyaltyDao;
    private final Prefs mPrefs;
    private final Context mContext;
    /**
     * A BehaviorSubject replays its latest list to each new subscriber, so a screen that
     * subscribes late still gets the current points at once; nothing is replayed before the first
     * write or clear.
     */
    public BehaviorSubject<List<UserPoints>> usersPointsSubject = BehaviorSubject.create();

    /**
     * Null until the constructor's inject call runs; every mApi-based method depends on that.
     */
    @Inject
    Api mApi;

    @Inject
    Weather mWeatherAPI;

    public DataRepository(Context context,
                          LocationsDao locationsDao,
                          ProductsDao productsDao,
                          CountWashesDao userSubscribesDao,
                          UsersPoints usersPoints,
                          UsersDao usersDao,
                          UsersCodesDao usersCodesDao,
                          LocationDisplayDao locationDisplayDao,
                          LoyaltyDao mLoyaltyDao, Prefs prefs) {
        mLocationsDao = locationsDao;
        mProductsDao = productsDao;
        mUserSubscribesDao = userSubscribesDao;
        mUsersPoints = usersPoints;
        mUsersDao = usersDao;
        mUsersCodesDao = usersCodesDao;
        mLocationDisplayDao = locationDisplayDao;
        this.mLoyaltyDao = mLoyaltyDao;
        mPrefs = prefs;
        mContext = context;
        // Runs last, after all final fields are set, and is what assigns mApi and mWeatherAPI.
        App.getApp().getApplicationComponent().inject(this);
    }

    /**
     * fromAction defers the DAO call to subscription time, so an unsubscribed Completable writes
     * nothing; the same holds for the other Completable wrappers below.
     */
    Completable insert(LocationData location) {
        return Completable.fromAction(() -> {
            mLocationsDao.insert(location);
        });
    }

    public Completable delete(LocationData location) {
        return Completable.fromAction(() -> {
            mLocationsDao.delete(location);
        });
    }

    public Completable delete(UserWashesData user) {
        return Completable.fromAction(() -> {
            mUserSubscribesDao.delete(user);
        });
    }

    /**
     * fromCallable runs the query on whichever scheduler the caller subscribes on; the
     * list-returning variants below query at once on the calling thread.
     */
    public Single<List<LocationData>> getAll() {
        return Single.fromCallable(mLocationsDao::getAll);
    }

    public Single<List<LoyaltyData>> getAllLoyalties() {
        return Single.fromCallable(mLoyaltyDao::getAll);
    }

    public BehaviorSubject<List<UserPoints>> observeUserPoints() {
        return usersPointsSubject;
    }

    public List<LoyaltyData> getAllLoyaltiesData() {
        return mLoyaltyDao.getAll();
    }

    public List<LocationData> getAllLocations() {
        return mLocationsDao.getAll();
    }

    public List<LocationData> find(String name) {
        return mLocationsDao.find(name);
    }

    /**
     * A null location sends null coordinates to the DAO query instead of a position.
     */
    public List<LocationData> find(String name, Location location) {

        return (location == null ? mLocationsDao.find(name, null, null)
                : mLocationsDao.find(name, location.getLatitude(), location.getLongitude()));
    }

    public List<LocationData> getAll(Location location) {
        // Falls back to the coordinate-less query both for null and for a location LocationUtils
        // reports as empty.
        return location == null || LocationUtils.empty(location) ? mLocationsDao.getAll(null, null)
                : mLocationsDao.getAll(location.getLatitude(), location.getLongitude());
    }

    public Long getTimeStamp() {
        return mPrefs.getTimeStamp();
    }

    public void setTimeStamp(Long timeStamp) {
        this.mPrefs.setTimeStamp(timeStamp);
    }

    public String getLocationId() {
        return mPrefs.getLocationId();
    }

    public void setLocationId(String locationId) {
        this.mPrefs.setLocationId(locationId);
    }

    /**
     * Applies a full sandbox response; the whole body sits in one try, so any exception, including
     * a null from missing data, is printed and rethrown as a SandboxException with a fixed
     * message.
     */
    private void insertOrUpdate(NWSandBox nwSandBox) throws SandboxException {
        try {

            Map<String, NWCarwashModel> data;

            // Timestamp and client id are saved before any table is touched, so a failure further
            // down still leaves the new timestamp stored in Prefs.
            mPrefs.setTimeStamp(nwSandBox.getData().getTimeStamp());
            mPrefs.setClientId(nwSandBox.getData().getClientId());

            // Locations are picked by the CLIENT_ID constant here, whereas updateSandBox looks
            // them up by the client id stored in Prefs.
            data = nwSandBox.getData().getLocationData().get(CLIENT_ID);

            if (data != null && !data.isEmpty()) {
                // Only enabled carwash entries are converted, and only results that pass
                // isLocationNotEmpty are upserted, so disabled or empty locations never reach the
                // table.
                Stream.of(data)
                        .filter(entry -> entry.getValue().getEnabled())
                        .map(entry -> {
                            return CarwashTransformers.toLocationData().apply(entry.getValue());
                        })
                        .filter(LocationData::isLocationNotEmpty)
                        .forEach(mLocationsDao::insertOrUpdate);
            }

            // Product data is optional per client; when it is absent neither products nor location
            // displays are written.
            if (nwSandBox.getData().getProductData().get(CLIENT_ID) != null) {

                Map<String, NWProducts> products = nwSandBox.getData().getProductData().get(CLIENT_ID).getProducts();
                if (products != null && !products.isEmpty()) {
                    Stream.of(products)
                            .map(entry -> {
                                return CarwashTransformers.toProductData().apply(entry);
                            })
                            .forEach(mProductsDao::insertOrUpdate);

                    // The location display row is written only when the product map is non-empty,
                    // unlike updateSandBox, which writes it every time.
                    mLocationDisplayDao.insertOrUpdate(CarwashTransformers.toLocationDisplay().apply(nwSandBox.getData().getLocationDisplays(), CLIENT_ID));
                }
            }

            // Loyalty programs for this client are upserted one per map entry; an empty or missing
            // map leaves the loyalty table as it was.
            if (nwSandBox.getData().getLoyaltyData().get(CLIENT_ID) != null) {
                Map<String, NWLoyalties> loyalties = nwSandBox.getData().getLoyaltyData().get(CLIENT_ID);
                if (loyalties != null && !loyalties.isEmpty()) {
                    Stream.of(loyalties)
                            .map(entry -> {
                                return CarwashTransformers.toLoyaltyData().apply(entry);
                            })
                            .forEach(mLoyaltyDao::insertOrUpdate);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new SandboxException("Cannot parse sandbox");
        }

    }

    /**
     * Applies an incremental sandbox response and returns true once every step finishes; there is
     * no try here, so exceptions surface in the Rx map of updateSandBox(Api) and reach
     * SandboxErrorTransformer.
     */
    private boolean updateSandBox(NWSandBox nwSandbox) {

        // The new timestamp is stored first and becomes the lower bound of the next incremental
        // request.
        mPrefs.setTimeStamp(nwSandbox.getData().getTimeStamp());

        NWLocationChanges changes = nwSandbox.getData().getChanges();

        HashMap<String, NWProducts> products = nwSandbox.getData().getProductData().get(CLIENT_ID).getProducts();

        // Products are upserted whenever the map is non-empty, independent of the location change
        // lists.
        if (ArrayUtils.isNotEmptMap(products)) {

            Stream.of(products)
                    .map(entry -> {
                        return CarwashTransformers.toProductData().apply(entry);
                    })
                    .forEach(mProductsDao::insertOrUpdate);

        }

        // Each inserted id is looked up in the location map for the stored client id, converted,
        // and inserted only if the result is non-empty.
        if (!changes.getInsertedList().isEmpty()) {

            HashMap<String, NWCarwashModel> locationData = nwSandbox.getData().getLocationData().get(mPrefs.getClientId());

            Stream.of(changes.getInsertedList())
                    .map(locationId -> CarwashTransformers.toLocationData().apply(locationData.get(locationId)))
                    .filter(LocationData::isLocationNotEmpty).forEach(mLocationsDao::insert);
        }

        if (!changes.getDeletedList().isEmpty()) {

            // Deleted ids go straight to the DAO's delete-by-id; no lookup in the response map is
            // needed.
            Stream.of(changes.getDeletedList()).forEach(mLocationsDao::delete);

        }

        // For each updated id, a location whose converted data is empty is deleted by id inside
        // the filter and then dropped, while the rest are upserted; for example, ids A and B where
        // B converts to empty leave A upserted and B removed.
        if (!changes.getUpdatedList().isEmpty()) {

            List<String> updatedList = changes.getUpdatedList();
            HashMap<String, NWCarwashModel> locationData = nwSandbox.getData().getLocationData().get(mPrefs.getClientId());

            Stream.of(updatedList)
                    .map(id -> CarwashTransformers.toLocationData().apply(locationData.get(id)))
                    .filter(location -> {
                        if (!LocationData.isLocationNotEmpty(location)) {
                            mLocationsDao.delete(location.getLocationId());
                        }
                        return LocationData.isLocationNotEmpty(location);
                    })
                    .forEach(mLocationsDao::insertOrUpdate);
        }

        // Same loyalty upsert as the full sync, keyed by the CLIENT_ID constant.
        if (nwSandbox.getData().getLoyaltyData().get(CLIENT_ID) != null) {

            Map<String, NWLoyalties> data = nwSandbox.getData().getLoyaltyData().get(CLIENT_ID);

            if (data != null && !data.isEmpty()) {
                Stream.of(data)
                        .map(entry -> {
                            return CarwashTransformers.toLoyaltyData().apply(entry);
                        })
                        .forEach(mLoyaltyDao::insertOrUpdate);
            }
        }

        // Location displays are rewritten on every applied update, whatever the change lists hold.
        mLocationDisplayDao.insertOrUpdate(CarwashTransformers.toLocationDisplay().apply(nwSandbox.getData().getLocationDisplays(), CLIENT_ID));

        return true;
    }

    public void insertOrUpdateSubscriptionCount(UserWashesData user) {
        mUserSubscribesDao.insertOrUpdate(user);
    }

    public void insertOrUpdateUsers(String userId) {
        // The row id is the userId's hashCode, so the same user id always maps to the same key
        // (for example "a" gives 97); the two trailing fields are stored as empty strings.
        mUsersDao.insert(new UsersData(userId.hashCode(), userId, "", ""));
    }

    public void insertOrUpdateUser(UsersData usersData) {

        mUsersDao.insertOrUpdate(usersData);
    }

    public void insertOrUpdateUser(UserWashesData user) {
        mUserSubscribesDao.insertOrUpdate(user);
    }

    public void insert(UserPoints userRewards) {

        // Builds a new UserPoints whose id is the passed object's hashCode, then emits the freshly
        // queried list for that user so subscribers see the database state, not just the one
        // record.
        mUsersPoints.insertOrUpdate(new UserPoints(userRewards.hashCode(), userRewards.getUserId(), userRewards.getLoyaltyProgramName(), userRewards.getUserPoints()));

        usersPointsSubject.onNext(mUsersPoints.findByUserId(userRewards.getUserId()));

    }

    public Completable insertCompletable(UserPoints userRewards) {
        return Completable.fromAction(() -> {
            // Same work as insert(UserPoints), but deferred until the Completable is subscribed.
            mUsersPoints.insertOrUpdate(new UserPoints(userRewards.hashCode(), userRewards.getUserId(), userRewards.getLoyaltyProgramName(), userRewards.getUserPoints()));
            usersPointsSubject.onNext(mUsersPoints.findByUserId(userRewards.getUserId()));
        });
    }

    public Completable insertOrUpdateCompletable(UserPoints userRewards) {
        return Completable.fromAction(() -> {
            // Stores the object as given, keeping its own id, unlike the insert variants which
            // assign a hashCode-based id.
            mUsersPoints.insertOrUpdate(userRewards);
            usersPointsSubject.onNext(mUsersPoints.findByUserId(userRewards.getUserId()));
        });
    }

    public void insertOrUpdate(UserPoints userRewards) {

        mUsersPoints.insertOrUpdate(userRewards);
        usersPointsSubject.onNext(mUsersPoints.findByUserId(userRewards.getUserId()));
    }

    public void insert(UserCodes codes) {
        // Codes are not observed through a subject; callers re-read them with getUserCodes.
        mUsersCodesDao.insert(codes);
    }

    public void clearCodes() {
        mUsersCodesDao.clear();
    }

    /**
     * Parses the raw JSON with Gson and, like the full sync, saves timestamp and client id before
     * touching locations.
     */
    private void insertOrUpdate(String response) {

        final NWSandBox nwSandBox = new Gson().fromJson(response, NWSandBox.class);

        mPrefs.setTimeStamp(nwSandBox.getData().getTimeStamp());
        mPrefs.setClientId(nwSandBox.getData().getClientId());

        // Unlike the NWSandBox overload, locations are keyed here by the client id carried in the
        // response itself.
        final Map<String, NWCarwashModel> data = nwSandBox.getData().getLocationData().get(nwSandBox.getData().getClientId());

        // Writes through a LocationsDao built from the context rather than through the injected
        // mLocationsDao.
        LocationsDao locDao = new LocationsDao(mContext);

        Stream.of(data)
                .map(entry -> {
                    return CarwashTransformers.toLocationData().apply(entry.getValue());
                })
                .filter(LocationData::isLocationNotEmpty)
                .map(locDao::insertOrUpdate);
    }

    public Single<GetUsersModel> fetchSandBox(GetUsersModel userModel, Api api) {

        // Sends timestamp 0 and an empty location map to request the complete sandbox.
        return api.getSandbox(new Base64Builder().createHeader(), new NWSandboxRequest(CLIENT_ID, 0L, new HashMap<String, Long>()))
                .map(response -> {

                    // An up-to-date response skips storage, and in either case the caller's
                    // userModel is emitted unchanged so this can sit inside a login chain.
                    if (!response.getData().isUpToDate()) {
                        insertOrUpdate(response);
                    }
                    return userModel;
                })
                .onErrorResumeNext(e -> {
                    // Every failure, network or parsing, is logged and replaced by a
                    // SandboxException with a fixed message, so callers see one error type.
                    Log.e(TAG, "fetchSandBox: " + e.getMessage());
                    return Single.error(new SandboxException("Cannot parse sandbox"));
                });
    }

    public Single<Boolean> updateSandBox(Api api) {
        // sync stored locations with the sandbox
        return api.getSandbox(new Base64Builder().createHeader(),
                new NWSandboxRequest(CLIENT_ID, mPrefs.getTimeStamp(), getLocations()))
                .map(response -> {
                    // Emits true when changes were applied and false when the server reports the
                    // data as current, letting callers decide whether to refresh.
                    if (!response.getData().isUpToDate())
                        return updateSandBox(response);
                    return false;
                })
                .compose(new SandboxErrorTransformer());

    }

    public Observable<GetUsersModel> getUser(Api api) {
        // Sends the device details from getDeviceInfo with the request.
        return api.getUser(new Base64Builder().createHeader(), new UserRequestBody(getDeviceInfo()))
                .map(userModel -> {
                    // Updates user info, stores first and last name in Prefs, then rebuilds the
                    // wash history before passing the model on.
                    new UpdateUserInfo().updateUserInfo(userModel);

                    mPrefs.setFirstName(userModel.getData().getFirstName());
                    mPrefs.setLastName(userModel.getData().getLastName());

                    updateHistory(userModel);
                    return userModel;
                })
                .onErrorResumeNext(e -> {
                    // Any error from the request or from the steps in map becomes a
                    // SynchronizedException, hiding the original cause.
                    return Observable.error(new SynchronizedException("Cannot synchronized data"));
                });

    }

    /**
     * Rebuilds the history string in Prefs from scratch: it is cleared first, so with no
     * subscription sales it stays empty; otherwise one segment is appended per subscription per
     * snapshot location id.
     */
    public void updateHistory(GetUsersModel userModel) {

        mPrefs.setHistoryWashes("");
        HashMap<String, NWSubscriptionData> data = userModel.getData().getData().getSubscriptionSales();
        if (data == null || data.isEmpty()) return;

        for (Map.Entry<String, NWSubscriptionData> entry : data.entrySet()) {

            // History is converted once per subscription and reused for each of its snapshots.
            List<History> history = NetworkModelConverter.convertNWHistory(entry.getValue().getHistory());

            for (String s : entry.getValue().getSharing().getSnapShots()) {

                // The location's stored time zone is used when the location is known and has JSON;
                // otherwise the device's current offset stands in.
                LocationData location = findByLocationId(s);
                if (location != null && location.getLocationJson() != null) {
                    TimeZoneInternal value = CarwashTransformers.toTimeZone().apply(location);
                    // A subscription with two snapshot ids appends two segments for the same
                    // product id.
                    saveHistory(history, entry.getKey(), value.getGmtOffset());
                } else {

                    // TimeZone.getOffset returns milliseconds, so dividing by 1000 gives seconds,
                    // for example UTC+2 gives 7200000 / 1000 = 7200. That value is passed as the
                    // offsetSeconds argument.
                    long offsetSeconds = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;

                    saveHistory(history, entry.getKey(), offsetSeconds);

                }
            }

        }
    }

    /**
     * Appends "productId:today,week,month- " to the stored history; for example product p1 with
     * one entry today, two this week and three this month adds "p1:1,2,3- ", and null or empty
     * history adds "p1:0,0,0- ".
     */
    private void saveHistory(List<History> history, String productId, long offsetSeconds) {
        if (history == null || history.isEmpty()) {
            mPrefs.setHistoryWashes((mPrefs.getHistoryWashes() + productId + ":" + 0 + "," + 0 + "," + 0 + "- "));
            return;
        }

        int today = 0;
        int week = 0;
        int month = 0;

        for (History historyDate : history) {
            // The three checks are independent ifs, so one entry can be counted in more than one
            // bucket.
            if (ValidateDates.isToday(historyDate.getTimeStamp(), offsetSeconds)) today++;
            if (ValidateDates.isWeek(historyDate.getTimeStamp(), offsetSeconds)) week++;
            if (ValidateDates.isMonth(historyDate.getTimeStamp(), offsetSeconds)) month++;

        }

        // Appends to what is already stored, so the string grows across calls until updateHistory
        // clears it.
        mPrefs.setHistoryWashes((mPrefs.getHistoryWashes() + productId + ":" + today + "," + week + "," + month + "- "));
    }

    public List<ProductData> getAllProducts() {
        return mProductsDao.getAll();
    }

    /**
     * Filters by both subscription and user, while the one-argument overload filters by user only.
     */
    public List<UserWashesData> getAllSubscibes(String subscription, String user) {
        return mUserSubscribesDao.getUserSubscriptions(subscription, user);
    }

    public UserWashesData getUserSubscription(String subscription, String user) {
        return mUserSubscribesDao.getUserWash(subscription, user);
    }

    public List<UserWashesData> getAllSubscibes(String user) {
        return mUserSubscribesDao.getUserSubscriptions(user);
    }

    public List<UsersData> getUser(String user) {
        return mUsersDao.getUserSubscriptions(user);
    }

    public List<UserWashesData> getUserWashesData() {
        return mUserSubscribesDao.getAll();
    }

    public List<ProductData> getProductData(String productId) {
        return mProductsDao.getAllProducts(productId);
    }

    public List<UserPoints> getUserPoints(String user) {
        return mUsersPoints.findByUserId(user);
    }

    public UserPoints getUserPoints(String user, String programName) {
        return mUsersPoints.findByLoyaltyAndUserId(programName, user);
    }

    public List<UserCodes> getUserCodes(String user) {
        return mUsersCodesDao.findByUserId(user);
    }

    public LocationData findByLocationId(String id) {
        return mLocationsDao.findLocationById(id);
    }

    public int deleteCode(String code) {
        return mUsersCodesDao.deleteCode(code);
    }

    public int deleteByTransactionId(String transactionId) {
        return mUsersCodesDao.deleteByTransactionId(transactionId);
    }

    /**
     * Maps each stored location id to its timestamp; the server uses these to work out which
     * locations changed.
     */
    private HashMap<String, Long> getLocations() {

        List<LocationData> locations = mLocationsDao.getAll();

        HashMap<String, Long> timeStamps = new HashMap<>();

        Stream.of(locations).forEach(loc -> {
            // A repeated location id keeps the timestamp of the last row read.
            timeStamps.put(loc.getLocationId(), loc.getTimeStamp());

        });
        return timeStamps;
    }


    public int deleteSubscription(String clientId, String userId) {
        return mUserSubscribesDao.deleteSubscription(clientId, userId);
    }

    public int deleteLocationDisplay(String clientId) {
        return mLocationDisplayDao.delete(clientId);
    }

    /**
     * Reads the client's location display row and parses its codes JSON into a map; malformed JSON
     * is printed and yields an empty map instead of an exception.
     */
    public Map<String, String> findAvaliableCodesWashes(String clientId) {
        LocationDisplayData locationDisplayData = mLocationDisplayDao.find(clientId);

        Gson gson = new Gson();
        Map<String, String> locationDisplay;
        try {
            locationDisplay = gson.fromJson(locationDisplayData.getCodesDisplayData(), HashMap.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            locationDisplay = new HashMap<>();
        }

        return locationDisplay;
    }

    public Completable deleteAllSubscription(String userId) {
        return Completable.fromAction(() -> {
            mUserSubscribesDao.deleteAllSubscription(userId);
        });
    }

    /**
     * Auth challenge request
     *
     * @param body Body of request
     * @return Observable request with response body {@link AuthorizationLogIn}
     */
    public Observable<AuthorizationLogIn> authChallenge(AuthChallengeRequest body) {
        // The API call result is turned into an Observable so it matches the other auth methods.
        return mApi.authChallenge(new Base64Builder().createHeader(),
                body)
                .toObservable();
    }

    /**
     * Get user information
     *
     * @return Returned observable of request {@link GetUsersModel}
     */
    public Observable<GetUsersModel> getUser() {
        // Unlike getUser(Api), this only rebuilds the history: names are not stored and errors
        // pass through unchanged.
        return mApi.getUser(new Base64Builder().createHeader(),
                new UserRequestBody(getDeviceInfo()))
                .map(userModel -> {
                    updateHistory(userModel);
                    return userModel;
                });
    }

    public Single<NWCodesResponse> getCodes() {
        // Sent with the CLIENT_ID constant rather than the client id from Prefs.
        return mApi.getCodes(new Base64Builder().createHeader(),
                new CodeRequstModel(CLIENT_ID));
    }

    public Observable<NWTransactResponse> getSubscriptionCode(NWSubscriptionCodeRequest body) {
        // Mutates the caller's body by setting the device id before it is sent.
        body.setDeviceId(SystemUtils.getDeviceId(mContext));
        return mApi.getSubscriptionCode(new Base64Builder().createHeader(), body);
    }

    public Single<Object> cancelSubscription(SubscriptionCancelRequestModel body) {
        return mApi.cancelSubscription(new Base64Builder().createHeader(), body);

    }

    public Single<NWTransactResponse> transactions(TransactRequestModel body) {
        // Same device id stamping as getSubscriptionCode, on the caller's body.
        body.setDeviceId(SystemUtils.getDeviceId(mContext));
        return mApi.transactions(new Base64Builder().createHeader(), body);
    }

    public Single<NWUserResponse> deleteCreditCard(DeleteCreditCardModel body) {
        return mApi.deleteCreditCard(new Base64Builder().createHeader(), body);
    }

    public Single<NWUserResponse> addCreditCard(CreditCardModel body) {
        return mApi.addCreditCard(new Base64Builder().createHeader(), body);
    }

    public Observable<Object> logout() {
        return mApi.logout(new Base64Builder().createHeader());
    }

    public Observable<Object> changePassword(ChangePasswordModel body) {
        return mApi.changePassword(new Base64Builder().createHeader(), body);
    }

    public Observable<Object> confirmRestorePassword(ForgotPasswordRequestModel body) {
        return mApi.confirmRestorePassword(new Base64Builder().createHeader(), body);
    }

    public Observable<Object> restorePassword(ForgotPasswordRequestModel body) {
        return mApi.restorePassword(new Base64Builder().createHeader(), body);
    }

    public Observable<AuthorizationLogIn> loginUser(LogInRequestBody body) {
        return mApi.loginUser(new Base64Builder().createHeader(), body);
    }

    public Observable<AuthorizationInfo> registerUser(SignOnRequestBody body) {
        return mApi.registerUser(new Base64Builder().createHeader(), body);
    }

    public Single<NWQrValidatorResponse> checkQrScanner(NWQrValidatorRequest body) {
        return mApi.checkQrCode(new Base64Builder().createHeader(), body);
    }


    /**
     * Device model is brand and model joined by a space (brand BrandX, model M1 gives "BrandX
     * M1"), version is the SDK level as a string, and the ads id and mobile data flag come from
     * Prefs, followed by a fixed app version string.
     */
    private DeviceData getDeviceInfo() {

        final String model = Build.BRAND.concat(" ").concat(Build.MODEL);
        final String version = String.valueOf(Build.VERSION.SDK_INT);

        return new DeviceData(model,
                version,
                mPrefs.getAdsId(),
                mPrefs.isMobileDataAllowed(),
                "5.0.50");
    }

    public Single<LocationKeyResponse> getLocationKey(double latitude, double longtitude) {
        // Formats the coordinates as "lat,lng" with Double.toString, for example 48.5 and 2.25
        // become "48.5,2.25".
        String latLng = Double.toString(latitude).concat(",").concat(Double.toString(longtitude));
        return mWeatherAPI.getLocationKey(WEATHER_API_KEY, latLng);
    }

    public Single<WeatherResponse> getWeather(String key) {
        return mWeatherAPI.getWeather(key, WEATHER_API_KEY, true);
    }

    /**
     * Empties every table through its DAO but keeps the database file; removeDB deletes the file
     * instead.
     */
    public void clearAllDbData() {
        mLocationsDao.clear();
        mProductsDao.clear();
        mUserSubscribesDao.clear();
        mUsersPoints.clear();
        mUsersDao.clear();
        mUsersCodesDao.clear();
        mLocationDisplayDao.clear();
        mLoyaltyDao.clear();

        // Emits an empty list so points observers drop the previous user's data.
        usersPointsSubject.onNext(new ArrayList<>());

    }

    public void removeDB() {
        // Deletes the whole database file by name, tables included.
        mContext.deleteDatabase("com.jalvolio.cwf.db");
    }


    public Single<OffersModel> getOffers() {
        // Uses the client id saved in Prefs by the sandbox sync, so this only has a valid id once
        // a sync has stored one.
        return mApi.getOffers(new Base64Builder().createHeader(), new ClientIdBody(mPrefs.getClientId()));
    }

    public Single<MyPromoModel> getMyPromo(PromoBody body) {
        return mApi.getMyPromo(new Base64Builder().createHeader(), body);
    }

    public Single<TestPromoCodeResponse> testPromoCode(TestPromoBody body) {
        return mApi.testPromoCode(new Base64Builder().createHeader(), body);
    }

    public Single<MessageResponse> getMessages() {
        // Unread messages are requested for the client id stored in Prefs.
        return mApi.getMessages(new Base64Builder().createHeader(), new GetUnreadMessageBody(mPrefs.getClientId()));
    }

    public Single<Object> messageWasRead(Long mId) {
        // The acknowledgement pairs the stored client id with the message id.
        return mApi.messageWasRead(new Base64Builder().createHeader(), new AcknowledgeBody(mPrefs.getClientId(), mId));

    }

    public Single<PromoCodeApplyResponse> promoCodeApply(String code, String mId) {
        // Adds the stored client and user ids plus two fixed strings, "promo_applied" and
        // "profile", to the code and message id.
        return mApi.promoCodeApply(new Base64Builder().createHeader(), new PromoCodeApply(
                mPrefs.getClientId(),
                code,
                mPrefs.getUserId(),
                mId,
                "promo_applied",
                "profile"
        ));
    }

    public Single<AdditionalInfo> getConfig(String type) {
        return mApi.getConfig(new Base64Builder().createHeader(), new ConfigAdditionalBody(type));
    }

    public Single<UserCustomData> getUserCustomData() {
        return mApi.getUserData(new Base64Builder().createHeader(), new UserDataBody(mPrefs.getClientId(), mPrefs.getUserId()))
                .map(data -> {
                    // Names in Prefs are updated only when the response carries request data;
                    // otherwise the stored names stay.
                    if (data.getRequest() != null) {
                        mPrefs.setFirstName(data.getRequest().getAuthorizer().getUser().getGivenName());
                        mPrefs.setLastName(data.getRequest().getAuthorizer().getUser().getFamilyName());
                    }


                    return data;
                });
    }

    public Single<UpdatedUserInfo> updateUserData(HashMap<String, ArrayList<UserData>> data) {
        // The stored client and user ids are wrapped together with the caller's map of field
        // lists.
        return mApi.updateUserData(new Base64Builder().createHeader(),
                new UpdatedUserDataBody(mPrefs.getClientId(), mPrefs.getUserId(), data));
    }

    /**
     * Internal class for add message
     */
    public class MessageAdd {

        /**
         * Gson writes each field under the name given in its SerializedName annotation.
         */
        @SerializedName("messageTitle")
        private final String messageTitle;
        @SerializedName("messageContents")
        private final String messageContents;
        @SerializedName("ctaData")
        private final Object ctaData;
        @SerializedName("clientId")
        private final String clientId;
        @SerializedName("userId")
        private final String userId;

        /**
         * Only the client and user ids come from the caller; title, contents and an empty ctaData
         * object are fixed.
         */
        public MessageAdd(String clientId, String userId) {
            this.messageTitle = "Test Message 1";
            this.messageContents = "Lorem Ipsum is simply dummy text of the printing and typesetting industry. " +
                    "Lorem Ipsum has been the industry's standard dummy text ever since the 1500s";
            this.ctaData = new Object();
            this.clientId = clientId;
            this.userId = userId;
        }
    }

    public Single<Object> addMessages() {
        // Builds the message body from the client and user ids stored in Prefs.
        return mApi.addMessage(new Base64Builder().createHeader(), new MessageAdd(
                mPrefs.getClientId(),
                mPrefs.getUserId()
        ));
    }

}
