package com.secondarypromo;

import android.app.Activity;

/**
 * The promo page PromoManager opens for one group of phone brands. What it shows is not in the
 * first commit, so it opens empty.
 */
public class SecondaryPromoActivity extends Activity {
}
