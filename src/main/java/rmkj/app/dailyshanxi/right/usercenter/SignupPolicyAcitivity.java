/*
 * Shows the user registration agreement from the bundled asset signup_policy.html in a WebView
 * with JavaScript turned off, with a close icon on the left and the right button hidden.
 */
package rmkj.app.dailyshanxi.right.usercenter;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;

public class SignupPolicyAcitivity extends TitleAppActivity
{
    private WebView wvContent;

    @Override
    protected void onClickRightButton()
    {
        finish();
    }

    @Override
    protected View getBottomView()
    {
        return null;
    }

    @Override
    protected View getCenterView()
    {
        // setupUI reads this field, so it must be created here before setupUI runs, or the
        // settings call throws.
        wvContent = new WebView(this);
        return wvContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupUI();
    }

    protected void setupUI()
    {
        setLeftBtnBackground(rmkj.app.dailyshanxi.R.drawable.close);

        hideRightBtn();

        setTitle("用户注册许可协议");

        wvContent.getSettings().setJavaScriptEnabled(false);
        wvContent.loadUrl("file:///android_asset/signup_policy.html");
    }
}
