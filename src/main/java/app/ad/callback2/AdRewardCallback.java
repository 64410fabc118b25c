/*
 * Handles the server reply after a rewarded ad. It parses the JSON into a GoldsNumBean. When the
 * code is 100, it adds 100 to the locally stored goldNum and shows the congratulations dialog. Any
 * other code shows a network-error toast.
 */
package app.ad.callback2;

import app.util.AppUtils;

import android.util.Log;

import com.google.gson.Gson;
import com.calvaria.toushi.bean.GoldsNumBean;
import com.calvaria.toushi.fragment.AdFragment;

import okhttp3.Call;
import okhttp3.Response;

import app.net.http.callback.JsonCallback;

/**
 * 看广告奖励金币的回调
 */
public class AdRewardCallback extends JsonCallback<String> {
    public final AdFragment fragment;

    @Override
    public void onSuccess(String json, Call call, Response response) {
        Log.e("ChouActivity", json + "100");

        //解析数据
        Gson gson = new Gson();
        GoldsNumBean bean = gson.fromJson(json, GoldsNumBean.class);
        // Only code 100 counts as success; for example, a stored goldNum of 250 becomes 350.
        if (bean.getCode() == 100) {
            //获取金币
            int goldNum = (int) AppUtils.get(fragment.requireContext(), "goldNum", 0);

            //计数
            goldNum = goldNum + 100;

            //存储，持久化
            AppUtils.put(fragment.requireContext(), "goldNum", goldNum);

            //展示提示
            AdFragment.showCongratsDialog(fragment, 100);
        } else {
            AppUtils.toast(fragment.requireContext(), "网络错误");
        }
    }

    public AdRewardCallback(AdFragment fragment) {
        this.fragment = fragment;
    }
}
