/*
 * Static helpers for building and signing request URLs. parseQuery splits a URL's query into a
 * key-value map, RequestSigner.sign turns a URL plus such a map into a signature, and either
 * appendQueryParam or a header map carries that signature onward. fillTemplate substitutes click,
 * timing and ad-area values into placeholders in a URL, URL-encoding some of them. The other
 * helpers flatten response headers, read or copy streams, set an SSL socket factory and build JSON
 * from string maps. Many of these helpers catch their own exceptions and fall back to the input or
 * an empty value instead of throwing.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdClickArea;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtils extends BaseRequest {
  
  /**
   * Reduces a multi-valued header map to its first value per name. Entries with a null key are
   * skipped, as HttpURLConnection uses one for the status line. Each remaining value list must
   * hold at least one element, because get(0) is read unchecked. A null or empty input gives an
   * empty map.
   */
  public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
    Map<String, String> result = new HashMap<String, String>();
    if (headers != null && headers.size() != 0) {
      Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
      
      while(true) {
        while(iterator.hasNext()) {
          Map.Entry<String, List<String>> entry = iterator.next();
          if (entry.getKey() != null) {
            result.put(entry.getKey(), entry.getValue().get(0));
          }
        }
        return result;
      }
    } else {
      return result;
    }
  }
  
  public static String base64Encode(String string){
    try{
      // Flag 2 is Android's Base64.NO_WRAP, so the output has no line breaks.
      byte[] encodeBytes = Base64.encode(string.getBytes(), 2);
      return new String(encodeBytes,StringDecoder.decryptToString(new byte[]{}, 128));
    }catch (Exception e){
      DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 39),StringDecoder.decryptToString(new byte[]{}, 103) , e);
    }
    // Any failure while encoding falls through to here, and the input is returned unencoded.
    return string;
  }
  
  /**
   * URL-encodes with the charset named by the decoded string. If encoding throws, the failure is
   * logged and the input comes back unchanged.
   */
  public static String urlEncode(String string) {
    try {
      return URLEncoder.encode(string, StringDecoder.decryptToString(new byte[]{}, 47));
    }catch (Exception e){
      DebugLog.logErrorWithThrowable(StringDecoder.decryptToString(new byte[]{}, 22), StringDecoder.decryptToString(new byte[]{}, 6), e);
    }
    return string;
  }
  
  
  public static String loadRemote(String urlStr) {
    // The query values are URL-decoded before signing, so the signer sees plain values rather than
    // their escaped forms.
    HashMap<String, String> paramsMap = HttpUtils.parseQuery(urlStr, true);
    try {
      String signature = RequestSigner.sign(StringDecoder.decryptToString(new byte[]{}, 169), urlStr, paramsMap);
      DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 46), StringDecoder.decryptToString(new byte[]{}, 220)+signature);
      // Only runs when signing succeeded; on any exception the URL is returned without a signature
      // parameter.
      urlStr = HttpUtils.appendQueryParam(urlStr, StringDecoder.decryptToString(new byte[]{}, 184), signature);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return urlStr;
  }
  
  /**
   * Looks up one header, splits it into cookie pairs and returns the value of the first pair whose
   * name matches the decoded string. A pair counts only if splitting it yields exactly two parts.
   * With no matching header or pair, the name argument itself is returned.
   */
  public static String getCookieValue(Map<String, String> headers, String name) {
    
    String cookie = headers.get(StringDecoder.decryptToString(new byte[]{}, 61));
    if (cookie != null) {
      String[] cookies = cookie.split(StringDecoder.decryptToString(new byte[]{}, 212));
      for (int i = 0; i < cookies.length; i++) {
        String[] cookieItem = cookies[i].trim().split(StringDecoder.decryptToString(new byte[]{}, 162));
        if (cookieItem.length == 2 && cookieItem[0].equals(StringDecoder.decryptToString(new byte[]{}, 8))) {
          return cookieItem[1];
        }
      }
    }
    return name;
  }
  
  /**
   * Reads the stream to its end in 8192-byte chunks and returns everything read. The input stream
   * is left open for the caller to close. An IOException from read propagates after the finally
   * block runs.
   */
  public static byte[] readAllBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];

    try {
    do {
      int read = inputStream.read(buffer, 0, buffer.length );
      if (read == -1) {
        break;
      }

      outputStream.write(buffer, 0, read);
    }while (true);
    } finally {
      outputStream.flush();
    }

    if (outputStream.toByteArray() != null) {
      return outputStream.toByteArray();
    }
    return new byte[0];
  }
  
  /**
   * Initialising an SSLContext with three nulls makes it use the runtime's default key managers,
   * trust managers and random source. If the protocol is unavailable or init fails, the error is
   * swallowed and the connection keeps whatever socket factory it already had.
   */
  public static void applyDefaultSsl(HttpsURLConnection httpsURLConnection) {
      try {
        SSLContext sslContext = SSLContext.getInstance(StringDecoder.decryptToString(new byte[]{}, 168));
        sslContext.init(null, null, null);
        httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (KeyManagementException e) {
        e.printStackTrace();
      } catch (Exception e) {
      }
  }

  /**
   * Copies in 1024-byte chunks until read returns -1. The output stream is flushed and closed in
   * the finally block even when a read or write throws, so callers must not reuse it afterwards.
   * The input stream stays open.
   */
  public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
    byte[] bytes = new byte[1024];

    try {
    do {
      int read = inputStream.read(bytes, 0, bytes.length );
      if (read == -1) {
        break;
      }

      outputStream.write(bytes, 0, read);
    }while (true);
    } finally {
      if (outputStream != null) {
        try {
          outputStream.flush();
        } catch (Exception e) {
        }
        FileUtils2.close(outputStream);
      }
    }

  }
  
  
  /**
   * 合并两个URL中解析出的参数后，基于第一个URL进行签名
   *
   * @return 返回签名，失败时返回已得到的值
   */
  public static String  requestWithParams(String url,boolean   decodeUrl ,  String otherUrl, boolean decodeOtherUrl) {
    // An empty string is returned when signing throws. Both maps come from parseQuery, which never
    // returns null, and putAll lets values from otherUrl replace those of url on duplicate keys:
    // with a=1 in url and a=2 in otherUrl, a=2 is signed.
    String sign = "";
    HashMap<String, String> sortedParams = HttpUtils.parseQuery(url, decodeUrl);
    HashMap<String, String> otherParams = HttpUtils.parseQuery(otherUrl, decodeOtherUrl);
    try {
      if (sortedParams != null && otherParams != null) {
        sortedParams.putAll(otherParams);
      }

      // The signature is computed over url together with the merged map, so parameters that appear
      // only in otherUrl still count toward it.
      sign = RequestSigner.sign(StringDecoder.decryptToString(new byte[]{}, 214), url, sortedParams);
      DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 101), StringDecoder.decryptToString(new byte[]{}, 202) +sign);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return sign;
  }
  
  
  
  
  /**
   * 对URL签名，并把签名写入Header
   */
  public static void fetchIntoMap(String urlStr, Map<String, String> headers) {
    // The headers map is both the signing input and the output, so the caller's map is changed in
    // place. Signing happens before the put, so the signature entry is never part of what gets
    // signed. On failure the map is left unchanged.
    try {
        String signature = RequestSigner.sign(StringDecoder.decryptToString(new byte[]{}, 188), urlStr, headers);
        DebugLog.logVerbose(StringDecoder.decryptToString(new byte[]{}, 14), StringDecoder.decryptToString(new byte[]{}, 60)+signature);
        headers.put(StringDecoder.decryptToString(new byte[]{}, 78), signature);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
  
  
  
  /**
   * Picks one of two separator pairs depending on whether the URL already contains a given marker.
   * Only the value is URL-encoded; the key is appended as given.
   */
  public static String appendQueryParam(String url, String key, String value) {
    return url.contains(StringDecoder.decryptToString(new byte[]{}, 246)) ?
        (url
            + StringDecoder.decryptToString(new byte[]{}, 164)
            + key
            + StringDecoder.decryptToString(new byte[]{}, 194)
            +  HttpUtils.urlEncode(value))
        : (url
        + StringDecoder.decryptToString(new byte[]{}, 121) +
            key
        + StringDecoder.decryptToString(new byte[]{}, 180)
        + HttpUtils.urlEncode(value));
  }
  
  /**
   * Builds a map of query parameters. A null or empty url gives an empty map. Later duplicates of
   * a key overwrite earlier ones, and a parameter with no value part is stored with an empty
   * value.
   */
  public static HashMap<String, String> parseQuery(String url, boolean decode) {
    String query = url;
    HashMap<String, String> params = new HashMap();
    if (TextUtils.isEmpty(url)) {
      return params;
    }else {
      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 210))){
        try {
          // Keeps only the piece after the first split point. If nothing follows the marker, split
          // returns a single element, index 1 throws, and the query becomes empty.
          query = url.split(StringDecoder.decryptToString(new byte[]{}, 246))[1];
        } catch (Exception e) {
          query = "";
          e.printStackTrace();
        }
      }
      if (!TextUtils.isEmpty(query) && query.contains(StringDecoder.decryptToString(new byte[]{}, 202))) {
          // String.split takes a regular expression, so these separators are matched as patterns.
          // Only the first two pieces of each key-value split are used, and any extra pieces are
          // dropped.
          String[] paramsArray = query.split(StringDecoder.decryptToString(new byte[]{}, 43));
          for (String param : paramsArray) {
            String[] keyValue = param.split(StringDecoder.decryptToString(new byte[]{}, 27));
            if (keyValue.length > 1) {
              if (TextUtils.isEmpty(keyValue[1])) {
                keyValue[1] = "";
              }
              String value = keyValue[1];
              if (decode) {
                try {
                  // If decoding throws, for example on a malformed percent escape, the raw value
                  // is kept.
                  value = URLDecoder.decode(value, StringDecoder.decryptToString(new byte[]{108,77,67,71,113,53,77,61,10}, 193));
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              params.put(keyValue[0], value);
            } else if (keyValue.length == 1) {
              params.put(keyValue[0], "");
            }
          }
      }else {
        DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 78), StringDecoder.decryptToString(new byte[]{}, 35));
      }
      
    }
    return params;
  }
  

  /**
   * Replaces placeholders in the URL one at a time, and String.replace swaps every occurrence of
   * each one. The five click-related placeholders are filled only when clickOrViewImpression is 2.
   * The timestamp, user type and those string values are URL-encoded. The float coordinates and
   * offsets are inserted as String.valueOf text, for example 12.5f becomes "12.5".
   */
  public static String fillTemplate(String url, long timestamp, final int userType, float currentDownX,
      float currentDownY, float currentUpX , float currentUpY , float offsetX,
      float offsetY, float offsetPointX, float offsetPointY,
      AdClickArea adClickArea, int clickOrViewImpression, String downX, String downY, String clickUpX,
      String clickUpY,  String pushAction) {
    if (clickOrViewImpression == 2) {
      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 45))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 191), HttpUtils.urlEncode(String.valueOf(clickOrViewImpression)));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 14))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 142), HttpUtils.urlEncode(downX));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 100))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 89), HttpUtils.urlEncode(downY));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 139))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 73), HttpUtils.urlEncode(clickUpX));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 128))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 133), HttpUtils.urlEncode(clickUpY));
      }
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 135))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 212), HttpUtils.urlEncode(String.valueOf(timestamp)));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 77))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 177), HttpUtils.urlEncode(String.valueOf(userType)));
    }

    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 105))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 138), String.valueOf(currentUpX));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 248))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 244), String.valueOf(currentUpY));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 103))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 233), String.valueOf(currentDownX));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 220))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 74), String.valueOf(currentDownY));
    }

    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 223))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 14), String.valueOf(offsetX));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 13))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 7), String.valueOf(offsetY));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 104))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 165), String.valueOf(offsetPointX));
    }
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 48))){
      url = url.replace(StringDecoder.decryptToString(new byte[]{}, 102), String.valueOf(offsetPointY));
    }

    // With no click area, only one placeholder is filled, with "false", and the size placeholders
    // stay in the URL untouched.
    if(adClickArea != null){
      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 118))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 243), Boolean.toString(adClickArea.isValid()));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 9))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 114), String.valueOf(adClickArea.getAdHeight()));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 48))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 85), String.valueOf(adClickArea.getAdWidth()));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 255))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 116), String.valueOf(adClickArea.getClickHeight()));
      }

      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 103))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 128), String.valueOf(adClickArea.getClickWidth()));
      }
    }else{
      if(url.contains(StringDecoder.decryptToString(new byte[]{}, 136))){
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 54), Boolean.toString(false));
      }
    }

    // An empty or null pushAction leaves its placeholder in place rather than removing it.
    if(url.contains(StringDecoder.decryptToString(new byte[]{}, 39))) {
      if (!TextUtils.isEmpty(pushAction)) {
        url = url.replace(StringDecoder.decryptToString(new byte[]{}, 242), pushAction);
      }
    }
      
    return url;
  }

  /**
   * Converts a string map to a JSON object string. A null or empty map gives an empty string
   * rather than "{}". Entries with an empty key or value are left out.
   */
  public static String toJsonString(HashMap<String, String> map) {
    JSONObject jsonObject = new JSONObject();
    if (map != null && map.size() != 0) {
      try {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

        while(iterator.hasNext()) {
          Map.Entry<String, String> entry = iterator.next();
          String key = entry.getKey();
          String value = entry.getValue();
          if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
              jsonObject.put(key, value);
            } catch (Exception e) {
              e.printStackTrace();
              // A failed put discards everything collected so far and returns an empty string.
              return "";
            }
          }
        }

        return jsonObject.toString();
      } catch (Exception e) {
        // Any other failure during iteration returns the entries added up to that point.
        return jsonObject.toString();
      }
    } else {
      return "";
    }
  }
  
  /**
   * Returns its argument as is, with no conversion applied.
   */
  public static String passThrough(String originalStr) {
    return originalStr;
  }

  /**
   * The response's charset, or the given default when the response names none
   */
  public static String resolveCharset(String charset, String defaultCharset) {
    // Both null and the empty string count as "names none", so either one yields defaultCharset.
    return TextUtils.isEmpty(charset) ? defaultCharset : charset;
  }
  
}
