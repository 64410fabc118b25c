package app.toolkit.ad;

import android.view.View;

/**
 * Holder of a vertical (video layout) native ad item.
 */
public class VerticalAdHolder extends AdViewHolder {
    /**
     * Adds no views; the type alone marks the video layout.
     */
    public VerticalAdHolder(View itemView) {
        super(itemView);
    }
}
