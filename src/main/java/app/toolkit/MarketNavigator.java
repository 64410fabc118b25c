package app.toolkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MarketNavigator {

    public static MarketNavigator instance;

    /**
     * True only for a non-empty name that PackageManager resolves; NameNotFoundException maps to
     * false.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {
        if (!"".equals(packageName) && packageName.length() > 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
            }
            return packageInfo != null;
        } else {
            return false;
        }
    }


    /**
     * Returns false without launching when the brand string is empty; otherwise the result is
     * whatever the chosen launch returns.
     */
    public boolean jumpToMarket(Context context, String packageName) {
        String errorMsg = "要跳转的应用市场不存在!";
        try {
            String brand = Build.BRAND.toUpperCase();
            if (TextUtils.isEmpty(brand)) {
                return false;
            }

            String targetMarketPackage = getMarketPackage(brand);
            // An empty result means the brand has no mapping; the fallbacks are tried in order,
            // and when neither is installed the call below passes "" so the intent is left
            // unrestricted.
            if ("".equals(targetMarketPackage)) {
                if (isPackageInstalled(context, "com.baidu.appsearch")) {
                    return startMarketSafely(context, packageName, "com.baidu.appsearch");
                } else if (isPackageInstalled(context, "com.tencent.android.qqdownloader")) {
                    return startMarketSafely(context, packageName, "com.tencent.android.qqdownloader");
                }
            }

            return startMarketSafely(context, packageName, targetMarketPackage);

        } catch (ActivityNotFoundException e) {
            errorMsg = "要跳转的应用市场不存在!";
        } catch (Exception e) {
            errorMsg = "其他错误：" + e.getMessage();
        }

        Log.e("MarketUtils", errorMsg);
        return false;
    }

    /**
     * Exact, case-sensitive comparison, so it relies on the caller upper-casing the brand. Several
     * brands share one store package, and any other brand gives "", which callers treat as having
     * no preferred store.
     */
    public final String getMarketPackage(String brand) {
        if ("HUAWEI".equals(brand)) {
            return "com.huawei.appmarket";
        } else if ("OPPO".equals(brand)) {
            return "com.oppo.market";
        } else if ("VIVO".equals(brand)) {
            return "com.bbk.appstore";
        } else if ("XIAOMI".equals(brand)) {
            return "com.xiaomi.market";
        } else if ("LENOVO".equals(brand)) {
            return "com.lenovo.leos.appstore";
        } else if ("360".equals(brand)) {
            return "com.qihoo.appstore";
        } else if ("MEIZU".equals(brand)) {
            return "com.meizu.mstore";
        } else if ("HONOR".equals(brand)) {
            return "com.huawei.appmarket";
        } else if ("XIAOLAJIAO".equals(brand))  return "com.zhuoyi.market";
        else if ("ZTE".equals(brand))  return "zte.com.market";
        else if ("NUBIA".equals(brand))  return "com.nubia.neostore";
        else if ("ONEPLUS".equals(brand))  return "com.oppo.market";
        else if ("MEITU".equals(brand))  return "com.android.mobile.appstore";
        else if ("SONY".equals(brand))  return "com.android.vending";
        else if ("GOOGLE".equals(brand))  return "com.android.vending";
        else {
            return "";
        }

    }

    /**
     * Returns true once startActivity returns without throwing. ActivityNotFoundException, meaning
     * no installed store handles the URI, and any other exception are logged and give false.
     * NEW_TASK is added so the call also works from a non-Activity context.
     */
    public final boolean startMarketIntent(Context context, String packageName, String marketPackage) {
        String errorMsg = "要跳转的应用市场不存在!";
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            errorMsg = "要跳转的应用市场不存在!";
        } catch (Exception e) {
            errorMsg = "其他错误：" + e.getMessage();
        }

        Log.e("MarketUtils", errorMsg);
        return false;
    }


    /**
     * Applies the same logging and false result to anything thrown out of startMarketIntent.
     */
    public boolean startMarketSafely(Context context, String packageName, String marketPackage) {
        String errorMsg = "要跳转的应用市场不存在!";
        try {
            return startMarketIntent(context, packageName, marketPackage);

        } catch (ActivityNotFoundException e) {
            errorMsg = "要跳转的应用市场不存在!";

        } catch (Exception e) {
            errorMsg = "其他错误：" + e.getMessage();

        }

        Log.e("MarketUtils", errorMsg);
        return false;
    }


}
