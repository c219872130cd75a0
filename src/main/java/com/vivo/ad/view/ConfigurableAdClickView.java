package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * An ad image (AdImageView) with corners of the given radius (one, or eight values as Path.addRoundRect takes them) that is an ad's click area. It records where a touch lands (rawClickX/Y on the screen, clickX/Y in the view) and
 * hands its clicks to onClick, where the subclass builds the click info for clickListener.
 */
public class ConfigurableAdClickView extends AdImageView implements View.OnClickListener {

    private final Path clipPath = new Path();
    private final float[] radii;


    public ConfigurableAdClickView(Context context, int radius) {
        // One radius becomes eight values, an x and a y radius for each of the four corners, in
        // the order addRoundRect reads them.
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public ConfigurableAdClickView(Context context, float[] radii) {
        super(context, 0);
        // The array is kept, not copied, and is read at every draw. addRoundRect needs at least
        // eight values.
        this.radii = radii;
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first, or each draw would add one more rectangle to the same path.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // The clip must come before super.onDraw, so the image is drawn inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {
    }

    /** Shows an image given as its bytes, or else as its cache file. */
    public void setImageData(byte[] data, java.io.File file) {
        android.graphics.Bitmap bitmap = null;
        // Bytes win over the file. An empty array counts as no bytes.
        if (data != null && data.length > 0) {
            bitmap = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null && file.exists()) {
            bitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // When nothing was given or decoding fails, the bitmap is null and the view is cleared.
        setImageBitmap(bitmap);
    }
}
