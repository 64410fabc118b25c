/*
 * Turns a mediated native ad into a banner view for HistoryActivity. The SDK calls
 * getMediationBannerViewFromNativeAd, which picks a path by the ad's image mode. Modes 2, 3, 4 and
 * 16 each inflate their own layout, fill a matching holder with views found in it, and pass view,
 * holder, ad info and a MediationViewBinder built on the same layout to AppUtils.bindNativeAdView.
 * Modes 5 and 15 get a ready view from AppUtils.createMediaAdView instead. Any other mode shows a
 * toast. The returned view, or null, is what the SDK displays.
 */
package app.ad.expressbanner;

import app.toolkit.ad.GroupImageHolder;
import app.toolkit.ad.VerticalAdHolder;
import app.toolkit.ad.LargeImageAdHolder;
import app.toolkit.ad.IconAdHolder;
import app.util.AppUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.mine.HistoryActivity;

/**
 * Only the activity is kept. It serves as the Context for inflation and toasts, and it is passed
 * to both AppUtils helpers.
 */
public class HistoryNativeBannerListener extends MediationNativeToBannerListener {
    public final HistoryActivity activity;
    public HistoryNativeBannerListener(HistoryActivity activity) {
        this.activity=activity;
    }

    /**
     * May return null: when the mode is unknown or when createMediaAdView yields nothing. Callers
     * of this override must accept a missing view.
     */
    @Nullable
    @Override
    public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo iMediationNativeAdInfo) {
        // Stays null unless a branch assigns it, and null is what gets returned in that case.
        View adView = null;
        //处理各种不同类型图片展示ad信息渲染
        if (iMediationNativeAdInfo.getAdImageMode() == 2) {
            // Inflated with no parent, so the new view has no container yet and is ready to be
            // attached wherever the returned view is placed. Layout params on the XML root are not
            // applied without a parent.
            adView = LayoutInflater.from(activity).inflate(R.layout.ad_item_large_img, null, false);
            // The holder is built empty and its fields are filled by hand from adView. Its views
            // and the binder's ids must point at the same layout, or the binding will refer to
            // views that differ from those in the holder.
            LargeImageAdHolder holder = new LargeImageAdHolder(null);
            holder.titleView = adView.findViewById(R.id.ad_title);
            holder.sourceView = adView.findViewById(R.id.ad_source);
            holder.descriptionView = adView.findViewById(R.id.ad_content);
            holder.mainImage = adView.findViewById(R.id.ad_img);
            holder.iconImage = adView.findViewById(R.id.ad_logo);
            holder.adLogoImage = adView.findViewById(R.id.native_adlogo_image);
            holder.callToActionButton = adView.findViewById(R.id.ad_push);

            // The video-control views are looked up in every layout branch. findViewById returns
            // null for any id the inflated layout lacks, so these fields can be null.
            holder.videoContainer = adView.findViewById(R.id.native_video_container);
            holder.playDurationView = adView.findViewById(R.id.tv_play_duration);
            holder.coverPlayView = adView.findViewById(R.id.btn_video_cover_play);
            holder.currentTimeView = adView.findViewById(R.id.current_time);
            holder.totalDesView = adView.findViewById(R.id.tv_total_des);
            holder.currentTotalTimeView = adView.findViewById(R.id.current_total_time);
            holder.seekbarProgressView = adView.findViewById(R.id.seekbar_progress);
            holder.loadTipView = adView.findViewById(R.id.tv_load_tip);
            // The binder names the same layout and ids as the lookups above. Renaming an id in
            // ad_item_large_img means changing both the findViewById call and the builder call.
            // The logo layout id goes to the binder only and is not stored in this holder.
            AppUtils.bindNativeAdView(adView,holder,iMediationNativeAdInfo,new MediationViewBinder.Builder(R.layout.ad_item_large_img)
                    .titleId(R.id.ad_title)
                    .sourceId(R.id.ad_source)
                    .descriptionTextId(R.id.ad_content)
                    .mainImageId(R.id.ad_img)
                    .logoLayoutId(R.id.iv_listitem_express_ad_logo)
                    .callToActionId(R.id.ad_push)
                    .iconImageId(R.id.ad_logo)
                    .build(),activity);
            String image_url = iMediationNativeAdInfo.getImageUrl();
        } else if (iMediationNativeAdInfo.getAdImageMode() == 3) {
            // Mode 3 inflates ad_item_video and uses the same set of ids as the large-image
            // branch.
            adView = LayoutInflater.from(activity).inflate(R.layout.ad_item_video, null, false);
            VerticalAdHolder holder = new VerticalAdHolder(null);
            holder.titleView = adView.findViewById(R.id.ad_title);
            holder.descriptionView = adView.findViewById(R.id.ad_content);
            holder.sourceView = adView.findViewById(R.id.ad_source);
            holder.mainImage = adView.findViewById(R.id.ad_img);
            holder.iconImage = adView.findViewById(R.id.ad_logo);
            holder.adLogoImage = adView.findViewById(R.id.native_adlogo_image);
            holder.callToActionButton = adView.findViewById(R.id.ad_push);
            RelativeLayout logoLayout = adView.findViewById(R.id.iv_listitem_express_ad_logo);
            holder.videoContainer = adView.findViewById(R.id.native_video_container);
            holder.playDurationView = adView.findViewById(R.id.tv_play_duration);
            holder.coverPlayView = adView.findViewById(R.id.btn_video_cover_play);
            holder.currentTimeView = adView.findViewById(R.id.current_time);
            holder.totalDesView = adView.findViewById(R.id.tv_total_des);
            holder.currentTotalTimeView = adView.findViewById(R.id.current_total_time);
            holder.seekbarProgressView = adView.findViewById(R.id.seekbar_progress);
            holder.loadTipView = adView.findViewById(R.id.tv_load_tip);
            // The binder lists the same ids in a different order. Builder call order does not
            // matter, only the ids given.
            AppUtils.bindNativeAdView(adView,holder,iMediationNativeAdInfo,new MediationViewBinder.Builder(R.layout.ad_item_video)
                    .titleId(R.id.ad_title)
                    .descriptionTextId(R.id.ad_content)
                    .sourceId(R.id.ad_source)
                    .mainImageId(R.id.ad_img)
                    .callToActionId(R.id.ad_push)
                    .logoLayoutId(R.id.iv_listitem_express_ad_logo)
                    .iconImageId(R.id.ad_logo)
                    .build(),activity);
            iMediationNativeAdInfo.getImageUrl();
        } else if (iMediationNativeAdInfo.getAdImageMode() == 4) {
            // Mode 4 inflates the three-image layout. The first image doubles as the main image.
            adView = LayoutInflater.from(activity).inflate(R.layout.ad_item_group_img, null, false);
            GroupImageHolder holder = new GroupImageHolder(null);
            holder.titleView = adView.findViewById(R.id.ad_title);
            holder.sourceView = adView.findViewById(R.id.ad_source);
            holder.descriptionView = adView.findViewById(R.id.ad_content);
            // ad_img_1 fills both mainImage and the binder's group image 1 slot. ad_img_2 and
            // ad_img_3 go to the holder's extra group fields.
            holder.mainImage = adView.findViewById(R.id.ad_img_1);
            holder.groupImage2 = adView.findViewById(R.id.ad_img_2);
            holder.groupImage3 = adView.findViewById(R.id.ad_img_3);
            holder.iconImage = adView.findViewById(R.id.ad_logo);
            holder.adLogoImage = adView.findViewById(R.id.native_adlogo_image);
            holder.callToActionButton = adView.findViewById(R.id.ad_push);

            RelativeLayout logoLayout = adView.findViewById(R.id.iv_listitem_express_ad_logo);
            holder.videoContainer = adView.findViewById(R.id.native_video_container);
            holder.playDurationView = adView.findViewById(R.id.tv_play_duration);
            holder.coverPlayView = adView.findViewById(R.id.btn_video_cover_play);
            holder.currentTimeView = adView.findViewById(R.id.current_time);
            holder.totalDesView = adView.findViewById(R.id.tv_total_des);
            holder.currentTotalTimeView = adView.findViewById(R.id.current_total_time);
            holder.seekbarProgressView = adView.findViewById(R.id.seekbar_progress);
            holder.loadTipView = adView.findViewById(R.id.tv_load_tip);
            // The builder also registers groupImage1Id through groupImage3Id, so the binder knows
            // all three image slots of ad_item_group_img.
            AppUtils.bindNativeAdView(adView,holder,iMediationNativeAdInfo,new MediationViewBinder.Builder(R.layout.ad_item_group_img)
                    .titleId(R.id.ad_title)
                    .descriptionTextId(R.id.ad_content)
                    .sourceId(R.id.ad_source)
                    .mainImageId(R.id.ad_img_1)
                    .logoLayoutId(R.id.iv_listitem_express_ad_logo)
                    .callToActionId(R.id.ad_push)
                    .iconImageId(R.id.ad_logo)
                    .groupImage1Id(R.id.ad_img_1)
                    .groupImage2Id(R.id.ad_img_2)
                    .groupImage3Id(R.id.ad_img_3)
                    .build(),activity);
            // The list is indexed only when it exists and holds at least three entries. A shorter
            // or missing list skips the reads, which avoids an IndexOutOfBoundsException.
            if (iMediationNativeAdInfo.getImageList() != null && iMediationNativeAdInfo.getImageList().size() >= 3) {
                String url1 = iMediationNativeAdInfo.getImageList().get(0);
                String url2 = iMediationNativeAdInfo.getImageList().get(1);
                String url3 = iMediationNativeAdInfo.getImageList().get(2);
            }
        } else if (iMediationNativeAdInfo.getAdImageMode() == 5) {
            // Mode 5 takes its view from AppUtils.createMediaAdView with a null first argument,
            // and no layout is inflated here.
            View videoAdView = AppUtils.createMediaAdView(null, iMediationNativeAdInfo, activity);
            // A null result leaves adView null, so the method returns null for this ad.
            if (videoAdView != null) {
                adView = videoAdView;
            }
        } else if (iMediationNativeAdInfo.getAdImageMode() == 16) {
            // Mode 16 inflates ad_item_icon. It is wired with the same ids and holder fields as
            // the large-image branch, but through an IconAdHolder.
            adView = LayoutInflater.from(activity).inflate(R.layout.ad_item_icon, null, false);
            IconAdHolder holder = new IconAdHolder(null);
            holder.titleView = adView.findViewById(R.id.ad_title);
            holder.sourceView = adView.findViewById(R.id.ad_source);
            holder.descriptionView = adView.findViewById(R.id.ad_content);
            holder.mainImage = adView.findViewById(R.id.ad_img);
            holder.iconImage = adView.findViewById(R.id.ad_logo);
            holder.adLogoImage = adView.findViewById(R.id.native_adlogo_image);
            holder.callToActionButton = adView.findViewById(R.id.ad_push);
            RelativeLayout logoLayout = adView.findViewById(R.id.iv_listitem_express_ad_logo);
            holder.videoContainer = adView.findViewById(R.id.native_video_container);
            holder.playDurationView = adView.findViewById(R.id.tv_play_duration);
            holder.coverPlayView = adView.findViewById(R.id.btn_video_cover_play);
            holder.currentTimeView = adView.findViewById(R.id.current_time);
            holder.totalDesView = adView.findViewById(R.id.tv_total_des);
            holder.currentTotalTimeView = adView.findViewById(R.id.current_total_time);
            holder.seekbarProgressView = adView.findViewById(R.id.seekbar_progress);
            holder.loadTipView = adView.findViewById(R.id.tv_load_tip);
            // Same id set as the other single-image layouts, applied to ad_item_icon.
            AppUtils.bindNativeAdView(adView,holder,iMediationNativeAdInfo,new MediationViewBinder.Builder(R.layout.ad_item_icon)
                    .titleId(R.id.ad_title)
                    .descriptionTextId(R.id.ad_content)
                    .mainImageId(R.id.ad_img)
                    .iconImageId(R.id.ad_logo)
                    .callToActionId(R.id.ad_push)
                    .sourceId(R.id.ad_source)
                    .logoLayoutId(R.id.iv_listitem_express_ad_logo)
                    .build(),activity);
            iMediationNativeAdInfo.getImageUrl();
        } else if (iMediationNativeAdInfo.getAdImageMode() == 15) {
            // Mode 15 follows the same path as mode 5: a media view from AppUtils, or null if none
            // is made.
            View videoAdView = AppUtils.createMediaAdView(null, iMediationNativeAdInfo, activity);
            if (videoAdView != null) {
                adView = videoAdView;
            }
        } else {
            // Any other mode only shows a short toast on the activity. adView stays null.
            Toast.makeText(activity, "图片展示样式错误", Toast.LENGTH_SHORT).show();
        }
        return adView;
    }
}
