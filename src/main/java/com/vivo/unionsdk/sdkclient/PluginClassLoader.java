/*
 * A DexClassLoader whose class lookup can be diverted to a second loader. When a fallback is set,
 * names with a fixed prefix go straight to it. Other names go through normal parent delegation and
 * the dex first. Any failure there falls back to the fallback loader, or becomes a
 * ClassNotFoundException when none is set.
 */
package com.vivo.unionsdk.sdkclient;

import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {


    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader loader) {
        fallbackLoader = loader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Names with this prefix never reach the dex while a fallback exists, and the resolve flag
        // is not passed on.
        if (fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecryptor.decrypt(new byte[]{}, 6))) {
            return fallbackLoader.loadClass(name);
        }

        try {
            return super.loadClass(name, resolve);
        } catch (Throwable t) {
            String r = StringDecryptor.decrypt(new byte[]{}, 172) + name;
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 82), r);
            if (fallbackLoader == null) {
                throw new ClassNotFoundException(name, t);
            }
            return fallbackLoader.loadClass(name);
        }
    }
}
