/*
 * Shows the first-run consent screen: policy text with two tappable spans, an agree button that
 * stores a flag and moves on to ADSpActivity, and a disagree button that opens a confirmation
 * dialog. Everything is wired in onCreate, and the span offsets depend on the exact wording of the
 * policy string.
 */
package com.calvaria.toushi.activity;

import app.util.AppUtils;
import app.toushi.core.activity.DisagreeClickListener;
import app.toushi.core.activity.PrivacyPolicySpan;
import app.toushi.core.activity.ThinkAgainClickListener;
import app.toushi.core.activity.UserAgreementSpan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {


    public TextView agreeButton;
    public TextView disagreeButton;
    public TextView policyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // 初始化控件
        agreeButton = findViewById(R.id.tv_agree);
        disagreeButton = findViewById(R.id.tv_disagree);
        policyText = findViewById(R.id.tv_policy_text);

        // 设置同意按钮点击事件
        agreeButton.setOnClickListener(v -> {

            // ADSpActivity is started before finish() so the task keeps a screen; "appFirst" is
            // stored as "1" under that key at the moment of agreement.
            startActivity(new Intent(WelcomeActivity.this,ADSpActivity.class));
            AppUtils.put(this,"appFirst","1");
            finish();
        });

        // 设置不同意按钮点击事件
        disagreeButton.setOnClickListener(v -> {
            // The dialog layout is inflated with a null parent because the AlertDialog supplies
            // the container through setView. Its tv_policy_text is looked up inside dialogView, so
            // it does not clash with this activity's view of the same id.
            final LayoutInflater inflater = LayoutInflater.from(this);
            final View dialogView = inflater.inflate(R.layout.dialog_privacy_policy, null, false);
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.NormalDialogStyle)
                    .setView(dialogView).create();
            final TextView disagree = dialogView.findViewById(R.id.tv_exit);
            final TextView thinkAgain = dialogView.findViewById(R.id.tv_think_again);
            final TextView contentTv = dialogView.findViewById(R.id.tv_policy_text);

            disagree.setText("不同意并退出");
            thinkAgain.setText("我再想想");
            contentTv.setText(Html.fromHtml("若您不同意协议，则无法继续使用"));


            // Both listeners receive this activity and the exact dialog instance created above.
            disagree.setOnClickListener(new DisagreeClickListener(this, dialog));
            thinkAgain.setOnClickListener(new ThinkAgainClickListener(this, dialog));

            dialog.show();

        });

        // 设置隐私政策内容及点击事件
        SpannableString spannableString = new SpannableString("《隐私政策》中关于个人设备用户信息的收集和使用的说明。\n" +
                "《隐私政策》中与第三方SDK类服务商数据共享、相关信息收集和使用说明.\n" +
                "用户协议和险私政策说明:\n" +
                "阅读完整的《用户服务协议》和《隐私政策》了解详细内容。");
        // Offsets are UTF-16 indices into the whole string, and the end is exclusive. The first
        // three lines take 28, 36 and 13 chars including newlines, so the last line starts at 77.
        // That makes 82..89 《用户服务协议》 and 91..96 《隐私政策》. Any edit before these spots shifts both
        // ranges.
        spannableString.setSpan(new UserAgreementSpan(this, 2), 82, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this, 2), 91, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyText.setText(spannableString);
        // LinkMovementMethod routes taps on the TextView to its ClickableSpans; without it the
        // spans are drawn but ignore taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());


    }


    @Override
    public void init() {



    }


    /**
     * Picks the span's look from style. Styles 0 and 1 paint the same first color; 2 uses the
     * second color without underline, and 3 adds an underline. Any other value leaves the paint
     * untouched, since super.updateDrawState is not called.
     */
    public abstract class ColorClickableSpan extends ClickableSpan {
        public int style;

        public ColorClickableSpan(int style) {
            this.style = style;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (style == 0) {

                ds.setColor(Color.parseColor("#333333"));
                ds.setUnderlineText(false);
            }
            if (style == 1) {

                ds.setColor(Color.parseColor("#333333"));
                ds.setUnderlineText(false);
            }
            if (style == 2) {

                ds.setColor(Color.parseColor("#5DC991"));
                ds.setUnderlineText(false);
            }
            if (style == 3) {

                ds.setColor(Color.parseColor("#5DC991"));
                ds.setUnderlineText(true);
            }
        }
    }
}
