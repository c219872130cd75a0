/*
 * Fetches one image URL and reports the outcome to registered callbacks. call() ensures the URL is
 * in the disk cache, downloading it when absent, then reads it back as a Bitmap, a cache File or a
 * byte array, depending on the URL suffix and the API level. Failures come back as an error inside
 * the ImageResult rather than as exceptions. Listeners sit in a Vector seeded from the Builder and
 * extended by addListener. Each deliver method posts one callback per non-null listener to
 * TaskDispatcher and then clears the list, so a listener is notified once per delivery.
 */
package com.vivo.mobilead.util.image.loader;

import app.crypto.util.StringDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.HttpRequest2;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class ImageFetchTask implements Callable<ImageResult> {
   public Builder builder;
   public List<ImageLoadCallback> listeners;

   public ImageFetchTask(Builder builder) {
      this.builder = builder;
      this.listeners = new Vector<>();
      if(Builder.getListener(builder) != null) {
         this.listeners.add(Builder.getListener(builder));
      }

   }

   @Override
   public ImageResult call() {
      String url = Builder.getUrl(this.builder);
      boolean loadAsBytes;
      // A null or empty URL, or one without the decoded suffix, takes the Bitmap path below.
      if(!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 109))) {
         loadAsBytes = true;
      } else {
         loadAsBytes = false;
      }

      // A URL already in the main cache skips the network entirely and goes straight to the read
      // step.
      boolean cached = DiskCache.getInstance().isInMainCache(url);
      ImageResult result = new ImageResult();
      if(!cached) {
         // Not cached yet: download it first
         HttpRequest2 request2 = new HttpRequest2(url, null);
         HttpRequest request = new HttpRequest(request2);

         try {
            // Only an HttpResponse whose success flag is false counts as a failure; any other
            // returned object falls through to reading from the cache.
            Object response = request.requestWithRetry(1);
            if(response instanceof HttpRequest2.HttpResponse && !((HttpRequest2.HttpResponse)response).success) {
               result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 244), 40214);
               return result;
            }
         } catch (HttpException e) {
            // Thrown HTTP errors are logged and mapped to the same error code, 40214, as an
            // unsuccessful response, so callers cannot tell the two apart.
            String message = StringDecoder.decode(new byte[]{}, 184) + e.getMessage();
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 78), message);
            result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 80), 40214);
            return result;
         }
      }

      // Exactly one of bitmap, file or bytes is filled: Android P (API 28) and later get the cache
      // File, older versions get the raw bytes. A failed cache read leaves that field null without
      // setting an error.
      if(!loadAsBytes) {
         result.bitmap = DiskCache.getInstance().getBitmap(url);
      } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         result.file = DiskCache.getInstance().getCacheFile(url);
      } else {
         result.bytes = DiskCache.getInstance().getBytes(url);
      }

      return result;
   }

   public void addListener(ImageLoadCallback listener) {
      this.listeners.add(listener);
   }

   public void deliverBitmap(final Bitmap bitmap) {
      try {
         for (final ImageLoadCallback listener : this.listeners) {
            if(listener != null) {
               this.dispatch(new SafeRunnable() {
                  @Override
                  public void safelyRun() {
                     // The URL is read from the builder when the callback runs on the dispatcher,
                     // not when it is queued.
                     listener.onBitmapLoaded(Builder.getUrl(ImageFetchTask.this.builder), bitmap);
                  }
               });
            }
         }

         // Clearing after queueing means a second deliver call finds no listeners; if iteration or
         // posting throws first, the catch logs it and the list stays uncleared.
         this.listeners.clear();
      } catch (Exception e) {
         String tag = StringDecoder.decode(new byte[]{}, 178);
         String message = e.getMessage();
         DebugLog.logDebug(tag, message);
      }

   }

   public void deliverBytes(final byte[] bytes, final File file) {
      try {
         for (final ImageLoadCallback listener : this.listeners) {
            if(listener != null) {
               this.dispatch(new SafeRunnable() {
                  @Override
                  public void safelyRun() {
                     listener.onBytesLoaded(Builder.getUrl(ImageFetchTask.this.builder), bytes, file);
                  }
               });
            }
         }

         this.listeners.clear();
      } catch (Exception e) {
         String tag = StringDecoder.decode(new byte[]{}, 35);
         String message = e.getMessage();
         DebugLog.logDebug(tag, message);
      }

   }

   public void deliverError(final VivoAdError error) {
      for (final ImageLoadCallback listener : this.listeners) {
         if(listener != null) {
            this.dispatch(new SafeRunnable() {
               @Override
               public void safelyRun() {
                  listener.onError(error);
               }
            });
         }
      }

      this.listeners.clear();
   }

   /**
    * Callbacks never run on the calling thread; every one goes through TaskDispatcher.
    */
   private void dispatch(SafeRunnable runnable) {
      TaskDispatcher.getInstance().post(runnable);
   }

   /**
    * Holds the URL and at most one initial listener; both setters return the builder for chaining,
    * and build() can be called repeatedly to create independent tasks.
    */
   public static class Builder {
      private ImageLoadCallback listener;
      @NonNull
      private String url;

      public Builder(String url) {
         this.setUrl(url);
      }

      public static ImageLoadCallback getListener(Builder builder) {
         return builder.listener;
      }

      public static String getUrl(Builder builder) {
         return builder.url;
      }

      public ImageFetchTask build() {
         return new ImageFetchTask(this);
      }

      public Builder setListener(ImageLoadCallback listener) {
         this.listener = listener;
         return this;
      }

      public Builder setUrl(String url) {
         this.url = url;
         return this;
      }
   }
}
