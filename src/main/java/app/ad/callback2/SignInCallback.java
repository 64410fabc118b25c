/*
 * Handles the daily sign-in reply by parsing the JSON into a QianDaoBean. On code 100, it adds the
 * gold from the response to the stored goldNum, disables the sign button, shows the new balance,
 * saves a sign flag and then opens a success dialog. Other codes change nothing.
 */
package app.ad.callback2;

import app.util.AppUtils;
import app.base.log.helper.AdLogHelper;
import app.net.http.callback.JsonCallback;

import com.calvaria.toushi.bean.QianDaoBean;
import com.calvaria.toushi.fragment.AdFragment;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 签到结果回调
 */
public class SignInCallback extends JsonCallback<String> {
    public final AdFragment fragment;

    @Override
    public void onSuccess(String json, Call call, Response response) {
        //解析数据
        QianDaoBean bean = AdLogHelper.fromJson("HomeFragment", json, json, QianDaoBean.class);
        if (bean.getCode() == 100) {
            //获取金币
            int goldNum = (int) AppUtils.get(fragment.context, "goldNum", 0);
            //计数
            goldNum = goldNum + bean.getData().getGold();
            //存储，持久化
            AppUtils.put(fragment.context, "goldNum", goldNum);
            //更新UI
            fragment.tvSignButton.setText("今日已签到");
            fragment.tvSignButton.setClickable(false);
            // 100 gold equals one yuan, so 350 shows as 350=3.5元.
            fragment.tvGoldNum.setText(goldNum + "=" + goldNum / 100f + "元");
            AppUtils.put(fragment.context, "sign", true);
            //领取成功提示
            AppUtils.showDialog(fragment.context, "领取成功", "去提现");
        }
    }

    public SignInCallback(AdFragment fragment) {
        this.fragment = fragment;
    }
}
