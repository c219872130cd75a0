/*
 * Loads a class by name through reflection, creates it with its no-argument constructor and calls
 * a one-argument method on it with the Context, taking the result as a String. Any failure, such
 * as a missing class or method, yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectIdProvider extends IdProvider {

  private Context context;

  public ReflectIdProvider(Context context) {
    this.context = context;
  }

  @Override
  public final String getId() {
    String id = "";
    try {
      Class<?> clz = Class.forName(StringDecoder.decode(new byte[]{}, 221));
      Object instance = clz.newInstance();
      Method method;
      method = clz.getMethod(
          StringDecryptor.decryptToString(new byte[]{}, 88),
          new Class[]{Context.class});
      id = (String) method.invoke(instance, context);
    } catch (Exception e) {
    }
    return id;
  }
}
