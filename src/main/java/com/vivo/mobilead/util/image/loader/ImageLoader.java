/*
 * Loads images by URL through a process-wide singleton that serves hits from the disk cache and
 * downloads on a miss. load() rejects an empty URL with an asynchronous error; otherwise it hands
 * a LoadRunnable to the worker pool. On a miss that runnable either hands the request to the
 * in-flight task for the same URL, via the loader's handler thread, or creates, registers and runs
 * a new ImageFetchTask. It then waits up to ten seconds and delivers the result. The static task
 * map is the state shared by concurrent loads of the same URL.
 */
package com.vivo.mobilead.util.image.loader;

import app.crypto.util.StringDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
   /**
    * volatile makes the double-checked locking in getInstance publish a fully constructed loader.
    */
   private static volatile ImageLoader instance;
   // Tasks currently loading, keyed by URL
   private static ConcurrentHashMap<String, ImageFetchTask> tasks = new ConcurrentHashMap<>();
   private Handler handler;
   private HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 229));

   public static Handler getHandler(ImageLoader loader) {
      return loader.handler;
   }

   public static ConcurrentHashMap getTasks() {
      return tasks;
   }

   /**
    * The thread must be started before getLooper, which returns null for a HandlerThread that is
    * not yet running.
    */
   private ImageLoader() {
      this.thread.start();
      this.handler = new Handler(this.thread.getLooper());
   }

   public static ImageLoader getInstance() {
      if(instance == null) {
         synchronized(ImageLoader.class) {
            if(instance == null) {
               instance = new ImageLoader();
            }
         }
      }

      return instance;
   }

   public void load(String url) {
      this.load(url, null);
   }

   /**
    * A null listener is allowed: the empty-URL error is then dropped, and a successful load still
    * fills the cache.
    */
   public void load(String url, final ImageLoadCallback listener) {
      if(TextUtils.isEmpty(url)) {
         TaskDispatcher.getInstance().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
               if(listener != null) {
                  listener.onError(new VivoAdError(StringDecoder.decode(new byte[]{}, 106), 40219));
               }

            }
         });
         return;
      }
      ThreadUtils2.postToWorkerPool(new ImageLoader.LoadRunnable(url, listener));
   }

   public class LoadRunnable extends SafeRunnable {
      public final String url;
      public final ImageLoadCallback listener;

      public LoadRunnable(String url, ImageLoadCallback listener) {
         this.url = url;
         this.listener = listener;
      }

      @Override
      public void safelyRun() {
         // url cannot be empty here because load() filters that case out first.
         boolean loadAsBytes = this.url.endsWith(StringDecoder.decode(new byte[]{}, 0));
         Bitmap bitmap = null;
         File file = null;
         byte[] bytes = null;
         if(loadAsBytes) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               file = DiskCache.getInstance().getCacheFile(this.url);
            } else {
               bytes = DiskCache.getInstance().getBytes(this.url);
            }
         } else {
            bitmap = DiskCache.getInstance().getBitmap(this.url);
         }

         // All three null means a cache miss, or a cached entry that could not be read in the
         // requested form.
         if(bitmap == null && bytes == null && file == null) {
            ImageFetchTask existing = (ImageFetchTask)getTasks().get(this.url);
            // A listener-less request never joins an existing task; it falls to the else branch
            // and replaces the map entry with a fresh task.
            if(existing != null && this.listener != null) {
               getHandler(ImageLoader.this).post(new ExistingTaskRunnable(this));
            } else {
               ImageFetchTask task = (new ImageFetchTask.Builder(this.url)).setListener(this.listener).build();
               getTasks().put(this.url, task);
               Future future = ThreadUtils2.submit2(task);
               try {
                  // Blocks this worker thread for at most 10000 ms; a timeout, interruption or
                  // failure inside call() lands in the catch below and is reported with code
                  // 402110.
                  ImageResult result = (ImageResult)future.get(10000L, TimeUnit.MILLISECONDS);
                  VivoAdError error = result.error;
                  if(error == null) {
                     // The delivery form is chosen by the URL suffix again, so it must match the
                     // choice call() made when filling the result.
                     if(!this.url.endsWith(StringDecoder.decode(new byte[]{}, 156))) {
                        task.deliverBitmap(result.bitmap);
                     } else {
                        task.deliverBytes(result.bytes, result.file);
                     }
                  } else {
                     task.deliverError(error);
                  }
               } catch (Exception e) {
                  if(task != null) {
                     task.deliverError(new VivoAdError(StringDecoder.decode(new byte[]{}, 87), 402110));
                  }
               } finally {
                  // Runs after every outcome, including errors and timeouts, posting the follow-up
                  // to the same handler thread that receives ExistingTaskRunnable.
                  getHandler(ImageLoader.this).post(new FinishRunnable(this));
               }
            }
         } else {
            // Cache hits skip the task map and are delivered directly through TaskDispatcher with
            // whichever of the three values was read.
            TaskDispatcher.getInstance().post(new DeliverResultRunnable(this, bytes, file, bitmap));
         }

      }
   }
}
