package app.toolkit.ad;

import android.view.View;

/**
 * Holder of an icon native ad item.
 */
public class IconAdHolder extends AdViewHolder {
    /**
     * Adds no views; the type alone marks the icon layout.
     */
    public IconAdHolder(View itemView) {
        super(itemView);
    }
}
