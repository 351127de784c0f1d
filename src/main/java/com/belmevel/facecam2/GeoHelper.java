/*
 * Guesses the device's country from telephony data and decides whether EU rules apply.
 * getCountryCode prefers the SIM's two-letter ISO code and falls back to the network's code except
 * on CDMA phones. It returns the code in lowercase, or null. isEuCountry matches that code against
 * a fixed list. For example, SIM "DE" gives "de" and true; an empty SIM with network "us" gives
 * false.
 */
package com.belmevel.facecam2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class GeoHelper {

    /**
     * When true, logs where the code came from and the result.
     */
    static boolean debug = false;

    /**
     * Lowercase to match getCountryCode's output; the list includes "gb".
     */
    private static final String[] euCountryCodes = new String[]{
            "be", "bg", "cz", "dk", "de", "ee", "ie", "gr", "es", "fr", "hr", "it", "cy", "lv",
            "lt", "lu", "hu", "mt", "nl", "at", "pl", "pt", "ro", "si", "sk", "fi", "se", "gb"
    };

    public static String getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryIso = tm.getSimCountryIso();
            // The length check also rejects an empty code, which then moves on to the network
            // check.
            if ((simCountryIso != null) && (simCountryIso.length() == 2)) {
                if (debug) {
                    Log.d("Geo", "country from SIM");
                }
                return simCountryIso.toLowerCase(Locale.US);
            } else {
                // On CDMA phones the network country is not used, so only the SIM can supply a
                // code.
                if (!isCdmaPhone(context)) {
                    String networkCountryIso = tm.getNetworkCountryIso();
                    if ((networkCountryIso != null) && (networkCountryIso.length() == 2)) {
                        if (debug) {
                            Log.d("Geo", "country from network");
                        }
                        return networkCountryIso.toLowerCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, ends in the null result below.
            Log.e("Geo", "Unable to check country code", e);
        }
        return null;
    }

    public static boolean isEuCountry(Context context) {
        // CDMA phones return false before any lookup, so the unknown-as-EU rule never applies to
        // them.
        if (!isCdmaPhone(context)) {
            String country = getCountryCode(context);
            if (debug) {
                Log.d("Geo", "country: " + country);
            }
            // an unknown country is treated as EU
            if (country == null) {
                return true;
            }
            for (int i = 0; i < euCountryCodes.length; i++) {
                if (country.equals(euCountryCodes[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isCdmaPhone(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception counts as not CDMA.
            return (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA);
        } catch (Exception e) {
            return false;
        }
    }

}
