/*
 * Click handler that copies the user's invitation code from a UserMineBean.DataBean to the system
 * clipboard and confirms with a toast. It uses the context of the MineFragment held by the
 * UserInfoCallback owner.
 */
package app.ad.callback2;

import app.util.AppUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.calvaria.toushi.bean.UserMineBean;
import com.calvaria.toushi.fragment.MineFragment;

/**
 * 复制分享码
 */
public class CopyInviteCodeListener implements View.OnClickListener {

    public final UserMineBean.DataBean bean;
    public final MineFragment.UserInfoCallback owner;

    public CopyInviteCodeListener(MineFragment.UserInfoCallback owner, UserMineBean.DataBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) owner.mineFragment.context.getSystemService("clipboard");
        // Appending an empty string turns the code into text, so a null code is copied as the word
        // null.
        ClipData clipData = ClipData.newPlainText("Label", bean.getInvitationCode() + "");
        clipboardManager.setPrimaryClip(clipData);
        AppUtils.toast(owner.mineFragment.context, "复制成功");
    }
}
