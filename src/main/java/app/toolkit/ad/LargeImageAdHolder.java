package app.toolkit.ad;

import android.view.View;

/**
 * Holder of a large-image native ad item.
 */
public class LargeImageAdHolder extends AdViewHolder {
    /**
     * Adds no views; the type alone marks the large-image layout.
     */
    public LargeImageAdHolder(View itemView) {
        super(itemView);
    }
}
