/*
 * A drawer row showing an icon and a title. The caller sets four public colour fields, and build()
 * chooses between the normal and selected background. Colours left at 0 draw transparent.
 */
package com.rensarix.vanda.drawer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarix.vanda.R;

/**
 * A row with an icon and a title in its own colours; built checked, it takes the selected colour.
 */
public final class ItemBuilder extends Item {

    public int normalColor;
    public int selectedColor;
    public int textColor;
    public int tintColor;
    private final Drawable icon;
    private boolean checked;

    public ItemBuilder(Drawable icon, String title) {
        super(title);
        this.icon = icon;
    }

    /**
     * Sets the checked flag and returns this, so it can end a construction chain.
     */
    public final ItemBuilder build(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    final int layout() {
        return R.layout.drawer_item;
    }

    @Override
    final void bind(View view) {
        view.setBackgroundColor(checked ? selectedColor : normalColor);
        TextView title = (TextView) view.findViewById(R.id.item_label);
        title.setText(label);
        title.setTextColor(textColor);
        ImageView iconView = (ImageView) view.findViewById(R.id.item_icon);
        if (icon != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same icon resource.
            icon.mutate().setTint(tintColor);
        }
        iconView.setImageDrawable(icon);
    }
}
