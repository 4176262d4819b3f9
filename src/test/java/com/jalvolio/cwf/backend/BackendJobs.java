/*
 * Base class for the backend tests. A class rule runs the stubbed backend for each test class.
 * Before each test, the repository, prefs and Api are taken from a new CurrentCreditCardPresenter,
 * so the tests use the program's own wiring. Helpers cover the common setup: fresh addresses, a
 * signed-in account, a saved card, and the server's error code from a failing call.
 */
package com.jalvolio.cwf.backend;

import static org.junit.Assert.assertThrows;

import com.jalvolio.cwf.BackendRule;
import com.jalvolio.cwf.content.impl.local.DataRepository;
import com.jalvolio.cwf.models.network_models.AuthorizationLogIn;
import com.jalvolio.cwf.models.network_models.CreditCardInfo;
import com.jalvolio.cwf.models.network_models.CreditCardModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.models.network_models.SignOnRequestBody;
import com.jalvolio.cwf.models.network_models.UserAttributes;
import com.jalvolio.cwf.storage.Prefs;
import com.jalvolio.cwf.ui.presenters.CurrentCreditCardPresenter;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.function.ThrowingRunnable;

/**
 * Runs against the backend stand-in; each test gets the DataRepository, Prefs and Api of the
 * program's own object graph.
 */
public abstract class BackendJobs {

    static final String PASSWORD = "secret12";
    @ClassRule
    public static BackendRule backend = new BackendRule();
    /**
     * Counter behind newEmail. It is never reset, so each call gives an address not used before
     * within the run, even though accounts persist for as long as the class rule lives.
     */
    private static int sUsers;

    DataRepository mRepository;
    Prefs mPrefs;
    Api mApi;

    @Before
    public void graph() {
        // The presenter serves only to reach the injected objects; none of its own behaviour is
        // exercised.
        CurrentCreditCardPresenter presenter = new CurrentCreditCardPresenter();
        mRepository = presenter.getDataRepository();
        mPrefs = presenter.getPrefs();
        mApi = presenter.getRetrofitChangeBaseUrl().getApi();
    }

    static String newEmail() {
        return "driver" + (++sUsers) + "@example.com";
    }

    /** Registers, confirms (as the mailbox would) and logs in; the session is stored as the app does. */
    AuthorizationLogIn signUpAndIn(String email) {
        mRepository.registerUser(new SignOnRequestBody(email, PASSWORD, new UserAttributes(), "Ann", "Lee", "device-1"))
                .blockingFirst();
        backend.stub().confirmAccount(email);
        AuthorizationLogIn auth = mRepository.loginUser(new LogInRequestBody(email, PASSWORD)).blockingFirst();
        mPrefs.setSessionToken(auth.getData().getAuthenticationResult().getIdToken());
        // Also stores the user id, which later tests pass when they look up points, plans, cards
        // and promo codes.
        mPrefs.setUserId(mRepository.getUser().blockingFirst().getData().getUserId());
        return auth;
    }

    /**
     * Saves a card with expiry 12/35 and a fixed CVV. A refusal from the server surfaces from
     * blockingGet as an exception that errorCode can read.
     */
    void addCard(String number) {
        CreditCardInfo card = new CreditCardInfo();
        card.setCreditCardNumber(number);
        card.setCreditMonth("12");
        card.setCreditYear("35");
        card.setCreditCvv("123");
        CreditCardModel model = new CreditCardModel();
        model.setClientId("YOUR_CLIENT_ID");
        model.setCcInfo(card);
        mRepository.addCreditCard(model).blockingGet();
    }

    /** The error code the server answered a failing call with. */
    static String errorCode(ThrowingRunnable call) {
        // assertThrows fails the test if the call succeeds. The thrown RuntimeException wraps an
        // RXNetworkException, whose error model holds the server's code. Any other kind of cause
        // fails with a ClassCastException.
        Throwable error = assertThrows(RuntimeException.class, call).getCause();
        return ((RXNetworkException) error).getErrorModel().getErrorDetailDataModel().getCode();
    }
}
