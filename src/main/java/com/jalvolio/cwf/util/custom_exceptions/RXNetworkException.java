package com.jalvolio.cwf.util.custom_exceptions;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalvolio.cwf.models.network_models.ResponseErrorModel;

import java.io.IOException;

import static com.jalvolio.cwf.util.AppConstants.ERROR_MESSAGE_INTERCEPT;

/**
 * A call the server answered with an HTTP error. Carries the raw error body and its parsed form;
 * the message is the server's, or a generic one when the body has none.
 */
public class RXNetworkException extends IOException {

    private final String mBody;
    private final ResponseErrorModel mErrorModel;

    public RXNetworkException(String body) {
        super(body);
        mBody = body;
        mErrorModel = parse(body);
    }

    private static ResponseErrorModel parse(String body) {
        try {
            return new Gson().fromJson(body, ResponseErrorModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getBody() {
        return mBody;
    }

    public ResponseErrorModel getErrorModel() {
        return mErrorModel;
    }

    public String getErrorMessage() {
        if (mErrorModel == null || mErrorModel.getErrorDetailDataModel() == null
                || mErrorModel.getErrorDetailDataModel().getMessage() == null) {
            return ERROR_MESSAGE_INTERCEPT;
        }
        return mErrorModel.getErrorDetailDataModel().getMessage();
    }
}
