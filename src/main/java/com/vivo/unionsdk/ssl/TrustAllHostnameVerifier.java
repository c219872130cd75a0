/*
 * Checks, as a HostnameVerifier, that a TLS peer's first certificate names the host being
 * connected to. verify takes the leaf certificate and verifyHost routes by form: hosts matching
 * IP_ADDRESS_PATTERN are compared case-insensitively with iPAddress subject alternative names,
 * others are lowercased and matched against dNSName entries, allowing a single wildcard leftmost
 * label. Only subject alternative names are consulted, so a certificate without entries of the
 * needed type fails. strictMode narrows which wildcard patterns are accepted.
 */
package com.vivo.unionsdk.ssl;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnameVerifier implements HostnameVerifier {

    private static final Pattern IP_ADDRESS_PATTERN;
    /**
     * When true, the part after the wildcard's first two characters must itself contain a dot:
     * "*.example.com." keeps "example.com" and passes, "*.com." keeps "com" and fails.
     */
    private final boolean strictMode;

    static {
        // Compiled once; isIpAddress requires the whole host to match, not a substring.
        IP_ADDRESS_PATTERN = Pattern.compile(StringDecryptor.decryptToString(new byte[]{}, 26));
    }

    public TrustAllHostnameVerifier(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public static boolean isIpAddress(String host) {
        return IP_ADDRESS_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddress(String host, X509Certificate x509Certificate) {
        boolean matched = false;
        // 7 is the iPAddress subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    public boolean verifyHost(String host, X509Certificate x509Certificate) {
        return isIpAddress(host) ? verifyIpAddress(host, x509Certificate) : verifyDnsName(host, x509Certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only index 0, the peer's own certificate, is checked; an SSLException, such as an
            // unverified peer, yields false.
            return verifyHost(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String host, X509Certificate x509Certificate) {
        boolean matched = false;
        // Hosts with whitespace, control or non-ASCII characters fail outright, so
        // internationalized names must arrive in ASCII form.
        if (!isAsciiPrintable(host)) {
            return matched;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        // 2 is the dNSName subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDnsName(lowerCase, subjectAltNames.get(i))) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        try {
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                // A certificate without the extension gives an empty list, so every host check
                // returns false.
                return Collections.emptyList();
            }
            List<String> arrayList = new ArrayList<>();
            Iterator it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                // Each entry is a list of type number then value; null, short or null-typed
                // entries are skipped.
                List entry = (List) it.next();
                if (entry != null) {
                    if (entry.size() >= 2) {
                        Integer num = (Integer) entry.get(0);
                        if (num != null) {
                            if (num.intValue() == type) {
                                String name = (String) entry.get(1);
                                if (name != null) {
                                    arrayList.add(name);
                                }
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            // A parse failure is treated like having no names.
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String host, String pattern) {
        // An empty host, or one failing the prefix or suffix checks, is rejected before any
        // comparison.
        if (host == null || host.length() == 0 || host.startsWith(StringDecoder.decode(new byte[]{-66}, 144)) || host.endsWith(StringDecoder.decode(new byte[]{-122, -88}, 168))) {
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecoder.decode(new byte[]{123}, 85)) || pattern.endsWith(StringDecryptor.decryptToString(new byte[]{}, 226))) {
            return false;
        }
        // Each name gets a "." appended when it lacks the checked suffix, so both sides end the
        // same way before comparing.
        if (!host.endsWith(StringDecoder.decode(new byte[]{106}, 68))) {
            host = host + ".";
        }
        if (!pattern.endsWith(StringDecryptor.decryptToString(new byte[]{}, 218))) {
            pattern = pattern + ".";
        }
        if (!isAsciiPrintable(pattern)) {
            return false;
        }
        pattern = pattern.toLowerCase(Locale.US);
        // A pattern without the marker must equal the lowercased host exactly.
        if (!pattern.contains(StringDecryptor.decryptToString(new byte[]{}, 252))) {
            return host.equals(pattern);
        }
        // A wildcard is only accepted as the whole leftmost label
        if (pattern.startsWith(StringDecryptor.decryptToString(new byte[]{}, 39)) && pattern.indexOf(42, 1) == -1) {
            // The host must be at least as long as the pattern, and one particular pattern is
            // always refused.
            if (host.length() < pattern.length() || StringDecryptor.decryptToString(new byte[]{}, 238).equals(pattern)) {
                return false;
            }
            if (this.strictMode && pattern.substring(2, pattern.length() - 1).indexOf(46) < 0) {
                return false;
            }
            // Drops the first character, so "*.example.com." becomes ".example.com." for the
            // suffix test.
            pattern = pattern.substring(1);
            if (!host.endsWith(pattern)) {
                return false;
            }
            // The wildcard may match a single label only
            int length = host.length() - pattern.length();
            // Host "a.example.com." (14) against ".example.com." (13) leaves 1, no dot before
            // index 0, so true; "a.b.example.com." (16) leaves 3 and finds a dot at index 1, so
            // false.
            if (length <= 0 || host.lastIndexOf(46, length - 1) == -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isAsciiPrintable(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            // Rejects space, control characters and everything from DEL up, so only '!' through
            // '~' pass; an empty string passes.
            if (c <= ' ' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
