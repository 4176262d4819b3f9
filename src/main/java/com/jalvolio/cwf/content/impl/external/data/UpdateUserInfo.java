/*
 * Writes one GetUsersModel answer into local storage and preferences in a fixed order. The user's
 * plan rows are deleted first, then each plan is reinserted with its wash counts, then the points
 * and the card row are written. It uses the injected DataRepository and Prefs. Because the delete
 * is waited on with blockingAwait, updateUserInfo blocks the thread that calls it.
 */
package com.jalvolio.cwf.content.impl.external.data;

import com.google.gson.Gson;
import com.jalvolio.cwf.content.data.UserPoints;
import com.jalvolio.cwf.content.data.UserWashesData;
import com.jalvolio.cwf.content.data.UsersData;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.NWSubscriptionData;
import com.jalvolio.cwf.models.network_models.NWUserInfoData;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.util.App;
import com.jalvolio.cwf.util.validators.ValidateDates;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import static com.jalvolio.cwf.util.AppConstants.EMPTY_STRING;

/**
 * Stores what the user's profile holds: the plans (with the washes used this day, week and month),
 * the loyalty points and the card. Plans are replaced as a whole, so plans gone from the profile
 * are dropped.
 */
public class UpdateUserInfo {

    @Inject
    DataRepository mRepository;

    @Inject
    Prefs mPrefs;

    public UpdateUserInfo() {
        // Fills mRepository and mPrefs; without this call both stay null and updateUserInfo fails
        // on its first repository call.
        App.getApp().getApplicationComponent().inject(this);
    }

    public void updateUserInfo(GetUsersModel model) {
        GetUsersModel.Data user = model.getData();
        if (user == null) {
            return;
        }
        String userId = user.getUserId();
        NWUserInfoData info = user.getData();

        // Runs before the null check on info, so an answer without profile data still clears the
        // user's stored plans; blockingAwait makes the delete finish before any insert below.
        mRepository.deleteAllSubscription(userId).blockingAwait();
        if (info == null) {
            return;
        }
        long renews = 0;
        if (info.getSubscriptionSales() != null) {
            // getOffset gives milliseconds, so this is the zone offset in seconds for the
            // ValidateDates checks; UTC+2 gives 7,200,000 / 1000 = 7200.
            long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
            for (Map.Entry<String, NWSubscriptionData> entry : info.getSubscriptionSales().entrySet()) {
                NWSubscriptionData subscription = entry.getValue();
                int day = 0;
                int week = 0;
                int month = 0;
                long last = 0;
                if (subscription.getHistory() != null) {
                    for (Long seconds : subscription.getHistory()) {
                        // History entries are in seconds; 1,700,000,000 becomes 1,700,000,000,000
                        // ms.
                        long time = TimeUnit.SECONDS.toMillis(seconds);
                        if (ValidateDates.isToday(time, offset)) day++;
                        if (ValidateDates.isWeek(time, offset)) week++;
                        if (ValidateDates.isMonth(time, offset)) month++;
                        // Ends as the latest wash time in ms, or 0 when the history is null or
                        // empty.
                        last = Math.max(last, time);
                    }
                }
                mRepository.insertOrUpdateUser(new UserWashesData(0, userId, user.getClientId(),
                        entry.getKey(), subscription.isCancelled(),
                        new Gson().toJson(subscription.getSharing()), day, week, month, last));
                // A running plan's renew date wins over a cancelled one's end date.
                if (!subscription.isCancelled() || renews == 0) {
                    // Example in map order: a cancelled plan ending at 100 s, then a running plan
                    // renewing at 200 s, leaves 200,000 ms; in reverse order the cancelled one is
                    // skipped because renews is already set.
                    renews = TimeUnit.SECONDS.toMillis(subscription.getRenewDate());
                }
            }
        }
        // Saved even when there are no plans, which sets 0.
        mPrefs.setRenews(renews);
        if (info.getLoyaltyPoints() != null) {
            for (Map.Entry<String, Integer> points : info.getLoyaltyPoints().entrySet()) {
                mRepository.insertOrUpdate(new UserPoints(0, userId, points.getKey(), points.getValue()));
            }
        }
        NWUserInfoData.CcInfo ccInfo = info.getCcInfo();
        if (ccInfo != null && ccInfo.getCards() != null && !ccInfo.getCards().isEmpty()) {
            // When the default card id is not a key of the cards map, the first key in the map's
            // iteration order is used.
            String cardId = ccInfo.getCards().containsKey(ccInfo.getDefaultCard())
                    ? ccInfo.getDefaultCard()
                    : ccInfo.getCards().keySet().iterator().next();
            String mask = ccInfo.getCards().get(cardId).getMaskNumber();
            mPrefs.setCardMask(mask);
            mRepository.insertOrUpdateUser(new UsersData(0, userId, cardId, mask));
        } else {
            // With no cards, the saved mask and the stored card row are reset to empty strings,
            // replacing any earlier card.
            mPrefs.setCardMask(EMPTY_STRING);
            mRepository.insertOrUpdateUser(new UsersData(0, userId, EMPTY_STRING, EMPTY_STRING));
        }
    }
}
