package com.jalvolio.cwf.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolio.cwf.content.impl.external.data.UpdateUserInfo;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.internal_models.ButtonStateEnum;
import com.jalvolio.cwf.models.internal_models.MyPreviousUser;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.models.network_models.CreditCardModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.ui.activities.WashDetailActivity;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInPresenter;
import com.jalvolio.cwf.ui.presenters.loginpresenter.LogInView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signs the seeded user in through the app's own log-in presenter, gives them a card on the
 * stand-in, and opens a wash's detail screen.
 */
final class DetailTestSupport {

    private DetailTestSupport() {
    }

    static DataRepository signInWithCard() throws Exception {
        MyPreviousUser[] user = new MyPreviousUser[1];
        LogInPresenter presenter = new LogInPresenter();
        presenter.bindView(new LogInView() {
            @Override
            public void success(MyPreviousUser myPreviousUser) {
                user[0] = myPreviousUser;
            }

            @Override
            public void failed(Throwable throwable) {
                throw new AssertionError(throwable);
            }

            @Override
            public void showDialog() {
            }

            @Override
            public void setButtonState(ButtonStateEnum state) {
            }
        });
        presenter.init();
        presenter.logIn(new LogInRequestBody("demo@example.com", "demo1234"));
        waitUntil(() -> user[0] != null);
        Field field = LogInPresenter.class.getDeclaredField("mDataRepository");
        field.setAccessible(true);
        DataRepository repository = (DataRepository) field.get(presenter);
        CreditCardInfo card = new CreditCardInfo();
        card.setCreditCardName("Demo Driver");
        card.setCreditCardNumber("4242424242424242");
        card.setCreditMonth("12");
        card.setCreditYear("2040");
        card.setCreditCvv("123");
        card.setCreditZipCode("10004");
        CreditCardModel model = new CreditCardModel();
        model.setClientId("YOUR_CLIENT_ID");
        model.setCcInfo(card);
        repository.addCreditCard(model).blockingGet();
        new UpdateUserInfo().updateUserInfo(repository.getUser().blockingFirst());
        return repository;
    }

    static ActivityController<WashDetailActivity> openWash(String locationId) {
        ActivityController<WashDetailActivity> controller = Robolectric.buildActivity(WashDetailActivity.class,
                new Intent().putExtra(WashDetailActivity.PUT_LOCATION_ID, locationId)).setup();
        waitUntil(() -> controller.get().findViewById(com.jalvolio.cwf.R.id.wash_details_view_pager).getVisibility() == View.VISIBLE);
        return controller;
    }

    static void waitUntil(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            // timers posted to the main thread run on the looper's clock, which moves only here
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    /** The first view under root showing the text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
