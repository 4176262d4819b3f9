package com.jalvolio.cwf.util.validators;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jalvolio.cwf.util.custom_exceptions.RXNetworkException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.jalvolio.cwf.util.AppConstants.OUTPUT_TIME_FORMAT_FULL;

/**
 * Message for a failed code check. When the error body tells when the code was already used
 * ({"error": {..., "usedDate": millis}}), the message says so, e.g. "Wash was used 05/02/2024 at
 * 09:30 AM"; otherwise it is the server's message.
 */
public class ValidateExpiredException {
    private static final String USED_DATE = "usedDate";

    public static String validateException(String washWasUsed, String at, Throwable throwable) {
        RXNetworkException exception = (RXNetworkException) throwable;
        long usedDate = 0;
        try {
            if (exception.getBody() == null) {
                return exception.getErrorMessage();
            }
            JsonElement body = JsonParser.parseString(exception.getBody());
            JsonObject error = body.isJsonObject() ? body.getAsJsonObject().getAsJsonObject("error") : null;
            if (error != null && error.has(USED_DATE)) {
                usedDate = error.get(USED_DATE).getAsLong();
            }
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
            usedDate = 0;
        }
        if (usedDate <= 0) {
            return exception.getErrorMessage();
        }
        Date date = new Date(usedDate);
        return washWasUsed + " " + DatesValid.convertTimeToDate(usedDate) + " " + at + " "
                + new SimpleDateFormat(OUTPUT_TIME_FORMAT_FULL, Locale.ENGLISH).format(date);
    }

    private ValidateExpiredException() {
    }
}
