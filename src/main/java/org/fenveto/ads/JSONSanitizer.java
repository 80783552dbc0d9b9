/*
 * Reads numbers and strings from a JSONObject. Values below a minimum, negative or of the wrong
 * kind are rejected with an InvalidValue that names the key and the raw value.
 */
package org.fenveto.ads;

import org.json.JSONObject;

/**
 * Reads config values and rejects those out of range.
 */
public final class JSONSanitizer {

    public static class InvalidValue extends Exception {
        public InvalidValue(String message) {
            super(message);
        }
    }

    private JSONSanitizer() {
    }

    /** A missing value gives the default; a value that is no number or below the minimum is invalid. */
    public static int getInt(JSONObject json, String key, int minimum, int defaultValue) throws InvalidValue {
        if (!json.has(key)) {
            return defaultValue;
        }
        // A value that is not a number gives Integer.MIN_VALUE, which is below any higher minimum
        // and so is rejected. A fraction such as 3.7 is cut to 3.
        int value = json.optInt(key, Integer.MIN_VALUE);
        // invalid is set only when the value is too low, so equals matches just then. For example,
        // {"n":2} with minimum 5 throws "Invalid value 2 for n (at least 5)".
        return (Integer) checkValue(value, json.opt(key), value < minimum ? value : null, key, "at least " + minimum);
    }

    /** The value is required and may not be negative. */
    public static double getDouble(JSONObject json, String key, String context) throws InvalidValue {
        // A missing or non-numeric value becomes -1 and fails like any negative value; a missing
        // key reports the raw value as null.
        double value = json.optDouble(key, -1);
        return (Double) checkValue(value, json.opt(key), value < 0 ? value : null, key, context);
    }

    /** A missing or empty value gives the default. */
    public static String getString(JSONObject json, String key, String defaultValue) {
        // Values that are not strings come back in their text form, for example 5 as "5".
        String value = json.optString(key, "");
        return value.isEmpty() ? defaultValue : value;
    }

    /** Returns the value unless it is null or equals the invalid one. */
    public static Object checkValue(Object value, Object raw, Object invalid, String key, String context) throws InvalidValue {
        // With an empty context the message has no parentheses.
        if (value == null || value.equals(invalid)) {
            throw new InvalidValue("Invalid value " + raw + " for " + key + (context.isEmpty() ? "" : " (" + context + ")"));
        }
        return value;
    }
}
