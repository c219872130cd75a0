/*
 * Checks a string against compiled regular expressions with Matcher.matches, so the whole string
 * must fit the pattern, not just a part of it. isValid runs an emptiness and substring pre-check
 * before compiling its pattern; isMatch compiles and matches directly.
 */
package com.vivo.sdkplugin.params.validation;

import app.crypto.util.StringDecoder;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatValidator {

    public static boolean isValid(String value) {

        // A null or empty value, or one without the required substring, fails before any pattern
        // is compiled.
        boolean invalid = TextUtils.isEmpty(value) || !value.contains(StringDecoder.decode(new byte[]{}, 139));
        if (invalid) {
            return false;
        }

        String regEx = StringDecoder.decode(new byte[]{}, 252);
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static boolean isMatch(String value) {
        final String regEx = StringDecoder.decode(new byte[]{}, 83);
        final Pattern pattern = Pattern.compile(regEx);
        // There is no null check here; Pattern.matcher throws NullPointerException for a null
        // value.
        final Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

}
