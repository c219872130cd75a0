package celb.work;

import android.app.Activity;
import android.os.Bundle;

/**
 * A stand-in for the game's Unity host activity (the player activity Unity draws the game in),
 * which is not rebuilt. Only the running instance, which the game's Java side reads.
 */
public class SKUPlayerAcitvity extends Activity {

    public static SKUPlayerAcitvity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }
}
