/*
 * Holds one bitmap of fixed size and config whose pixels can be freed and re-created; every method
 * is synchronized on the instance.
 */
package app.bitmap.cache2;

import android.graphics.Bitmap;

import app.widget.callback.Glyph;

public class MutableBitmap implements Glyph {

	public Bitmap bitmap;

	public int width;

	public int height;

	public Bitmap.Config config;

	public MutableBitmap(int width, int height, Bitmap.Config config) {
		this.width = width;
		this.height = height;
		this.config = config;

		allocate();
	}
	
	@Override
	public synchronized int getWidth() {
		return width;
	}

	@Override
	public synchronized int getHeight() {
		return height;
	}

	@Override
	public synchronized Bitmap getBitmap() {
		return bitmap;
	}

	public synchronized void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public synchronized void allocate() {
		// Does nothing while a bitmap is held, so after recycle it re-creates one with the same
		// width, height and config.
		if (bitmap != null) {
			return;
		}
		bitmap = Bitmap.createBitmap(width, height, config);
	}

}
