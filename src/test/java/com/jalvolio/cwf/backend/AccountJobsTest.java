/*
 * Calls DataRepository's account methods directly against the stubbed backend, with blocking calls
 * so that each one completes before the next. Failures are turned into the server's error code by
 * errorCode. Each test takes a fresh address from newEmail, so tests do not clash over accounts.
 * The id token saved in Prefs is what later calls such as getUser rely on.
 */
package com.jalvolio.cwf.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalvolio.cwf.models.network_models.AuthorizationLogIn;
import com.jalvolio.cwf.models.network_models.ChangePasswordModel;
import com.jalvolio.cwf.models.network_models.ForgotPasswordRequestModel;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.models.network_models.SignOnRequestBody;
import com.jalvolio.cwf.models.network_models.UserAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up, log-in and the password jobs of DataRepository against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendJobs {

    @Test
    public void registeredAccountLogsInOnlyOnceConfirmedAndWithItsPassword() {
        String email = newEmail();
        mRepository.registerUser(new SignOnRequestBody(email, PASSWORD, new UserAttributes(), "Ann", "Lee", "device-1"))
                .blockingFirst();
        LogInRequestBody logIn = new LogInRequestBody(email, PASSWORD);
        // A registered account that is not yet confirmed is refused.
        assertEquals("UserNotConfirmedException", errorCode(() -> mRepository.loginUser(logIn).blockingFirst()));
        // LogInPresenter answers that error with a restore, which sends the confirmation again
        mRepository.restorePassword(new ForgotPasswordRequestModel(email)).blockingFirst();
        // Registration and the restore each leave one mail in the box.
        assertEquals(2, backend.stub().mailbox(email).size());

        backend.stub().confirmAccount(email);
        assertEquals("NotAuthorizedException", errorCode(() ->
                mRepository.loginUser(new LogInRequestBody(email, "wrong123")).blockingFirst()));
        AuthorizationLogIn auth = mRepository.loginUser(logIn).blockingFirst();
        // Saves the id token in Prefs, as the app does after log-in, so that getUser can
        // authenticate.
        mPrefs.setSessionToken(auth.getData().getAuthenticationResult().getIdToken());

        GetUsersModel user = mRepository.getUser().blockingFirst();
        assertEquals(email, user.getData().getEmail());
        assertEquals("Ann", user.getData().getFirstName());
        // isNewUser is true on the first fetch and false on the next one.
        assertTrue(user.getData().isNewUser());
        assertFalse(mRepository.getUser().blockingFirst().getData().isNewUser());
    }

    @Test
    public void passwordChangeChecksTheOldOneAndLogOutEndsTheSession() {
        String email = newEmail();
        // The change request carries the access token, not the id token.
        String access = signUpAndIn(email).getData().getAuthenticationResult().getAccessToken();
        // The third argument is the old password, and a wrong one is refused.
        assertEquals("NotAuthorizedException", errorCode(() ->
                mRepository.changePassword(new ChangePasswordModel(access, "changed56", "wrong123")).blockingFirst()));
        mRepository.changePassword(new ChangePasswordModel(access, "changed56", PASSWORD)).blockingFirst();

        mRepository.logout().blockingFirst();
        // After log-out, the stored session no longer works.
        assertEquals("NotAuthorizedException", errorCode(() -> mRepository.getUser().blockingFirst()));
        // Only the new password logs in now.
        assertNotNull(mRepository.loginUser(new LogInRequestBody(email, "changed56")).blockingFirst()
                .getData().getAuthenticationResult());
    }
}
