// Stand-in for the Android part of EventBus (org.greenrobot:eventbus, served only as an AAR; the
// eventbus-java jar refuses to run on Android without it): hands each ThreadMode.MAIN event to its
// subscriber on the main looper.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster implements Poster {

    private final EventBus eventBus;
    private final Handler handler;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        this.eventBus = eventBus;
        this.handler = new Handler(looper);
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        final PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        // One Runnable is posted per event; EventBus's own poster drains a queue in timed batches.
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.invokeSubscriber(pendingPost);
            }
        });
    }
}
