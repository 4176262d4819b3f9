/*
 * Declares the backend endpoints as a Retrofit interface. Each method becomes one HTTP call
 * against the base URL the Retrofit instance is built with, and RxJava 2 types carry either the
 * parsed answer or the failure. No call is made until the returned Single or Observable is
 * subscribed. Models are shared between related calls: both code calls answer with
 * NWTransactResponse, and both card calls answer with NWUserResponse.
 */
package com.jalvolio.cwf.util.api_interfaces;

import com.jalvolio.cwf.content.impl.local.DataRepository;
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
import com.jalvolio.cwf.models.network_models.ForgotPasswordRequestModel;
import com.jalvolio.cwf.models.network_models.GetUnreadMessageBody;
import com.jalvolio.cwf.models.network_models.GetUsersModel;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.models.network_models.MessageResponse;
import com.jalvolio.cwf.models.network_models.MyPromoModel;
import com.jalvolio.cwf.models.network_models.NWCodesResponse;
import com.jalvolio.cwf.models.network_models.NWQrValidatorRequest;
import com.jalvolio.cwf.models.network_models.NWQrValidatorResponse;
import com.jalvolio.cwf.models.network_models.NWSandBox;
import com.jalvolio.cwf.models.network_models.NWSandboxRequest;
import com.jalvolio.cwf.models.network_models.NWSubscriptionCodeRequest;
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
import com.jalvolio.cwf.models.network_models.UserDataBody;
import com.jalvolio.cwf.models.network_models.UserRequestBody;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Backend calls, all POST with a JSON body. The first argument of each call is the Authorization
 * header from Base64Builder.createHeader(): the id token issued by user/login, or a Basic header
 * before sign-in. Every call answers with a JSON body; errors come as ResponseErrorModel
 * ({"error": {"code", "message"}}) with an HTTP error code.
 */
public interface Api {

    /**
     * Every method's first argument uses this one header name, so changing it here changes the
     * header on every call together.
     */
    String AUTHORIZATION = "Authorization";

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path. With
     * a leading slash, Retrofit would drop any path part of the base URL.
     */
    @POST("sandbox")
    Single<NWSandBox> getSandbox(@Header(AUTHORIZATION) String header, @Body NWSandboxRequest body);

    /**
     * This call is an Observable where most reads are a Single. With Retrofit's RxJava 2 adapter,
     * the Observable still emits the one parsed body and then completes, or it errors.
     */
    @POST("user")
    Observable<GetUsersModel> getUser(@Header(AUTHORIZATION) String header, @Body UserRequestBody body);

    /**
     * The challenge call answers with the same AuthorizationLogIn model as user/login, so one
     * handler can read either answer.
     */
    @POST("user/auth-challenge")
    Single<AuthorizationLogIn> authChallenge(@Header(AUTHORIZATION) String header, @Body AuthChallengeRequest body);

    @POST("codes")
    Single<NWCodesResponse> getCodes(@Header(AUTHORIZATION) String header, @Body CodeRequstModel body);

    @POST("subscription/code")
    Observable<NWTransactResponse> getSubscriptionCode(@Header(AUTHORIZATION) String header, @Body NWSubscriptionCodeRequest body);

    /**
     * The answer is typed as Object, so its body is not mapped to a model here. Only the success
     * or failure of the call carries meaning.
     */
    @POST("subscription/cancel")
    Single<Object> cancelSubscription(@Header(AUTHORIZATION) String header, @Body SubscriptionCancelRequestModel body);

    @POST("transactions")
    Single<NWTransactResponse> transactions(@Header(AUTHORIZATION) String header, @Body TransactRequestModel body);

    @POST("card/delete")
    Single<NWUserResponse> deleteCreditCard(@Header(AUTHORIZATION) String header, @Body DeleteCreditCardModel body);

    @POST("card/add")
    Single<NWUserResponse> addCreditCard(@Header(AUTHORIZATION) String header, @Body CreditCardModel body);

    /**
     * This is the one call with no body: only the Authorization header goes with it.
     */
    @POST("user/logout")
    Observable<Object> logout(@Header(AUTHORIZATION) String header);

    @POST("user/change-password")
    Observable<Object> changePassword(@Header(AUTHORIZATION) String header, @Body ChangePasswordModel body);

    /**
     * Both password-restore calls take the same ForgotPasswordRequestModel, so one body type must
     * carry the fields of either step.
     */
    @POST("user/confirm-restore-password")
    Observable<Object> confirmRestorePassword(@Header(AUTHORIZATION) String header, @Body ForgotPasswordRequestModel body);

    @POST("user/restore-password")
    Observable<Object> restorePassword(@Header(AUTHORIZATION) String header, @Body ForgotPasswordRequestModel body);

    @POST("user/login")
    Observable<AuthorizationLogIn> loginUser(@Header(AUTHORIZATION) String header, @Body LogInRequestBody body);

    @POST("user/register")
    Observable<AuthorizationInfo> registerUser(@Header(AUTHORIZATION) String header, @Body SignOnRequestBody body);

    /**
     * The NWQrValidatorResponse from this call is what SystemUtils.selectNextActivity reads to
     * open the busy or activated screen.
     */
    @POST("qr/check")
    Single<NWQrValidatorResponse> checkQrCode(@Header(AUTHORIZATION) String header, @Body NWQrValidatorRequest body);

    @POST("offers")
    Single<OffersModel> getOffers(@Header(AUTHORIZATION) String header, @Body ClientIdBody body);

    @POST("promo/my")
    Single<MyPromoModel> getMyPromo(@Header(AUTHORIZATION) String header, @Body PromoBody body);

    /**
     * Testing a code and applying it are separate calls, each with its own body and answer model.
     * promo/test only reports on a code.
     */
    @POST("promo/test")
    Single<TestPromoCodeResponse> testPromoCode(@Header(AUTHORIZATION) String header, @Body TestPromoBody body);

    @POST("promo/apply")
    Single<PromoCodeApplyResponse> promoCodeApply(@Header(AUTHORIZATION) String header, @Body PromoCodeApply body);

    @POST("messages")
    Single<MessageResponse> getMessages(@Header(AUTHORIZATION) String header, @Body GetUnreadMessageBody body);

    /**
     * The acknowledge answer is untyped, like the other message write below it.
     */
    @POST("messages/acknowledge")
    Single<Object> messageWasRead(@Header(AUTHORIZATION) String header, @Body AcknowledgeBody body);

    /**
     * The body type is nested inside DataRepository, so this interface depends on that local
     * repository class.
     */
    @POST("messages/add")
    Single<Object> addMessage(@Header(AUTHORIZATION) String header, @Body DataRepository.MessageAdd body);

    @POST("config/additional")
    Single<AdditionalInfo> getConfig(@Header(AUTHORIZATION) String header, @Body ConfigAdditionalBody body);

    @POST("user/custom-data")
    Single<UserCustomData> getUserData(@Header(AUTHORIZATION) String header, @Body UserDataBody body);

    /**
     * Reading and updating custom data use different body and answer models: UserDataBody gives
     * UserCustomData, and UpdatedUserDataBody gives UpdatedUserInfo.
     */
    @POST("user/custom-data/update")
    Single<UpdatedUserInfo> updateUserData(@Header(AUTHORIZATION) String header, @Body UpdatedUserDataBody body);
}
