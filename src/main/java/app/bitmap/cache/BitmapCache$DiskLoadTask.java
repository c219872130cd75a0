package app.bitmap.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog;
import app.sdk.util.UiHandler;
import app.task.Task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapCache$DiskLoadTask extends Task
{
    public final BitmapCache cache;
    public final String key;
    public final BitmapCache.LoadCallback callback;
    
    public BitmapCache$DiskLoadTask(final BitmapCache cache, final String key, final BitmapCache.LoadCallback callback) {
        this.cache = cache;
        this.key = key;
        this.callback = callback;
    }
    
    @Override
    public void doWork() {
        if (new File(BitmapCache.getMemoryCache(cache).get(key)).exists()) {
            try {
                AppLog.info(StringDecoder.decode(new byte[]{}, 131),
                        StringDecryptor.decrypt(new byte[]{}, 58) + BitmapCache.getMemoryCache(cache).get(key));
                Bitmap bitmap = BitmapFactory.decodeFile(BitmapCache.getMemoryCache(cache).get(key));
                AppLog.info(StringDecryptor.decrypt(new byte[]{}, 25),
                        StringDecoder.decode(new byte[]{}, 236) + (bitmap == null));
                AppLog.info(StringDecoder.decode(new byte[]{}, 148),
                        StringDecoder.decode(new byte[]{}, 89) + bitmap.getByteCount() +
                                StringDecoder.decode(new byte[]{}, 137) + BitmapCache.formatByteCount(bitmap.getByteCount()));
                if (bitmap != null) {
                    // deliver on the main thread
                    UiHandler.getHandler().post(new BitmapCache$DiskLoadTask$BitmapPostTask(this, bitmap));
                }
            }
            catch (Throwable ex) {
                callback.onLoadFailed(key, StringDecryptor.decrypt(new byte[]{}, 66));
                ex.printStackTrace();
            }
        } else {
            callback.onLoadFailed(key, StringDecryptor.decrypt(new byte[]{}, 133));
        }
    }
}
