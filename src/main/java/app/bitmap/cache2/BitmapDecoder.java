/*
 * Decodes image bytes into bitmaps, keeping one entry per path and scale that holds its result
 * only through a weak reference. decode finds or creates the entry under the decoder lock, then
 * the entry's own lock serialises decoding, so callers of one key share a bitmap while it stays
 * reachable.
 */
package app.bitmap.cache2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BitmapDecoder {

	/**
	 * Keyed by buildKey: "a.png" at scale 0.5 gives "a.png_0.5".
	 */
	public HashMap<String, DecodedEntry> cache = new HashMap<>();

	public String buildKey(String src, float scale) {
		return src + "_" + scale;
	}

	public final DecodedEntry getOrCreateEntry(String src, float scale, int width, int height) {
		String id = buildKey(src, scale);

		synchronized (this) {
			// Width and height come from the first call for a key; later calls with other sizes
			// reuse that entry unchanged.
			if (cache.get(id) == null) {
				cache.put(id, new DecodedEntry(src, scale, width, height));
			}
			return cache.get(id);
		}
	}

	public Bitmap decode(String src, float scale, int width, int height, byte[] data) {

		DecodedEntry entry = getOrCreateEntry(src, scale, width, height);
		return entry.decodeBitmap(data);
	}

	public class DecodedEntry {

		public WeakReference<Bitmap> bitmapRef;

		public String path;

		public float scale;

		public int targetWidth;

		public int targetHeight;

		public DecodedEntry(String path, float scale, int width, int height) {
			this.path = path;
			this.scale = scale;
			this.targetWidth = width;
			this.targetHeight = height;
		}

		public synchronized Bitmap decodeBitmap(byte[] data) {
			// A live, unrecycled bitmap is returned at once, even when data is null.
			if (bitmapRef != null) {
				Bitmap saved = bitmapRef.get();
				if (saved != null && !saved.isRecycled()) {
					return saved;
				}
			}

			if (data == null) {
				return null;
			}

			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				// Bytes that fail to decode fall back to reading and decoding the file at path.
				byte[] bits = new FileBytesLoader().readBytes(path);
				bitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length);
				if (bitmap == null) {
					return null;
				}
			}

			//scale 为 -1 或目标为 480*854 时按目标尺寸缩放，否则按比例缩放
			if (scale != -1 && (targetWidth != 480 || targetHeight != 854)) {
				// Scale 0.5 on a 200x100 image gives 100x50, and the unscaled bitmap is recycled;
				// a factor of 1 keeps the decoded bitmap as it is.
				if (scale != 1.0f) {
					Bitmap clone = bitmap;
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					bitmap = Bitmap.createBitmap(clone, 0, 0, width, height, matrix, true);
					clone.recycle();
				}
			} else {
				if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
					Bitmap clone = bitmap;
					bitmap = Bitmap.createScaledBitmap(clone, targetWidth, targetHeight, true);
					clone.recycle();
				}
			}
			bitmapRef = new WeakReference<Bitmap>(bitmap);
			return bitmapRef.get();
		}
	}

}
