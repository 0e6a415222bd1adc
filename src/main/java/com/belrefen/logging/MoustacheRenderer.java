package com.belrefen.logging;

import com.google.gson.JsonElement;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MoustacheRenderer {

    /**
     * Any parse failure, including null input, returns defaultVal.
     */
    public static double toDoubleOr(String string, double defaultVal) {
        try {
            return Double.parseDouble(string);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    /**
     * Values outside the int range fail to parse and give the default.
     */
    public static int toIntOr(String string, int defaultVal) {
        try {
            return Integer.parseInt(string);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    public static long toLongOr(String string, long defaultVal) {
        try {
            return Long.parseLong(string);
        } catch (Exception ignored) {
        }
        return defaultVal;
    }

    /**
     * Walks a dot-separated path such as "user.tags[2].name". Each part is an object key,
     * optionally followed by a bracketed array index. A wrong type or an out-of-range index ends
     * in null.
     */
    private static JsonElement findJsonElement(String path, JsonElement jsonElement) {
        try {
            JsonElement element = jsonElement;
            Pattern arrayPattern = Pattern.compile("(.*?)\\[([0-9]*?)\\]$");
            // Splitting on dots means a key that itself contains a dot cannot be addressed.
            String[] pathParts = path.split("\\.");
            for (String pathPart : pathParts) {
                Matcher matcher = arrayPattern.matcher(pathPart);
                if (matcher.find()) {
                    String key = matcher.group(1);
                    // An empty index, as in "tags[]", parses to 0.
                    int index = MoustacheRenderer.toIntOr(matcher.group(2), 0);
                    element = element.getAsJsonObject()
                            .get(key)
                            .getAsJsonArray()
                            .get(index);
                } else {
                    // An absent key gives null here. Any following part then throws, and null is
                    // returned.
                    element = element.getAsJsonObject().get(pathPart);
                }
            }
            return element;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Generates a random string of the provided length using the provided character set.
     *
     * @param length  The length of the string to generate.
     * @param charSet The character set to use when generating the string. 0 = a-z A-Z, 1 = a-z A-Z
     *                0-9, 2 = 0-9, default = "".
     * @return The randomly generated string.
     */
    public static String randomString(int length, int charSet) {
        StringBuilder result = new StringBuilder();
        // With an unknown charSet the set stays empty, so only length 0 succeeds, because
        // nextInt(0) throws. A negative length gives "".
        String charString = "";
        switch (charSet) {
            case 2:
                charString = "1234567890";
                break;
            case 1:
                charString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                break;
            case 0:
                charString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                break;
        }
        Random rng = new Random();
        int charCount = charString.length();
        for (int i = 0; i < length; i++) result.append(charString.charAt(rng.nextInt(charCount)));
        return result.toString();
    }

    /**
     * This method accepts a string and a JsonElement. The string can have moustache placeholders in
     * the format {{ moustache }}. The code finds the moustache value in the JsonElement and replaces
     * the moustaches with the discovered value.
     *
     * @param string             The input string with moustaches in it.
     * @param jsonElementCatalog A JsonElement with values in it.
     * @return A string with values from the jsonElementCatalog populated into moustaches in the
     * input string.
     */
    public static String renderTemplate(String string, JsonElement jsonElementCatalog) {
        try {
            StringBuffer moustacheResolved = new StringBuffer();

            // The following pattern will match {{catalog.key | default}}; group 1 is the moustache
            // path and group 2 the optional default value.
            Pattern pattern = Pattern.compile("\\{\\{(.*?)(?:\\|+(.*?))?\\}\\}");
            Matcher matcher = pattern.matcher(string);
            while (matcher.find()) {
                String moustache = matcher.group(1).trim();
                String defaultValue = "";
                //if we have a default value, set it
                if (matcher.group(2) != null) {
                    defaultValue = matcher.group(2).trim();
                }

                JsonElement element = findJsonElement(moustache, jsonElementCatalog);
                if (element != null) {
                    // A found value overrides the default. getAsString throws for objects, arrays
                    // and JSON null, which stops the whole render and returns the input unchanged.
                    defaultValue = element.getAsString();
                }

                //append everything before the moustache into the buffer
                //and then append the value of the moustache.
                matcher.appendReplacement(moustacheResolved, Matcher.quoteReplacement(defaultValue));
            }

            //append the contents of the tail into the buffer
            matcher.appendTail(moustacheResolved);
            //now convert the buffer into a string.
            string = moustacheResolved.toString();

        } catch (Exception ignored) {
        }
        // After any exception this is the original input, never a partly rendered one.
        return string;
    }
}
