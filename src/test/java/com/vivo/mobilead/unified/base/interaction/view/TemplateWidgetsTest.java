package com.vivo.mobilead.unified.base.interaction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The template engine's custom widgets as the builders make them. The attribute names and the
 * colour view's default colour are hidden strings: both frame attributes get the one id of "",
 * and the colour view stops at parsing its hidden default colour.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateWidgetsTest {

    private final VafContext vafContext = new VafContext(RuntimeEnvironment.getApplication());

    @Test
    public void toggleImageShowsTheChosenFrameAtItsSize() {
        ViewBase built = new AdToggleImageView.ToggleImageViewBuilder().build(vafContext, new ViewCache());
        assertTrue(built instanceof AdToggleImageView);
        AdToggleImageView toggle = (AdToggleImageView) built;

        int attrId = vafContext.getStringLoader().getStringId("", false);
        assertTrue(toggle.setAttribute(attrId, "http://127.0.0.1/first.png"));
        assertEquals("http://127.0.0.1/first.png", toggle.getFirstFrameUrl());

        Bitmap first = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        toggle.setFrameBitmaps(new Bitmap[]{first, second});
        toggle.showSecondFrame();
        ImageView image = (ImageView) toggle.getNativeView();
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
        toggle.showFirstFrame();
        assertSame(first, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void colorViewStopsAtItsHiddenDefaultColour() {
        try {
            new AdColorView.ColorViewBuilder().build(vafContext, new ViewCache());
            fail("the hidden default colour \"\" is not a colour");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
