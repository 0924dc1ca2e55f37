/*
 * Signs a user in and links to sign-up and password recovery. onCreate runs setupUI to bind the
 * fields and buttons. It then runs loadLastUser, which needs etUsername already bound and prefills
 * it with the last account UserManager remembers. Login goes through UserManager.doAccountLogin
 * with a listener. On success the listener sets RESULT_OK for the calling screen and closes after
 * a delay. Sign-up is opened for a result, and this screen also closes when SignupActivity reports
 * REQUEST_RESULT_SIGNUP_SUCCESS.
 */
package rmkj.app.dailyshanxi.right.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alderel.utils.StringUtils;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.right.UserActivity;
import rmkj.app.dailyshanxi.test.TestMainActivity;

/**
 * 用户登录界面
 */
public class LoginActivity extends TitleAppActivity {

    private EditText etUsername;//用户名输入框
    private EditText etPassword;//密码输入框
    private Button btnLogin;//登录按钮
    private Button btnRegistration; // 注册按钮
    private Button btnForgotPassword; //忘记密码按钮

    /**
     * Both codes are 1, but they are compared in different roles in onActivityResult. One is
     * matched against requestCode and the other against resultCode.
     */
    public static final int REQUEST_CODE_SIGNUP = 1; //跳转注册界面的请求码
    /**
     * The value 1 differs from Activity.RESULT_OK, which is -1, so SignupActivity must return
     * exactly 1 for this screen to close.
     */
    public static final int REQUEST_RESULT_SIGNUP_SUCCESS = 1; //用户注册成功的结果码


    @Override
    protected void onClickRightButton() {
        // setupUI hides the right button, and this handler is what a tap on it would run.
        Intent intent = new Intent(this, TestMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
        loadLastUser();
    }

    /**
     * 加载上次登录的用户，方便用户登录
     */
    protected void loadLastUser() {
        //如果有最后登录用户的帐号，则将此帐号加载到输入框
        String account = UserManager.sharedInstance().getLastUserAccount();
        // A null or zero-length account leaves the field untouched, so any text already there
        // stays.
        if (account != null && account.length() > 0) {
            etUsername.setText(account);
        }
    }

    protected void setupUI() {
        hideRightBtn();
        setTitle(getResources().getString(R.string.account_login));

        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegistration = (Button) findViewById(R.id.btn_register);
        btnForgotPassword = (Button) findViewById(R.id.btn_forgot_password);

        //点击登录按钮
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userNameContent = etUsername.getText().toString();
                String passwordContent = etPassword.getText().toString();
                // Both fields are checked together, and one message covers either being empty.
                // Only when both are filled does the login request start.
                if (StringUtils.isEmpty(userNameContent) || StringUtils.isEmpty(passwordContent)) {
                    Toast.makeText(LoginActivity.this, "用户名或者密码为空", Toast.LENGTH_LONG).show();
                } else {
                    doAccountLogin(userNameContent, passwordContent);
                }
            }
        });

        //点击注册按钮
        btnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSignup();
            }
        });

        //点击忘记密码按钮
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request or result code, including a cancelled sign-up, leaves the login screen
        // open.
        if (requestCode == REQUEST_CODE_SIGNUP && resultCode == REQUEST_RESULT_SIGNUP_SUCCESS) {
            finish();
        }
    }


    protected void doAccountLogin(String account, String password) {
        showWaiting();
        // Unlike the update screens, this listener gets the error text as a parameter from
        // UserManager instead of reading it from a task.
        UserManager.UserActionListener listener = new UserManager.UserActionListener() {
            @Override
            public void onSuccess() {
                hideWaiting();
                showToast("登录成功");
                // The result is set before finishAsync, so it is already recorded when the delayed
                // close happens and reaches whichever screen started this one for a result.
                setResult(RESULT_OK);
                finishAsync();
            }

            @Override
            public void onFailed(String error) {
                hideWaiting();
                showToast(error);
            }
        };

        UserManager.sharedInstance().doAccountLogin(account, password, listener);
    }

    private void goUserActivity() {
        Intent inetent = new Intent(this, UserActivity.class);
        startActivity(inetent);
    }

    private void doSignup() {
        Intent intent = new Intent(this, SignupActivity.class);
        // Started for a result so that onActivityResult can close this screen as well after a
        // successful sign-up.
        startActivityForResult(intent, REQUEST_CODE_SIGNUP);
    }
}
