package app.toolkit.ad;

import android.view.View;
import android.widget.ImageView;

/**
 * Holder of a three-image native ad item; mainImage is the first image.
 */
public class GroupImageHolder extends AdViewHolder {
    /**
     * Null until the builder assigns them from the layout.
     */
    public ImageView groupImage2;
    public ImageView groupImage3;

    public GroupImageHolder(View itemView) {
        super(itemView);
    }
}
