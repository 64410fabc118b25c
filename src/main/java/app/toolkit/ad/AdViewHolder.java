/*
 * Plain container for the views of one native ad item. Only itemView is set by the constructor.
 * Callers assign the other fields after finding the views in the inflated layout, and fields they
 * skip stay null. AppUtils.createMediaAdView sets the title, description and source views, and
 * bindNativeAdView reads exactly those three.
 */
package app.toolkit.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one native ad item; the banner builder fills the fields from the inflated layout.
 */
public class AdViewHolder {
    /**
     * The inflated root of the ad item, fixed at construction.
     */
    public final View itemView;
    public TextView titleView;
    public TextView sourceView;
    public TextView descriptionView;
    public ImageView mainImage;
    public ImageView iconImage;
    public ImageView adLogoImage;
    public TextView callToActionButton;
    public ViewGroup videoContainer;
    public TextView playDurationView;
    public View coverPlayView;
    public TextView currentTimeView;
    public TextView totalDesView;
    public TextView currentTotalTimeView;
    public ProgressBar seekbarProgressView;
    public TextView loadTipView;

    public AdViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
