package celb.work;

import app.ads.AdHelper;

import ads.core.AdPlacement;

import java.util.EnumMap;

/**
 * The ad set (SKU) the game runs with: one implementation per ad type, each showing its ad
 * through AdHelper's placement of the same name.
 */
public class Adpos {

    private final EnumMap<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public Adpos() {
        for (ADType type : ADType.values()) {
            // Every ADType gets an entry, so getAdTypeImpl never returns null for a non-null type.
            // valueOf throws if a type lacks a placement of the same name.
            impls.put(type, new AdTypeImpl(AdPlacement.valueOf(type.name())));
        }
    }

    public AdTypeImpl getAdTypeImpl(ADType type) {
        return impls.get(type);
    }

    public static class AdTypeImpl {

        public final AdPlacement placement;

        public AdTypeImpl(AdPlacement placement) {
            this.placement = placement;
        }

        // shows the ad when one is ready, else loads one (a reward video then fails at once)
        public void show() {
            AdHelper.show2(placement);
        }

        public boolean isReady() {
            return AdHelper.canShow(placement);
        }

        public void hidden() {
            // Without a dispatcher, hiding is skipped.
            if (AdHelper.dispatcher != null) {
                AdHelper.dispatcher.hide(placement);
            }
        }
    }
}
