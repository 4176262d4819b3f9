package com.jalvolio.cwf.util.rx_transformers;

import com.jalvolio.cwf.util.custom_exceptions.SandboxException;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import static com.jalvolio.cwf.util.AppConstants.SANDBOX_EXCEPTION;

/**
 * Network failures (connection and server errors) pass through; any other failure of a sandbox
 * update means its answer could not be applied and becomes a SandboxException.
 */
public class SandboxErrorTransformer implements SingleTransformer<Boolean, Boolean> {

    @Override
    public SingleSource<Boolean> apply(Single<Boolean> upstream) {
        return upstream.onErrorResumeNext(e -> e instanceof IOException
                ? Single.error(e)
                : Single.error(new SandboxException(SANDBOX_EXCEPTION)));
    }
}
