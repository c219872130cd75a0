/*
 * Supplies rows for a list of AdNode items. Each row's views are built in code the first time and
 * reused through a ViewHolder kept in the row's tag. setItems replaces the backing list and the
 * display mode. buildView then fills a row from the node: a title, an optional second line, an
 * icon fetched asynchronously by URL, an arrow shown when the node has children, and a bottom
 * divider. The mode field decides whether a hidden icon keeps its space (0) or collapses, and
 * footerEnabled turns the last row into a distinct clickable entry.
 */
package com.vivo.ad.adapter;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.ColorFilterUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback2;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Adapter-owned list. setItems copies the given nodes into it, so later changes to the
     * caller's list do not reach the adapter until setItems is called again.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    /**
     * With 0, a hidden icon is INVISIBLE so the text column keeps its left offset; any other value
     * uses GONE so the text shifts left. The image-error callback reads it through getMode.
     */
    private int mode;
    /**
     * When true, buildView restyles the last row as a footer. It takes effect only on the next
     * bind, since setFooterEnabled does not notify the list.
     */
    private boolean footerEnabled;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not identify a node across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView);
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    /**
     * The mode is stored even when list is null or empty, but then the old items stay and no
     * change is signalled, so the new mode shows only when rows are bound again.
     */
    public void setItems(ArrayList<AdNode> list, int mode) {
        this.mode = mode;
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    private View buildView(final int position, View convertView) {
        View inflateView;
        final ViewHolder holder;
        // With no recycled row, build the whole tree once and cache its children in a ViewHolder;
        // recycled rows fetch it from the tag and skip all of this.
        if (convertView == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            inflateView = relativeLayout;
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dipToPx(context, 67.6f)));
            // Right-hand arrow, 7.67 by 13.27 dp, vertically centred with 20.53 dp margins on both
            // sides.
            final ImageView imageView = new ImageView(context);
            String name = StringDecoder.decryptToString(new byte[]{}, 121);
            imageView.setId(AdViewUtils.generateViewId());
            imageView.setImageDrawable(AssetDrawables.createDrawable(context, name));
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtil2.dipToPx(context, 7.67f), DensityUtil2.dipToPx(context, 13.27f));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.leftMargin = DensityUtil2.dipToPx(context, 20.53f);
            layoutParams1.rightMargin = DensityUtil2.dipToPx(context, 20.53f);
            relativeLayout.addView(imageView, layoutParams1);
            // Left icon slot, 20 dp square. It starts INVISIBLE so it still reserves width before
            // any image arrives.
            final ImageView imageView1 = new ImageView(context);
            imageView1.setId(AdViewUtils.generateViewId());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil2.dipToPx(context, 20.0f), DensityUtil2.dipToPx(context, 20.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = DensityUtil2.dipToPx(context, 19.0f);
            imageView1.setVisibility(View.INVISIBLE);
            relativeLayout.addView(imageView1, layoutParams);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            final TextView textView = new TextView(context);
            textView.setId(AdViewUtils.generateViewId());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            linearLayout.addView(textView);
            final TextView textView1 = new TextView(context);
            String color1 = StringDecoder.decryptToString(new byte[]{}, 21);
            textView1.setTextColor(Color.parseColor(color1));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView1.setSingleLine();
            textView1.setEllipsize(TextUtils.TruncateAt.END);
            linearLayout.addView(textView1);
            // The text column sits right of the icon slot, and its 46 dp right margin keeps the
            // ellipsized text clear of the arrow.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(linearLayout.getLayoutParams());
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
            layoutParams2.leftMargin = DensityUtil2.dipToPxOffset(context, 17.0f);
            layoutParams2.rightMargin = DensityUtil2.dipToPxOffset(context, 46.0f);
            relativeLayout.addView(linearLayout, layoutParams2);
            // A 0.5 dp strip pinned to the bottom acts as the divider between rows.
            final ImageView imageView2 = new ImageView(context);
            imageView2.setBackgroundColor(Color.parseColor(StringDecryptor.decryptToString(new byte[]{}, 170)));
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dipToPx(context, 0.5f));
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(imageView2, layoutParams3);
            holder = new ViewHolder();
            holder.titleView = textView;
            holder.descView = textView1;
            holder.divider = imageView2;
            holder.arrowView = imageView;
            holder.root = inflateView;
            holder.icon = imageView1;
            inflateView.setTag(holder);
        } else {
            inflateView = convertView;
            holder = (ViewHolder) inflateView.getTag();
        }
        AdNode item = getItem(position);
        // Reset icon visibility first because a recycled row may still show the previous node's
        // image.
        if (mode == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // The title comes from getLink(), the second line from getIcon() and the image URL from
        // getDesc(). The second line collapses when its text is empty.
        holder.titleView.setText(item.getLink());
        holder.titleView.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(item.getIcon())) {
            holder.descView.setText(item.getIcon());
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        final String iconUrl = item.getDesc();
        // The URL is stored as the icon's tag before loading, and each callback compares the tag
        // with the URL it was started for. A late result for a row since rebound to another node
        // is therefore dropped instead of overwriting its icon. While the load is pending the icon
        // is INVISIBLE whatever the mode.
        if (!TextUtils.isEmpty(iconUrl)) {
            holder.icon.setTag(iconUrl);
            holder.icon.setVisibility(View.INVISIBLE);
            final ViewHolder captured = holder;
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback2() {

                @Override
                public void onImageLoaded(String imgUrl, Bitmap bitmap) {
                    Object currObj = captured.icon.getTag();
                    if (currObj instanceof String && TextUtils.equals(((String) (currObj)), iconUrl)) {
                        captured.icon.setVisibility(View.VISIBLE);
                        captured.icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageError(VivoAdError error) {
                    Object currObj2 = captured.icon.getTag();
                    if (currObj2 instanceof String && TextUtils.equals(((String) (currObj2)), iconUrl)) {
                        // On failure the icon hides by the mode rule: INVISIBLE for mode 0, GONE
                        // otherwise.
                        if (getMode(AdListAdapter.this) == 0) {
                            captured.icon.setVisibility(View.INVISIBLE);
                        } else {
                            captured.icon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending from the row's previous binding fail
            // the tag check.
            holder.icon.setTag(null);
        }
        // The arrow keeps its space (INVISIBLE) when the node has no children, so text widths stay
        // equal across rows.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        // With 5 items, position 4 is last (5 - 1) and gets no divider.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Rows are reset to non-clickable so the list handles their taps. Only the footer row is
        // made clickable below, and it then consumes its own touches.
        holder.root.setClickable(false);
        // Footer styling overrides what was set above: a tinted icon, fixed title text and colour,
        // and no description, arrow or divider.
        if (position == getCount() - 1 && footerEnabled) {
            holder.root.setClickable(true);
            holder.icon.setColorFilter(ColorFilterUtils.createColorFilter(StringDecryptor.decryptToString(new byte[]{}, 9)));
            holder.titleView.setText(StringDecryptor.decryptToString(new byte[]{}, 197));
            holder.titleView.setTextColor(Color.parseColor(StringDecoder.decryptToString(new byte[]{}, 235)));
            holder.descView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // setColorFilter with a plain colour tints with SRC_ATOP, so ordinary icons draw as
            // solid black shapes. The footer branch replaces this filter, so recycled rows must
            // reset it here.
            holder.icon.setColorFilter(Color.BLACK);
        }
        return inflateView;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    /**
     * Static accessor the anonymous load callback uses to read the mode when the error arrives,
     * not when the load started.
     */
    public static int getMode(AdListAdapter adapter) {
        return adapter.mode;
    }

    /**
     * Cached child views of one row, stored in the row's tag; root is the row itself.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView descView;
        public ImageView divider;
        public ImageView arrowView;
        public View root;
        public ImageView icon;
    }
}
