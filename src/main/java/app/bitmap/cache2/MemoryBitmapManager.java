/*
 * Extends the manager with glyph handles and tracked mutable bitmaps, acting as both controller
 * and result listener for its handles. getHandle triggers a load, then builds one BitmapHandle per
 * key, whose constructor registers it for results. A successful result hands the matching handle
 * to the scheduler's settings as callback, and flushPending also frees the pixels of every tracked
 * mutable bitmap.
 */
package app.bitmap.cache2;

import android.graphics.Bitmap;

import app.ad.view2.MediaAdView;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 内存管理器
 */
public class MemoryBitmapManager extends BitmapManager implements ResultListener, BitmapController {

    public MediaAdView scheduler;

    public HashMap<String, BitmapHandle> handles = new HashMap<String, BitmapHandle>();

    public HashSet<MutableBitmap> mutableBitmaps = new HashSet<MutableBitmap>();

    @Override
    public void onResult(String src, float scale, boolean ok) {
        if (!ok) {
            return;
        }
        // Any exception here is swallowed, for example when no scheduler has been set yet.
        try {
            String id = buildKey(src, scale);
            BitmapHandle handle = handles.get(id);
            if (handle == null) {
                return;
            }
            scheduler.getSettings().setCallback(handle);
        } catch (Exception e) {
        }
    }

    /**
     * getBitmap runs first so the entry exists before the handle's size lookups, which use
     * findEntry and do not create one.
     */
    public synchronized BitmapHandle getHandle(String src, float scale, int quality) {

        //触发加载
        getBitmap(src, scale, quality);

        String id = buildKey(src, scale);
        BitmapHandle handle = handles.get(id);
        if (handle == null) {
            handle = new BitmapHandle(this, src, scale);

            handles.put(id, handle);
        }
        return handle;
    }

    @Override
    public int getWidth(String src, float scale) {
        TextCodec entry = findEntry(src, scale);
        return entry.getWidth();
    }

    @Override
    public int getHeight(String src, float scale) {
        TextCodec entry = findEntry(src, scale);
        return entry.getHeight();
    }

    public MutableBitmap createMutableBitmap(int width, int height, Bitmap.Config config) {
        MutableBitmap bitmap = new MutableBitmap(width, height, config);
        mutableBitmaps.add(bitmap);
        return bitmap;
    }

    @Override
    public void flushPending() {
        for (MutableBitmap bitmap : mutableBitmaps) {
            // Pixels are freed but the objects stay in the set, so allocate can restore them
            // later.
            bitmap.recycle();
        }
        super.flushPending();
    }

    public void setScheduler(MediaAdView scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public synchronized void destroy() {
        super.destroy();

        handles = null;

        scheduler = null;
    }

}
