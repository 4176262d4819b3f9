package com.jalvolio.cwf;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import stub.backend.BackendStub;

/**
 * Starts the backend stand-in (stubs/backend) in-process on a free port of 127.0.0.1 and points the
 * app at it through the settings NetworkModule reads. Use as a @ClassRule.
 */
public class BackendRule extends ExternalResource {

    private BackendStub mBackend;

    @Override
    protected void before() throws IOException {
        mBackend = BackendStub.start(0);
        System.setProperty("cwf.baseUrl", mBackend.url());
        System.setProperty("cwf.weatherUrl", mBackend.url());
    }

    @Override
    protected void after() {
        mBackend.stop();
    }

    public BackendStub stub() {
        return mBackend;
    }
}
