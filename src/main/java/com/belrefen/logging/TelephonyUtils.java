/*
 * Reads cellular network and SIM details from the Android TelephonyManager and rewrites phone
 * numbers into an international form with a leading "+". Each method that queries the telephony
 * service fetches it from the passed Context on every call, keeps no state and catches exceptions,
 * falling back to a fixed value: "000", an empty string, 0 or false. getNetworkSpeedScore builds
 * on getNetworkType, which is the only reader that first checks the READ_PHONE_STATE permission.
 * normalizePhoneNumber joins the two string helpers: getDialingCode turns a country code into a
 * dialing prefix, and getCountryCodePrefix reads the prefix back out of a number that starts with
 * "+".
 */
package com.belrefen.logging;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helper class with only static methods dedicated to telephony information
 * (i.e. SIM, cell network, etc.)
 */

public final class TelephonyUtils {

    /**
     * Get the Mobile Country Code (MCC) from the network operator.
     *
     * @param context
     *            the context of the application
     * @return the Mobile Country Code (MCC), or "000" if it can't be read
     */
    public static String getMcc(Context context) {
        // This fallback is returned when the service is missing, the operator string is empty or
        // too short, or anything throws; "000" keeps the three-digit shape of a real code.
        String mcc = "000";
        try {
            // The service is looked up on every call and nothing is cached, so each call reflects
            // the current network registration.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String networkOperator = telephonyManager.getNetworkOperator();
                // A null or empty operator string skips parsing and keeps "000". A string of one
                // or two characters passes this check but makes substring(0, 3) throw, and the
                // catch below turns that into "000" too.
                if (networkOperator != null && networkOperator.length() > 0) {
                    // The first three characters of the operator string are taken as the MCC, so
                    // an operator string "26201" gives "262". The parse goes through
                    // MoustacheRenderer.toIntOr with 0 passed as the fallback.
                    int mCC = MoustacheRenderer.toIntOr(networkOperator.substring(0, 3), 0);
                    // Formatting the parsed number with %03d pads it back to three digits, and
                    // Locale.US keeps the digits ASCII whatever the device locale. So "262" stays
                    // "262", while a parsed 0 becomes "000".
                    mcc = String.format(Locale.US, "%03d", mCC);
                }
            }
        } catch (Exception ignored) {
        }
        return mcc;
    }

    /**
     * Get the international dialing code of a country, given its code.
     *
     * @param countryCode
     *            country code
     * @return international dialing code
     */
    public static String getDialingCode(String countryCode) {
        String dialingCode;
        // The two-letter code must match a case label exactly and with the same case, so "de"
        // falls to the default. A null countryCode makes the switch on a String throw
        // NullPointerException, which normalizePhoneNumber catches.
        switch (countryCode) {
            case "AD":
                dialingCode = "+376";
                break;
            case "AE":
                dialingCode = "+971";
                break;
            case "AF":
                dialingCode = "+93";
                break;
            case "AG":
                dialingCode = "+1268";
                break;
            case "AI":
                dialingCode = "+1264";
                break;
            case "AL":
                dialingCode = "+355";
                break;
            case "AM":
                dialingCode = "+374";
                break;
            case "AN":
                dialingCode = "+599";
                break;
            case "AO":
                dialingCode = "+244";
                break;
            case "AQ":
                dialingCode = "+672";
                break;
            case "AR":
                dialingCode = "+54";
                break;
            case "AS":
                dialingCode = "+1684";
                break;
            case "AT":
                dialingCode = "+43";
                break;
            case "AU":
                dialingCode = "+61";
                break;
            case "AW":
                dialingCode = "+297";
                break;
            case "AX":
                dialingCode = "+358";
                break;
            case "AZ":
                dialingCode = "+994";
                break;
            case "BA":
                dialingCode = "+387";
                break;
            case "BB":
                dialingCode = "+1246";
                break;
            case "BD":
                dialingCode = "+880";
                break;
            case "BE":
                dialingCode = "+32";
                break;
            case "BF":
                dialingCode = "+226";
                break;
            case "BG":
                dialingCode = "+359";
                break;
            case "BH":
                dialingCode = "+973";
                break;
            case "BI":
                dialingCode = "+257";
                break;
            case "BJ":
                dialingCode = "+229";
                break;
            case "BL":
                dialingCode = "+590";
                break;
            case "BM":
                dialingCode = "+1441";
                break;
            case "BN":
                dialingCode = "+673";
                break;
            case "BO":
                dialingCode = "+591";
                break;
            case "BR":
                dialingCode = "+55";
                break;
            case "BS":
                dialingCode = "+1242";
                break;
            case "BT":
                dialingCode = "+975";
                break;
            case "BW":
                dialingCode = "+267";
                break;
            case "BY":
                dialingCode = "+375";
                break;
            case "BZ":
                dialingCode = "+501";
                break;
            // "CA" and "US" both give "+1", and other pairs share a value too, such as "FI" and
            // "AX". A dialing code therefore cannot be mapped back to a single country, which is
            // why getCountryCodePrefix parses the number instead of using this table.
            case "CA":
                dialingCode = "+1";
                break;
            // Stacked case labels share one assignment: "CC" and "CX" both fall through to "+61".
            case "CC":
            case "CX":
                dialingCode = "+61";
                break;
            case "CD":
                dialingCode = "+243";
                break;
            case "CF":
                dialingCode = "+236";
                break;
            case "CG":
                dialingCode = "+242";
                break;
            case "CH":
                dialingCode = "+41";
                break;
            case "CI":
                dialingCode = "+225";
                break;
            case "CK":
                dialingCode = "+682";
                break;
            case "CL":
                dialingCode = "+56";
                break;
            case "CM":
                dialingCode = "+237";
                break;
            case "CN":
                dialingCode = "+86";
                break;
            case "CO":
                dialingCode = "+57";
                break;
            case "CR":
                dialingCode = "+506";
                break;
            case "CU":
                dialingCode = "+53";
                break;
            case "CV":
                dialingCode = "+238";
                break;
            case "CY":
                dialingCode = "+357";
                break;
            case "CZ":
                dialingCode = "+420";
                break;
            case "DE":
                dialingCode = "+49";
                break;
            case "DJ":
                dialingCode = "+253";
                break;
            case "DK":
                dialingCode = "+45";
                break;
            case "DM":
                dialingCode = "+1767";
                break;
            case "DO":
                dialingCode = "+1849";
                break;
            case "DZ":
                dialingCode = "+213";
                break;
            case "EC":
                dialingCode = "+593";
                break;
            case "EE":
                dialingCode = "+372";
                break;
            case "EG":
                dialingCode = "+20";
                break;
            case "ER":
                dialingCode = "+291";
                break;
            case "ES":
                dialingCode = "+34";
                break;
            case "ET":
                dialingCode = "+251";
                break;
            case "FI":
                dialingCode = "+358";
                break;
            case "FJ":
                dialingCode = "+679";
                break;
            case "FK":
                dialingCode = "+500";
                break;
            case "FM":
                dialingCode = "+691";
                break;
            case "FO":
                dialingCode = "+298";
                break;
            case "FR":
                dialingCode = "+33";
                break;
            case "GA":
                dialingCode = "+241";
                break;
            // Four labels fall through to the same "+44" assignment.
            case "GB":
            case "IM":
            case "JE":
            case "GG":
                dialingCode = "+44";
                break;
            case "GD":
                dialingCode = "+1473";
                break;
            case "GE":
                dialingCode = "+995";
                break;
            case "GF":
                dialingCode = "+594";
                break;
            case "GH":
                dialingCode = "+233";
                break;
            case "GI":
                dialingCode = "+350";
                break;
            case "GL":
                dialingCode = "+299";
                break;
            case "GM":
                dialingCode = "+220";
                break;
            case "GN":
                dialingCode = "+224";
                break;
            case "GP":
                dialingCode = "+590";
                break;
            case "GQ":
                dialingCode = "+240";
                break;
            case "GR":
                dialingCode = "+30";
                break;
            case "GS":
                dialingCode = "+500";
                break;
            case "GT":
                dialingCode = "+502";
                break;
            case "GU":
                dialingCode = "+1671";
                break;
            case "GW":
                dialingCode = "+245";
                break;
            case "GY":
                dialingCode = "+595";
                break;
            case "HK":
                dialingCode = "+852";
                break;
            case "HN":
                dialingCode = "+504";
                break;
            case "HR":
                dialingCode = "+385";
                break;
            case "HT":
                dialingCode = "+509";
                break;
            case "HU":
                dialingCode = "+36";
                break;
            case "ID":
                dialingCode = "+62";
                break;
            case "IE":
                dialingCode = "+353";
                break;
            case "IL":
                dialingCode = "+972";
                break;
            case "IN":
                dialingCode = "+91";
                break;
            case "IO":
                dialingCode = "+246";
                break;
            case "IQ":
                dialingCode = "+964";
                break;
            case "IR":
                dialingCode = "+98";
                break;
            case "IS":
                dialingCode = "+354";
                break;
            case "IT":
                dialingCode = "+39";
                break;
            case "JM":
                dialingCode = "+1876";
                break;
            case "JO":
                dialingCode = "+962";
                break;
            case "JP":
                dialingCode = "+81";
                break;
            case "KE":
                dialingCode = "+254";
                break;
            case "KG":
                dialingCode = "+996";
                break;
            case "KH":
                dialingCode = "+855";
                break;
            case "KI":
                dialingCode = "+686";
                break;
            case "KM":
                dialingCode = "+269";
                break;
            case "KN":
                dialingCode = "+1869";
                break;
            case "KP":
                dialingCode = "+850";
                break;
            case "KR":
                dialingCode = "+82";
                break;
            case "KW":
                dialingCode = "+965";
                break;
            case "KY":
                dialingCode = "+345";
                break;
            case "KZ":
                dialingCode = "+77";
                break;
            case "LA":
                dialingCode = "+856";
                break;
            case "LB":
                dialingCode = "+961";
                break;
            case "LC":
                dialingCode = "+1758";
                break;
            case "LI":
                dialingCode = "+423";
                break;
            case "LK":
                dialingCode = "+94";
                break;
            case "LR":
                dialingCode = "+231";
                break;
            case "LS":
                dialingCode = "+266";
                break;
            case "LT":
                dialingCode = "+370";
                break;
            case "LU":
                dialingCode = "+352";
                break;
            case "LV":
                dialingCode = "+371";
                break;
            case "LY":
                dialingCode = "+218";
                break;
            case "MA":
                dialingCode = "+212";
                break;
            case "MC":
                dialingCode = "+377";
                break;
            case "MD":
                dialingCode = "+373";
                break;
            case "ME":
                dialingCode = "+382";
                break;
            case "MF":
                dialingCode = "+590";
                break;
            case "MG":
                dialingCode = "+261";
                break;
            case "MH":
                dialingCode = "+692";
                break;
            case "MK":
                dialingCode = "+389";
                break;
            case "ML":
                dialingCode = "+223";
                break;
            case "MM":
                dialingCode = "+95";
                break;
            case "MN":
                dialingCode = "+976";
                break;
            case "MO":
                dialingCode = "+853";
                break;
            case "MP":
                dialingCode = "+1670";
                break;
            case "MQ":
                dialingCode = "+596";
                break;
            case "MR":
                dialingCode = "+222";
                break;
            case "MS":
                dialingCode = "+1664";
                break;
            case "MT":
                dialingCode = "+356";
                break;
            case "MU":
                dialingCode = "+230";
                break;
            case "MV":
                dialingCode = "+960";
                break;
            case "MW":
                dialingCode = "+265";
                break;
            case "MX":
                dialingCode = "+52";
                break;
            case "MY":
                dialingCode = "+60";
                break;
            case "MZ":
                dialingCode = "+258";
                break;
            case "NA":
                dialingCode = "+264";
                break;
            case "NC":
                dialingCode = "+687";
                break;
            case "NE":
                dialingCode = "+227";
                break;
            case "NF":
                dialingCode = "+672";
                break;
            case "NG":
                dialingCode = "+234";
                break;
            case "NI":
                dialingCode = "+505";
                break;
            case "NL":
                dialingCode = "+31";
                break;
            case "NO":
                dialingCode = "+47";
                break;
            case "NP":
                dialingCode = "+977";
                break;
            case "NR":
                dialingCode = "+674";
                break;
            case "NU":
                dialingCode = "+683";
                break;
            case "NZ":
                dialingCode = "+64";
                break;
            case "OM":
                dialingCode = "+968";
                break;
            case "PA":
                dialingCode = "+507";
                break;
            case "PE":
                dialingCode = "+51";
                break;
            case "PF":
                dialingCode = "+689";
                break;
            case "PG":
                dialingCode = "+675";
                break;
            case "PH":
                dialingCode = "+63";
                break;
            case "PK":
                dialingCode = "+92";
                break;
            case "PL":
                dialingCode = "+48";
                break;
            case "PM":
                dialingCode = "+508";
                break;
            case "PN":
                dialingCode = "+872";
                break;
            case "PR":
                dialingCode = "+1939";
                break;
            case "PS":
                dialingCode = "+970";
                break;
            case "PT":
                dialingCode = "+351";
                break;
            case "PW":
                dialingCode = "+680";
                break;
            case "PY":
                dialingCode = "+595";
                break;
            case "QA":
                dialingCode = "+974";
                break;
            case "RE":
                dialingCode = "+262";
                break;
            case "RO":
                dialingCode = "+40";
                break;
            case "RS":
                dialingCode = "+381";
                break;
            case "RU":
                dialingCode = "+7";
                break;
            case "RW":
                dialingCode = "+250";
                break;
            case "SA":
                dialingCode = "+966";
                break;
            case "SB":
                dialingCode = "+677";
                break;
            case "SC":
                dialingCode = "+248";
                break;
            case "SD":
                dialingCode = "+249";
                break;
            case "SE":
                dialingCode = "+46";
                break;
            case "SG":
                dialingCode = "+65";
                break;
            case "SH":
                dialingCode = "+290";
                break;
            case "SI":
                dialingCode = "+386";
                break;
            case "SJ":
                dialingCode = "+47";
                break;
            case "SK":
                dialingCode = "+421";
                break;
            case "SL":
                dialingCode = "+232";
                break;
            case "SM":
                dialingCode = "+378";
                break;
            case "SN":
                dialingCode = "+221";
                break;
            case "SO":
                dialingCode = "+252";
                break;
            case "SR":
                dialingCode = "+597";
                break;
            case "SS":
                dialingCode = "+211";
                break;
            case "ST":
                dialingCode = "+239";
                break;
            case "SV":
                dialingCode = "+503";
                break;
            case "SY":
                dialingCode = "+963";
                break;
            case "SZ":
                dialingCode = "+268";
                break;
            case "TC":
                dialingCode = "+1649";
                break;
            case "TD":
                dialingCode = "+235";
                break;
            case "TG":
                dialingCode = "+228";
                break;
            case "TH":
                dialingCode = "+66";
                break;
            case "TJ":
                dialingCode = "+992";
                break;
            case "TK":
                dialingCode = "+690";
                break;
            case "TL":
                dialingCode = "+670";
                break;
            case "TM":
                dialingCode = "+993";
                break;
            case "TN":
                dialingCode = "+216";
                break;
            case "TO":
                dialingCode = "+676";
                break;
            case "TR":
                dialingCode = "+90";
                break;
            case "TT":
                dialingCode = "+1868";
                break;
            case "TV":
                dialingCode = "+688";
                break;
            case "TW":
                dialingCode = "+886";
                break;
            case "TZ":
                dialingCode = "+255";
                break;
            case "UA":
                dialingCode = "+380";
                break;
            case "UG":
                dialingCode = "+256";
                break;
            case "US":
                dialingCode = "+1";
                break;
            case "UY":
                dialingCode = "+598";
                break;
            case "UZ":
                dialingCode = "+998";
                break;
            case "VA":
                dialingCode = "+379";
                break;
            case "VC":
                dialingCode = "+1784";
                break;
            case "VE":
                dialingCode = "+58";
                break;
            case "VG":
                dialingCode = "+1284";
                break;
            case "VI":
                dialingCode = "+1340";
                break;
            case "VN":
                dialingCode = "+84";
                break;
            case "VU":
                dialingCode = "+678";
                break;
            case "WF":
                dialingCode = "+681";
                break;
            case "WS":
                dialingCode = "+685";
                break;
            case "YE":
                dialingCode = "+967";
                break;
            case "YT":
                dialingCode = "+262";
                break;
            case "ZA":
                dialingCode = "+27";
                break;
            case "ZM":
                dialingCode = "+260";
                break;
            case "ZW":
                dialingCode = "+263";
                break;
            // A code not in the table gives the literal "N/A" rather than null, so a non-null
            // string is returned unless the switch itself throws.
            default:
                dialingCode = "N/A";
        }
        return dialingCode;
    }

    /**
     * Convert a phone number to an international format, using the dialing code of the given country,
     * and without separator characters ("-", "(", ")", "/", " ").
     *
     * @param countryIso ISO country code of the country where the phone number is
     *
     * @param phoneNumber the phone number to convert
     *
     * @return an array of strings with the converted phone number and its corresponding dialing code,
     * or two empty strings on failure
     */
    static public String[] normalizePhoneNumber(String countryIso, String phoneNumber) {

        // Everything sits inside one try, so any failure, such as a null argument, yields the
        // two-empty-strings result instead of an exception.
        try {
            // The country's dialing code is the default second element of the result. It is
            // replaced below only when the number carries its own "00" prefix.
            String dailingCode = TelephonyUtils.getDialingCode(countryIso);
            // One regex pass strips hyphens, parentheses, slashes and spaces, while dots, letters
            // and other characters stay. For example, "0 30/1234" becomes "0301234".
            String phoneNumberNormalized = phoneNumber.replaceAll("[-()/ ]", "");
            // The "00" test must come before the single "0" test. Every "00" number also starts
            // with "0" and would otherwise get the local dialing code glued on.
            if (phoneNumberNormalized.startsWith("00")) {
                // Only the leading "00" becomes "+", so "0049301234" turns into "+49301234". The
                // dialing code is then read from the number itself, so countryIso has no effect on
                // the result in this case.
                phoneNumberNormalized = phoneNumberNormalized.replaceFirst("00", "+");
                // getCountryCodePrefix returns an empty string for a number of four characters or
                // fewer, or for one whose prefix it does not recognise, so the second element can
                // be empty on this path.
                dailingCode = TelephonyUtils.getCountryCodePrefix(phoneNumberNormalized);
            } else if (phoneNumberNormalized.startsWith("0")) {
                // A single leading zero is swapped for the country's dialing code: with "DE",
                // "0301234" becomes "+49301234". For a country not in the table the inserted text
                // is the literal "N/A". Numbers that start with "+" or with any other digit pass
                // through unchanged and are still paired with the country's code.
                phoneNumberNormalized = phoneNumberNormalized.replaceFirst("0", dailingCode);
            }
            // The result always has two elements: the normalized number first and the dialing code
            // second.
            return new String[]{phoneNumberNormalized, dailingCode};
        } catch (Exception ignored) {
        }

        return new String[]{"", ""};
    }

    /**
     * Get the Mobile Network Code (MNC) from the network operator.
     *
     * @param context
     *            the context of the application
     * @return the Mobile Network Code (MNC), or "000" if it can't be read
     */
    public static String getMnc(Context context) {
        // Same fallback rules as getMcc: "000" is kept unless a code can be parsed.
        String mnc = "000";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String networkOperator = telephonyManager.getNetworkOperator();
                // An operator string of exactly three characters gives an empty code, and it ends
                // up as "000", as toIntOr returns its default.
                if (networkOperator != null && networkOperator.length() > 0) {
                    // Everything after the first three characters is taken as the MNC, so it may
                    // have two or three digits. "26201" gives "01" and then 1, while "310260"
                    // gives "260". An operator string shorter than three characters makes
                    // substring(3) throw, and the catch keeps "000".
                    int mNC = MoustacheRenderer.toIntOr(networkOperator.substring(3), 0);
                    // %03d pads to three digits, so a two-digit MNC such as "01" comes back as
                    // "001", not in its two-digit form.
                    mnc = String.format(Locale.US, "%03d", mNC);
                }
            }
        } catch (Exception ignored) {
        }
        return mnc;
    }

    /**
     * Returns the country code prefix of an phone number in international format.
     *
     * @param phoneNumberInterFormat
     *            the phone number in a international format, starting with "+"
     *
     * @return the returned code prefix, e.g. +49, or an empty string if it can't be determined
     */
    public static String getCountryCodePrefix(String phoneNumberInterFormat) {
        // The argument must not be null, because length() is called on it without a check. This
        // value is returned unchanged when the input is four characters or shorter, or when it
        // does not begin with "+" followed by a digit from 1 to 9. Only the "+7" branch assigns
        // it.
        String countryCodePrefix = "";

        // Inputs of four characters or fewer, like "+49", are treated as too short to hold a
        // prefix. The check also guarantees that substring(0, 4) below cannot go out of range.
        int countryCodeLengthMax = 4;

        if (phoneNumberInterFormat.length() > countryCodeLengthMax) {
            // One-digit code "+1"
            String countryCodePrefixLength = "+1";
            // "+1" is tested first and needs no list: anything starting with "+1" gets the
            // one-digit code, so a number beginning "+1268" also returns "+1".
            if (phoneNumberInterFormat.startsWith(countryCodePrefixLength)) {
                return countryCodePrefixLength;
            }
            // Two-digit codes (e.g. "+49") and three-digit codes (e.g. "+420")
            String countryCodePrefixLength2 = phoneNumberInterFormat.substring(0, 3);
            String countryCodePrefixLength3 = phoneNumberInterFormat.substring(0, 4);
            // In the "+2" range only the two listed codes are two digits long, so "+2348012345"
            // yields "+234" while "+201001234567" yields "+20".
            if (phoneNumberInterFormat.startsWith("+2")) {
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+20", "+27");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            } else if (phoneNumberInterFormat.startsWith("+3")) {
                // For example, "+33612345678" gives "+33", while "+351912345678" gives "+351"
                // because "+35" is not in the list.
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+30", "+31", "+32", "+33", "+34", "+36", "+39");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            } else if (phoneNumberInterFormat.startsWith("+4")) {
                // For example, "+420123456" starts with "+4", but "+42" is not in the list, so
                // "+420" is returned.
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+40", "+41", "+43", "+44", "+45", "+46", "+47", "+48", "+49");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            } else if (phoneNumberInterFormat.startsWith("+5")) {
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+51", "+52", "+53", "+54", "+55", "+56", "+57", "+58");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            } else if (phoneNumberInterFormat.startsWith("+6")) {
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+60", "+61", "+62", "+63", "+64", "+65", "+66");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            } else if (phoneNumberInterFormat.startsWith("+7")) {
                // One-digit code "+7"
                String countryCodePrefixLength1 = "+7";
                // Unlike the other branches, "+7" is assigned rather than returned at once; the
                // final return below hands it back.
                countryCodePrefix = countryCodePrefixLength1;
            } else if (phoneNumberInterFormat.startsWith("+8")) {
                // Same rule as above: "+81312345678" gives "+81", and "+85512345678" gives "+855".
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+81", "+82", "+83", "+84", "+86", "+89");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            } else if (phoneNumberInterFormat.startsWith("+9")) {
                List<String> listCountryCodePrefixLength2 = Arrays.asList("+90", "+91", "+92", "+93", "+94", "+95", "+98");
                if (listCountryCodePrefixLength2.contains(countryCodePrefixLength2)) {
                    return countryCodePrefixLength2;
                } else {
                    return countryCodePrefixLength3;
                }
            }
        }
        // Reached from the "+7" branch with "+7", or with an empty string when the input was too
        // short or no branch matched.
        return countryCodePrefix;
    }

    /**
     * Returns the ISO country code of the registered network in upper case, which is the form the
     * case labels of getDialingCode use. Any exception while reading leaves an empty string.
     */
    public static String getNetworkCountryIso(Context context) {
        String networkCountryIso = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Locale.US keeps the upper-casing fixed. Under a Turkish default locale, "i"
                // would become a dotted capital and "it" would no longer match labels such as
                // "IT".
                networkCountryIso = telephonyManager.getNetworkCountryIso().toUpperCase(Locale.US);
            }
        } catch (Exception ignored) {
        }
        return networkCountryIso;
    }

    /**
     * Returns the operator name exactly as the TelephonyManager reports it, with no trimming or
     * change of case. A missing service or a thrown exception gives an empty string instead.
     */
    public static String getNetworkOperatorName(Context context) {
        String networkOperatorName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                networkOperatorName = telephonyManager.getNetworkOperatorName();
            }
        } catch (Exception ignored) {
        }

        return networkOperatorName;
    }

    /**
     * Groups the radio technology reported by getNetworkType into tiers scored from 0.0 to 5.0,
     * with NR highest at 5.0, LTE at 4.0 and GSM at 1.0. An unreadable or unlisted type scores
     * 0.0.
     */
    public static double getNetworkSpeedScore(Context context) {
        double score;
        // getNetworkType returns 0 when READ_PHONE_STATE is not granted or reading fails. Because
        // 0 is the value of NETWORK_TYPE_UNKNOWN, those cases land in the 0.0 branch.
        int networkType = getNetworkType(context);
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                score = 2.5;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                score = 3.0;
                break;

            // Unknown is listed on its own but scores the same 0.0 as the default branch.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                score = 0.0;
                break;

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                score = 3.5;
                break;

            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                score = 2.0;
                break;

            case TelephonyManager.NETWORK_TYPE_GSM:
                score = 1.0;
                break;

            // IWLAN is scored the same as LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                score = 4.0;
                break;

            case TelephonyManager.NETWORK_TYPE_NR:
                score = 5.0;
                break;

            // Any other type value also scores 0.0, so it cannot be told apart from an unknown
            // network.
            default:
                score = 0.0;
                break;
        }
        return score;

    }


    /**
     * Retrieves the type of radio network technology used by the device.
     *
     * @return the network type, or 0 if the permission is missing or it can't be read
     */
    public static int getNetworkType(Context context) {
        // The value is a TelephonyManager NETWORK_TYPE_* constant, or 0 in every fallback case.
        int networkType;
        try {
            // The permission is checked before the query because TelephonyManager.getNetworkType
            // needs READ_PHONE_STATE and throws SecurityException without it on recent Android
            // releases. Without the grant, 0 is returned straight away.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing telephony service also gives 0.
                networkType = telephonyManager != null ? telephonyManager.getNetworkType() : 0;
            } else {
                networkType = 0;
            }
        } catch (Exception ignored) {
            // Any exception during the check or the query collapses to 0, the same value as a
            // missing permission, so callers cannot tell these cases apart.
            networkType = 0;
        }
        return networkType;
    }


    /**
     * Returns the SIM's country ISO code, upper-cased with Locale.US to match the case labels of
     * getDialingCode. It is empty when the service is absent or a call throws.
     */
    public static String getSimCountryIso(Context context) {
        String simCountryIso = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simCountryIso = telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
            }
        } catch (Exception ignored) {
        }
        return simCountryIso;
    }


    /**
     * Checks whether the mobile data connection is connected.
     *
     * @return {@code true} if the data state is connected,
     * {@code false} otherwise or if it was not possible to read it
     */
    public static boolean isMobileDataConnected(Context context) {
        // Defaults to false, so a missing service or any exception reads as disconnected.
        boolean mobileDataConnected = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int connectionState = telephonyManager.getDataState();
                // Only DATA_CONNECTED counts as connected; states such as connecting, suspended or
                // disconnected all give false.
                mobileDataConnected =  (connectionState == TelephonyManager.DATA_CONNECTED);
            }
        } catch (Exception ignored) {
        }
        return mobileDataConnected;
    }


    /**
     * Reports roaming only when the platform roaming flag is set and the network country does not
     * end with the SIM country, so roaming inside the SIM's own country is not counted. A missing
     * service or any exception gives false.
     */
    public static boolean isRoaming(Context context) {
        boolean roaming = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Both codes are compared as TelephonyManager returns them, without the
                // upper-casing done in getNetworkCountryIso and getSimCountryIso, and by suffix
                // rather than equality. With the flag set, network "de" and SIM "fr" give true,
                // while network "de" and SIM "de" give false. Because && short-circuits, the
                // country codes are read only when the flag is true.
                if (telephonyManager.isNetworkRoaming() && !telephonyManager.getNetworkCountryIso().endsWith(telephonyManager.getSimCountryIso())) {
                    roaming = true;
                }
            }
        } catch (Exception ignored) {
        }
        return roaming;
    }
}
