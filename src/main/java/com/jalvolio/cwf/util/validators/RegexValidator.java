package com.jalvolio.cwf.util.validators;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats prices in the currency of a wash's country, e.g. ("US", "US", 5.5) gives "$5.50".
 */
public class RegexValidator {

    /**
     * The language argument is not used for the format: amounts are always written in English
     * with the country's currency. A missing country falls back to the US.
     */
    public static String setCurrency(String language, String country, double amount) {
        Locale locale = country == null || country.isEmpty() ? Locale.US : new Locale("en", country);
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        return format.format(amount);
    }

    private RegexValidator() {
    }
}
