/*
 * Lets a new user register with either a mobile number or an email address, plus a password typed
 * twice. Two tab buttons flip isEmail, and setBottonState restyles the tabs and changes the first
 * field's hint and keyboard to match. The save button checks the three fields and the agreement
 * box in order, then passes the data to UserManager.doSignup. A successful signup shows a toast
 * and, after a short delay, returns a success result code and closes; a failure only shows the
 * returned message. The policy link opens SignupPolicyAcitivity.
 */
package rmkj.app.dailyshanxi.right.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.right.UserActivity;

/**
 * 注册
 * 
 */
public class SignupActivity extends TitleAppActivity implements View.OnClickListener
{
    private static final String TAG = "SignupActivity";

    /**
     * mEt0 holds the phone number or email depending on isEmail, mEt1 the password and mEt2 its
     * confirmation; each field's hint doubles as the toast text when that field is left empty.
     */
    private EditText mEt0, mEt1, mEt2;

    private CheckBox mAgreeCb;

    private Button mLeftBtn, mRightBtn;

    /**
     * Stays false until the right tab is tapped, so the form opens in mobile-number mode.
     */
    private boolean isEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.signup);

        // Signup has no action for the title bar's right button, which is why onClickRightButton
        // is empty.
        hideRightBtn();
    }

    @Override
    protected void onClickRightButton()
    {

    }

    @Override
    protected View getBottomView()
    {
        return null;
    }

    @Override
    protected View getCenterView()
    {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (inflater == null)
        {
            LogUtils.log(TAG, "inflater == null");
        }
        else
        {
            view = inflater.inflate(R.layout.activity_signup, null);

            mEt0 = (EditText) view.findViewById(R.id.et0);
            mEt1 = (EditText) view.findViewById(R.id.et1);
            mEt2 = (EditText) view.findViewById(R.id.et2);
            mAgreeCb = (CheckBox) view.findViewById(R.id.cbAgree);
            // The agreement box starts ticked, so the agreement check in onClick only stops users
            // who untick it.
            mAgreeCb.setChecked(true);
            mLeftBtn = (Button) view.findViewById(R.id.btnLeft);
            mRightBtn = (Button) view.findViewById(R.id.btnRight);
            mLeftBtn.setOnClickListener(this);
            mRightBtn.setOnClickListener(this);

            Button btnSave = (Button) view.findViewById(R.id.btnSave);
            btnSave.setOnClickListener(this);

            // Must run after mEt0 and both tab buttons are bound, because it writes to all three;
            // with isEmail still false it selects the mobile tab.
            setBottonState();

            TextView tv = (TextView) view.findViewById(R.id.tv_policy);
            tv.setOnClickListener(this);
        }

        return view;
    }

    /**
     * Keeps the tab look and the first field in step with isEmail: email mode uses plain text
     * input and the email hint, and mobile mode uses a phone keypad and the mobile hint.
     */
    private void setBottonState()
    {
        if (isEmail)
        {
            mLeftBtn.setBackgroundResource(R.drawable.signup_leftbtn_normal);
            mRightBtn.setBackgroundResource(R.drawable.signup_rightbtn_selected);

            mEt0.setHint(R.string.email_hint);
            mEt0.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else
        {
            mLeftBtn.setBackgroundResource(R.drawable.signup_leftbtn_selected);
            mRightBtn.setBackgroundResource(R.drawable.signup_rightbtn_normal);

            mEt0.setHint(R.string.mobile_hint);
            mEt0.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.btnSave:
            {
                // Checks run in field order and stop at the first problem; for example, an empty
                // password shows mEt1's hint, and the confirmation is never looked at.
                CharSequence cs = mEt0.getText().toString();
                if (TextUtils.isEmpty(cs))
                {
                    mToast.toastS(mEt0.getHint().toString());
                    return;
                }
                CharSequence psw0 = mEt1.getText().toString();
                if (TextUtils.isEmpty(psw0))
                {
                    mToast.toastS(mEt1.getHint().toString());
                    return;
                }
                CharSequence psw1 = mEt2.getText().toString();
                if (TextUtils.isEmpty(psw1))
                {
                    mToast.toastS(mEt2.getHint().toString());
                    return;
                }

                // Both values are Strings held under a CharSequence type, so equals compares their
                // contents; "abc123" against "abc124" shows the mismatch message.
                if (!psw0.equals(psw1))
                {
                    mToast.toastS(getString(R.string.confirm_new_psw_failed));
                    return;
                }

                if (!mAgreeCb.isChecked())
                {
                    mToast.toastS(getString(R.string.not_agree));
                    return;
                }

                // isEmail tells the signup call which kind of account name cs holds.
                signup(cs.toString(), psw0.toString(), isEmail);

                break;
            }
            case R.id.btnLeft:
            {
                isEmail = false;
                setBottonState();
                break;
            }
            case R.id.btnRight:
            {
                isEmail = true;
                setBottonState();
                break;
            }
            case R.id.tv_policy:
            {
                goPolicy();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The waiting indicator stays up until one of the listener callbacks runs; only success closes
     * the screen, and a failure leaves the form filled in for another try.
     */
    private void signup(String username, String password, boolean isFromEmail)
    {
        showWaiting();
        final UserManager.UserActionListener listener = new UserManager.UserActionListener()
        {
            @Override
            public void onSuccess()
            {
                hideWaiting();
                showToast("注册成功");
                finishAsync();// 直接结束
            }

            @Override
            public void onFailed(String errorMsg)
            {
                hideWaiting();
                showToast(errorMsg);
            }
        };
        UserManager.sharedInstance().doSignup(username, password, isFromEmail, listener);
    }

    @Override
    protected void finishAsync()
    {
        // setResult comes before finish so the caller receives UserActivity.RESULTCODE_SUCCESS;
        // the whole step is posted through doSomethingDelayShort rather than run at once.
        final Runnable finsih = new Runnable()
        {
            @Override
            public void run()
            {
                setResult(UserActivity.RESULTCODE_SUCCESS);

                finish();
            }
        };
        doSomethingDelayShort(finsih);
    }

    private void goUserActivity()
    {
        Intent inetent = new Intent(this, rmkj.app.dailyshanxi.right.UserActivity.class);
        startActivity(inetent);
    }

    private void goPolicy()
    {
        Intent intent = new Intent(this, SignupPolicyAcitivity.class);
        startActivity(intent);
    }
}
