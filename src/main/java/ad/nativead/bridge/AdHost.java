/*
 * Interface giving ad code its host Activity, a way to add an ad view under a key, and the parent
 * container.
 */
package ad.nativead.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告宿主接口，提供 Activity 及承载广告的父容器。
 */
public interface AdHost extends AdCallback {

    @Override
    Activity getActivity();

    @Override
    void addADView(View view, String key);

    ViewGroup getParent();

}
