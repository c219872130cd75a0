/*
 * Groups every native ad loaded for one slot into a single popup of cards: show and click are
 * passed to each card, and closing any card closes them all and tells the listener once.
 */
package ads.banner.view;

import ad.nativead.bridge.AdCallback;
import ad.nativead.bridge.AdRequest;
import ads.ui.banner.AdPopup;
import ads.ui.banner.CloseListener;
import app.ad.view.AdItem;
import app.ad.view.NativeAdContent;

import O0o0oooo.OooO0oo.O0oO0.nativead.AdManager2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The two ads loaded for one slot, shown together as two cards; closing one closes both.
 */
public class DualAdView implements AdPopup {

    private final List<NativeAdView3> cards = new ArrayList<>();

    private CloseListener closeListener;

    private boolean closed;

    public DualAdView(Context context, String slotId) {
        // Requests whose item is not NativeAdContent are skipped, so with none the view has no
        // cards and show does nothing.
        for (AdRequest request : AdManager2.getInstance().getRequestsBySlot(slotId)) {
            AdItem item = AdManager2.getInstance().getAdItem(request);
            if (item instanceof NativeAdContent) {
                NativeAdView3 card = new NativeAdView3(context, (NativeAdContent) item);
                card.setCloseListener(this::close);
                cards.add(card);
            }
        }
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void show(AdCallback callback) {
        for (NativeAdView3 card : cards) {
            card.show(callback);
        }
    }

    @Override
    public void close() {
        // Guards against a second pass, such as a card reporting its close back through the
        // listener set in the constructor.
        if (closed) {
            return;
        }
        closed = true;
        for (NativeAdView3 card : cards) {
            card.close();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onClick() {
        // One click is tracked on every card.
        for (NativeAdView3 card : cards) {
            card.onClick();
        }
    }
}
