/*
 * Runs the Api built by NetworkModule against a local JDK HttpServer, which answers login with a
 * 400 JSON error and logout with a 500 plain-text body. Each call must fail with an
 * RXNetworkException. setUp starts the server on a free port and points cwf.baseUrl at it before
 * building the client; tearDown clears the property and stops the server. The sandbox test runs
 * SandboxErrorTransformer on failed Singles and needs no server.
 */
package com.jalvolio.cwf.network;

import com.jalvolio.cwf.di.NetworkModule;
import com.jalvolio.cwf.models.network_models.LogInRequestBody;
import com.jalvolio.cwf.util.api_interfaces.Api;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;
import com.jalvolio.cwf.util.custom_exceptions.SandboxException;
import com.jalvolio.cwf.util.rx_transformers.SandboxErrorTransformer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import static com.jalvolio.cwf.util.AppConstants.ERROR_MESSAGE_INTERCEPT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * HTTP errors reach callers as RXNetworkException with the parsed body, through the client that
 * NetworkModule builds; sandbox update failures are told apart from network errors.
 */
public class NetworkErrorTest {

    private HttpServer mServer;
    private Api mApi;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/user/login", exchange -> reply(exchange, 400,
                "{\"error\":{\"code\":\"UserNotConfirmedException\",\"message\":\"User is not confirmed.\"}}"));
        mServer.createContext("/user/logout", exchange -> reply(exchange, 500, "Internal error"));
        mServer.start();
        // The property must be set before the providers below run, so that the Api targets this
        // server.
        System.setProperty("cwf.baseUrl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        NetworkModule module = new NetworkModule(null);
        // The client and Gson are built first, then Retrofit from them, then the Api from
        // Retrofit.
        mApi = module.provideApi(module.provideRetrofit(module.provideOkHttpClient(), module.provideGson()));
    }

    @After
    public void tearDown() {
        // Cleared so the address does not leak into other tests in the same JVM.
        System.clearProperty("cwf.baseUrl");
        mServer.stop(0);
    }

    @Test
    public void httpErrorCarriesParsedBodyOrGenericMessage() {
        // The 400 body is JSON, so it is parsed into the error model and its message becomes the
        // error message.
        RXNetworkException error = errorOf(mApi.loginUser("token", new LogInRequestBody("a@b.c", "secret")).test());
        assertEquals("UserNotConfirmedException", error.getErrorModel().getErrorDetailDataModel().getCode());
        assertEquals("User is not confirmed.", error.getErrorMessage());

        // The 500 body is not JSON, so it stays available raw and the message falls back to
        // ERROR_MESSAGE_INTERCEPT.
        RXNetworkException plain = errorOf(mApi.logout("token").test());
        assertEquals("Internal error", plain.getBody());
        assertEquals(ERROR_MESSAGE_INTERCEPT, plain.getErrorMessage());
    }

    @Test
    public void sandboxFailureBecomesSandboxExceptionButNetworkErrorPasses() {
        // Any other failure is wrapped as SandboxException, while RXNetworkException passes
        // through as it is.
        Single.<Boolean>error(new NullPointerException()).compose(new SandboxErrorTransformer()).test()
                .assertError(SandboxException.class);
        Single.<Boolean>error(new RXNetworkException("{}")).compose(new SandboxErrorTransformer()).test()
                .assertError(RXNetworkException.class);
    }

    private static RXNetworkException errorOf(TestObserver<?> observer) {
        // Blocks until the call ends, so errors() holds the failure before it is read.
        observer.awaitTerminalEvent();
        Throwable error = observer.errors().get(0);
        assertTrue(String.valueOf(error), error instanceof RXNetworkException);
        return (RXNetworkException) error;
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is given in bytes, not characters, so a multibyte body is not cut short.
        exchange.sendResponseHeaders(code, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
