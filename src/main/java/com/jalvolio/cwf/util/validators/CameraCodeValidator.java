package com.jalvolio.cwf.util.validators;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvolio.cwf.models.network_models.NWQrValidatorRequest;

import java.io.IOException;

/**
 * Turns the text of a scanned pay-station QR into a validation request. A pay station's QR holds
 * a JSON object with the station type ("CONTROLLER" or "ATTENDANT", as LocationDisplayEnum names
 * them) and the id of its location, e.g. {"type":"CONTROLLER","location":"loc-1"}.
 */
public class CameraCodeValidator {
    private static final String TYPE = "type";
    private static final String LOCATION = "location";

    /**
     * @throws IOException when the text is not a pay-station code
     */
    public static NWQrValidatorRequest createRequestCamera(String scan, String transactionId,
                                                           String clientId) throws IOException {
        if (scan == null) {
            throw new IOException("Empty scan");
        }
        JsonElement element = new Gson().getAdapter(JsonElement.class).fromJson(scan);
        if (element == null || !element.isJsonObject()) {
            throw new IOException("Not a pay station code");
        }
        JsonObject station = element.getAsJsonObject();
        if (!station.has(TYPE) || !station.has(LOCATION)) {
            throw new IOException("Not a pay station code");
        }
        return new NWQrValidatorRequest(station.get(TYPE).getAsString(),
                station.get(LOCATION).getAsString(),
                transactionId,
                clientId);
    }

    private CameraCodeValidator() {
    }
}
