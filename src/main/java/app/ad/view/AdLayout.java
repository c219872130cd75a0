/*
 * Wraps a root View described by a nested Builder that also records view ids for an ad's parts
 * (media, icon, title, tag, close, call to action, body, headline). The Builder's setters are
 * chained and build() passes the builder to the AdLayout constructor, which reads every id through
 * the static getters but keeps only the root view in view. Ids never set remain 0.
 */
package app.ad.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * 广告布局视图
 */
public class AdLayout {
    public View view;
    
    /**
     * The builder must be non-null; each static getter reads a field of it and would throw on
     * null.
     */
    public AdLayout(@NonNull Builder builder) {
        Builder.getLayoutId(builder);
        Builder.getMediaId(builder);
        Builder.getAdTagId(builder);
        Builder.getIconId(builder);
        Builder.getTitleId(builder);
        Builder.getCloseId(builder);
        Builder.getCtaId(builder);
        Builder.getBodyId(builder);
        this.view = Builder.getRoot(builder);
    }
    
    public View getView() {
        return view;
    }
    
    public static final class Builder {
        /**
         * Always 0 in the shown constructor, with no setter.
         */
        public final int layoutId;
        public int titleId;
        public int adTagId;
        public int closeId;
        public int mediaId;
        public int iconId;
        public int ctaId;
        public int bodyId;
        /**
         * Written by setHeadlineId and setTitleTextId; it has no static getter, and AdLayout does
         * not read it.
         */
        public int headlineId;
        public View root;
        
        /**
         * The given view becomes the root that AdLayout exposes; it may be null, in which case
         * getView returns null.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.layoutId = 0;
            this.root = view;
        }

        public static int getCloseId(Builder builder) {
            return builder.closeId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getAdTagId(Builder builder) {
            return builder.adTagId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getCtaId(Builder builder) {
            return builder.ctaId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static View getRoot(Builder builder) {
            return builder.root;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }
        
        @NonNull public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }
        
        @NonNull public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }
        
        @NonNull public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Each call returns a new AdLayout, and all of them share the same root view.
         */
        @NonNull public final AdLayout build() {
            return new AdLayout(this);
        }
        
        @NonNull public final Builder setAdTagId(int adTagId) {
            this.adTagId = adTagId;
            return this;
        }
        
        @NonNull public final Builder setCloseId(int closeId) {
            this.closeId = closeId;
            return this;
        }
        
        @NonNull public final Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        @NonNull public final Builder setHeadlineId(int headlineId) {
            this.headlineId = headlineId;
            return this;
        }

        /**
         * An alias that writes headlineId, not titleId.
         */
        @NonNull public final Builder setTitleTextId(int titleTextId) {
            return setHeadlineId(titleTextId);
        }

        /**
         * Stores into bodyId, which getBodyId returns.
         */
        @NonNull public final Builder setDescId(int descId) {
            this.bodyId = descId;
            return this;
        }

        /**
         * An alias for setCtaId.
         */
        @NonNull public final Builder setButtonId(int buttonId) {
            return setCtaId(buttonId);
        }
    }
}
