/*
 * Supplies the rows of the feedback reason list from AdNode entries. setItems copies in the
 * top-level nodes and setGroupItems a group's children. Each also sets the hasGroup flag, which
 * drives both the view type and the row padding. getView picks one of three layouts by view type,
 * reuses recycled rows through a ViewHolder kept as the view tag, and hides the divider on the
 * final row. Title text comes from each node's link and subtitle text from its icon field.
 */
package com.vivo.ad.adapter;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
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
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetDrawables;
import com.vivo.mobilead.util.DensityUtil2;

import java.util.ArrayList;

public class ReasonAdapter extends BaseAdapter {
    private Context context;
    /**
     * Internal copy that is replaced only by a non-empty list, so a null or empty argument keeps
     * the previous rows.
     */
    private ArrayList<AdNode> items = new ArrayList<AdNode>();
    /**
     * True after setGroupItems and false after setItems; while true, every row uses the plain
     * title layout.
     */
    private boolean hasGroup = false;

    public ReasonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Loads top-level nodes. Null or empty input returns early, leaving both hasGroup and the rows
     * unchanged.
     */
    public void setItems(ArrayList<AdNode> items) {
        if (items == null || items.size() <= 0)
            return;
        this.hasGroup = false;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Same as setItems but switches on group mode, which changes the row type and padding.
     */
    public void setGroupItems(ArrayList<AdNode> items) {
        if (items == null || items.size() <= 0)
            return;
        this.hasGroup = true;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for any row in group mode, 3 for a node with children, 2 for a node with a
     * non-empty icon field, and otherwise 0. The checks run in that order, so a node with both
     * children and an icon is type 3. Example: a node with 2 children is 3 at the top level but 1
     * inside a group.
     */
    @Override
    public int getItemViewType(int position) {
        AdNode item = getItem(position);
        if (hasGroup) {
            return 1;
        } else if (item.getChildren() != null && item.getChildren().size() > 0) {
            return 3;
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            return 2;
        }

        return 0;
    }

    /**
     * Must exceed the largest type returned above, 3, so that ListView keeps a separate recycle
     * pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Types 0 and 1 share the title layout and differ only in padding.
        if (getItemViewType(position) == 3) {
            view = createGroupItem(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = createSubtitleItem(position, convertView);
        } else {
            view = createTitleItem(position, convertView);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The last row hides its divider with INVISIBLE, which keeps its 0.5dp height, and
        // recycled rows are set back to VISIBLE. Example: with 4 rows, only position 3 hides it.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Row for a node with children: an arrow on the right, with title and subtitle to its left. A
     * recycled view comes from the type 3 pool, so its tag already holds this layout's holder.
     */
    private View createGroupItem(int position, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            RelativeLayout container = new RelativeLayout(context);
            container.setPadding(DensityUtil2.dp2px(context, 20.33f), 0, DensityUtil2.dp2px(context, 20.33f), 0);
            ImageView image = new ImageView(context);
            image.setId(AdViewUtils.generateViewId());
            image.setImageDrawable(AssetDrawables.loadDrawable(context, StringDecryptor.decrypt(new byte[]{}, 67)));
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f));
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's margins set the row height: 25.67 + 13.27 + 29.73 = 68.67dp. The divider
            // is placed below the arrow, so it sits at that depth.
            imageParams.topMargin = DensityUtil2.dp2px(context, 25.67f);
            imageParams.bottomMargin = DensityUtil2.dp2px(context, 29.73f);
            imageParams.leftMargin = DensityUtil2.dp2px(context, 20.53f);
            container.addView(image, imageParams);

            TextView title = new TextView(context);
            title.setId(AdViewUtils.generateViewId());
            title.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 61)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtil2.dp2px(context, 14), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF keeps the title from running under the arrow, so a long title ends in an
            // ellipsis instead.
            titleParams.addRule(RelativeLayout.LEFT_OF, image.getId());
            container.addView(title, titleParams);

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 197)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0, DensityUtil2.dp2px(context, 2.33f), 0, DensityUtil2.dp2px(context, 14.67f));
            RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleParams.addRule(RelativeLayout.LEFT_OF, image.getId());
            subtitleParams.addRule(RelativeLayout.BELOW, title.getId());
            container.addView(subtitle, subtitleParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 76)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f));
            dividerParams.addRule(RelativeLayout.BELOW, image.getId());
            container.addView(divider, dividerParams);

            convertView = container;
            viewHolder = new ViewHolder();
            viewHolder.title = title;
            viewHolder.subtitle = subtitle;
            viewHolder.divider = divider;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for both new and recycled rows: title from getLink() and subtitle from
        // getIcon().
        AdNode adNode = getItem(position);
        viewHolder.title.setText(adNode.getLink());
        viewHolder.subtitle.setText(adNode.getIcon());
        return convertView;
    }

    /**
     * Row with one title line and a divider, used for types 0 and 1. It has no subtitle, so the
     * holder's subtitle stays null.
     */
    private View createTitleItem(int position, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(DensityUtil2.dp2px(context, 20.33f), 0, DensityUtil2.dp2px(context, 20.33f), 0);

            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 224)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 45)));
            container.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f)));

            convertView = container;
            viewHolder = new ViewHolder();
            viewHolder.title = title;
            viewHolder.divider = divider;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AdNode adNode = getItem(position);
        viewHolder.title.setText(adNode.getLink());
        // Padding is set on every bind, not at creation. Group rows get 14.33dp top and bottom,
        // and top-level rows get 19.33dp top and 20.33dp bottom.
        if (hasGroup) {
            viewHolder.title.setPadding(0, DensityUtil2.dp2px(context, 14.33f), 0, DensityUtil2.dp2px(context, 14.33f));
        } else {
            viewHolder.title.setPadding(0, DensityUtil2.dp2px(context, 19.33f), 0, DensityUtil2.dp2px(context, 20.33f));
        }
        return convertView;
    }

    /**
     * Row for a leaf node with a non-empty icon field: a title, a smaller 11.33dp subtitle line,
     * then the divider.
     */
    private View createSubtitleItem(int position, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(DensityUtil2.dp2px(context, 20.33f), 0, DensityUtil2.dp2px(context, 20.33f), 0);

            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 245)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtil2.dp2px(context, 10.33f), 0, 0);
            container.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 175)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0, DensityUtil2.dp2px(context, 2.33f), 0, DensityUtil2.dp2px(context, 9.33f));
            container.addView(subtitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 179)));
            container.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f)));

            convertView = container;
            viewHolder = new ViewHolder();
            viewHolder.title = title;
            viewHolder.subtitle = subtitle;
            viewHolder.divider = divider;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AdNode adNode = getItem(position);
        viewHolder.title.setText(adNode.getLink());
        viewHolder.subtitle.setText(adNode.getIcon());
        return convertView;
    }

    /**
     * Views kept in a row's tag so that binding needs no lookups; subtitle is filled only for
     * group and subtitle rows.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
    }
}
