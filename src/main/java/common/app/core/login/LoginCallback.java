/*
 * Turns the login response into stored session values and a move to the main screen. The body is
 * parsed into LoginBean. Code 100 stores five values through AppUtils.put and starts MainActivity.
 * Any other code, or a request error, shows the same failure toast and leaves the current screen
 * open.
 */
package common.app.core.login;

import app.base.log.helper.AdLogHelper;
import app.net.http.callback.JsonCallback;
import app.util.AppUtils;

import android.content.Intent;

import com.calvaria.toushi.activity.MainActivity;
import com.calvaria.toushi.bean.LoginBean;
import com.calvaria.toushi.wxapi.WXEntryActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of the WeChat login: stores token, userId, login days and the day's draw allowances,
 * then opens the main screen.
 */
public class LoginCallback extends JsonCallback<String> {
    public final WXEntryActivity activity;

    public LoginCallback(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body, Call call, Response response) {
        LoginBean bean = AdLogHelper.fromJson("LoginCallback", body, body, LoginBean.class);
        // Only code 100 counts as success; the data getters are read only on this branch.
        if (bean.getCode() == 100) {
            AppUtils.put(activity, "token", bean.getData().getToken());
            AppUtils.put(activity, "userId", bean.getData().getUserId());
            AppUtils.put(activity, "continuousLoginDays", bean.getData().getContinuousLoginDays());
            AppUtils.put(activity, "allowGTimes", bean.getData().getAllowGTimes());
            AppUtils.put(activity, "allowLTimes", bean.getData().getAllowLTimes());
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK starts MainActivity in a cleared task. Activities already
            // in that task are finished, and Back does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else {
            AppUtils.toast(activity, "登录失败");
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        AppUtils.toast(activity, "登录失败");
    }
}
