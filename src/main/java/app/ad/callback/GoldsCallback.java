/*
 * Handles the server reply after a gift-rain round by parsing it into GoldsNumBean. Code 100 adds
 * the activity's rainCount to the stored goldNum and opens the win dialog. Any other code shows a
 * network-error toast and finishes the activity. All state is reached through the
 * HongBaoListener's activity.
 */
package app.ad.callback;

import app.net.http.callback.JsonCallback;
import app.util.AppUtils;

import android.util.Log;

import com.google.gson.Gson;
import com.calvaria.toushi.bean.GoldsNumBean;

import okhttp3.Call;
import okhttp3.Response;

public class GoldsCallback extends JsonCallback<String> {
    public final HongBaoListener listener;
    @Override
    public void onSuccess(String result, Call call, Response response) {
        Log.e("ChouActivity", result + listener.activity.rainCount);

        GoldsNumBean goldsNumBean = new Gson().fromJson(result, GoldsNumBean.class);
        if (goldsNumBean.getCode() == 100) {
            // The stored count defaults to 0. Stored 40 with rainCount 5 saves 45, and the dialog
            // shows 5.
            int goldNum = (int) AppUtils.get(listener.activity, "goldNum", 0);
            AppUtils.put(listener.activity, "goldNum", goldNum + listener.activity.rainCount);
            listener.activity.showWinDialog(listener.activity.rainCount);
        } else {
            AppUtils.toast(listener.activity, "网络错误");
            listener.activity.finish();
        }
    }

    public GoldsCallback(HongBaoListener listener) {
        this.listener=listener;

    }
}
