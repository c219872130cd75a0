/*
 * Glyph view of one path and scale that forwards every size, bitmap and result call to its
 * controller. Construction first asks for level 1 (size only), then registers the handle as
 * listener; getBitmap asks for level 0, so it returns only what is already loaded.
 */
package app.bitmap.cache2;

import android.graphics.Bitmap;

import app.widget.callback.Glyph;

public class BitmapHandle implements Glyph, ResultListener {

    public BitmapController controller;

    public String path;

    public float scale;

    public BitmapHandle(BitmapController controller, String path, float scale) {
        this.controller = controller;
        this.path = path;
        this.scale = scale;

        //读取尺寸
        controller.getBitmap(path, scale, 1);

        //设置监听器
        controller.load(path, scale, this);
    }

    @Override
    public void onResult(String src, float scale, boolean ok) {
        controller.onResult(src, scale, ok);
    }

    @Override
    public int getWidth() {
        return controller.getWidth(path, scale);
    }

    @Override
    public int getHeight() {
        return controller.getHeight(path, scale);
    }

    @Override
    public Bitmap getBitmap() {
        return controller.getBitmap(path, scale, 0);
    }

}
