package com.tertiarypromo;

import android.app.Activity;

/**
 * The promo page PromoManager opens for one group of phone brands. What it shows is not in the
 * first commit, so it opens empty.
 */
public class TertiaryPromoActivity extends Activity {
}
