package com.vivo.ad.view;

/** A view that plays media (a video), paused while a float layer covers it. */
public interface PlayableView {

    /**
     * This is the only member, so resuming is up to the implementing view.
     */
    void pause();
}
