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

    private static final Pattern VALID_HOST_PATTERN;
    private final boolean strictMode;

    static {
        VALID_HOST_PATTERN = Pattern.compile(StringDecryptor.decryptToString(new byte[]{}, 26));
    }

    public TrustAllHostnameVerifier(boolean z) {
        this.strictMode = z;
    }

    public static boolean isValidDomain(String str) {
        return VALID_HOST_PATTERN.matcher(str).matches();
    }

    private boolean verifyIpAddress(String str, X509Certificate x509Certificate) {
        boolean z = false;
        // 7 is the iPAddress subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                z = true;
                break;
            }
        }
        return z;
    }

    public boolean verifyHost(String str, X509Certificate x509Certificate) {
        return isValidDomain(str) ? verifyIpAddress(str, x509Certificate) : verifyDnsName(str, x509Certificate);
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return verifyHost(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String str, X509Certificate x509Certificate) {
        boolean z = false;
        if (!isAsciiPrintable(str)) {
            return z;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        // 2 is the dNSName subject alternative name type
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDnsName(lowerCase, subjectAltNames.get(i))) {
                z = true;
                break;
            }
        }
        return z;
    }

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        try {
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            List<String> arrayList = new ArrayList<>();
            Iterator it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                List entry = (List) it.next();
                if (entry != null) {
                    if (entry.size() >= 2) {
                        Integer num = (Integer) entry.get(0);
                        if (num != null) {
                            if (num.intValue() == i) {
                                String str = (String) entry.get(1);
                                if (str != null) {
                                    arrayList.add(str);
                                }
                            }
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String str, String str2) {
        if (str == null || str.length() == 0 || str.startsWith(StringDecoder.decode(new byte[]{-66}, 144)) || str.endsWith(StringDecoder.decode(new byte[]{-122, -88}, 168))) {
            return false;
        }
        if (str2 == null || str2.length() == 0 || str2.startsWith(StringDecoder.decode(new byte[]{123}, 85)) || str2.endsWith(StringDecryptor.decryptToString(new byte[]{}, 226))) {
            return false;
        }
        if (!str.endsWith(StringDecoder.decode(new byte[]{106}, 68))) {
            str = str + ".";
        }
        if (!str2.endsWith(StringDecryptor.decryptToString(new byte[]{}, 218))) {
            str2 = str2 + ".";
        }
        if (!isAsciiPrintable(str2)) {
            return false;
        }
        str2 = str2.toLowerCase(Locale.US);
        if (!str2.contains(StringDecryptor.decryptToString(new byte[]{}, 252))) {
            return str.equals(str2);
        }
        // A wildcard is only accepted as the whole leftmost label
        if (str2.startsWith(StringDecryptor.decryptToString(new byte[]{}, 39)) && str2.indexOf(42, 1) == -1) {
            if (str.length() < str2.length() || StringDecryptor.decryptToString(new byte[]{}, 238).equals(str2)) {
                return false;
            }
            if (this.strictMode && str2.substring(2, str2.length() - 1).indexOf(46) < 0) {
                return false;
            }
            str2 = str2.substring(1);
            if (!str.endsWith(str2)) {
                return false;
            }
            // The wildcard may match a single label only
            int length = str.length() - str2.length();
            if (length <= 0 || str.lastIndexOf(46, length - 1) == -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isAsciiPrintable(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= '\u007f') {
                return false;
            }
        }
        return true;
    }
}
