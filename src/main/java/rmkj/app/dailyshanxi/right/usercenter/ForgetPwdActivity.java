/*
 * Sends a request to recover a forgotten password. The caller supplies an account, nickname and
 * phone number, and no signed-in user is needed. The save button reads the three fields et0, et1
 * and et2 in that order and hands them to doForgetPassword. doForgetPassword refuses any empty
 * value, then runs an AccountRequestFindPwdTask. A success shows a fixed confirmation and closes
 * the screen after a short delay. A failure shows the task's own message and keeps the screen
 * open.
 */
package rmkj.app.dailyshanxi.right.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alderel.task.Task;
import com.alderel.utils.StringUtils;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.protocols.task.AccountRequestFindPwdTask;

public class ForgetPwdActivity extends TitleAppActivity {

    @Override
    protected void onClickRightButton() {
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_forgot_psw, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
    }

    protected void setupUI() {
        hideRightBtn();

        setTitle(R.string.setting_change_forget_pwd);

        // The argument order at the click below ties et0 to the account, et1 to the nickname and
        // et2 to the phone number. Reordering either side swaps what is sent.
        final EditText et0 = (EditText) findViewById(R.id.et0);
        final EditText et1 = (EditText) findViewById(R.id.et1);
        final EditText et2 = (EditText) findViewById(R.id.et2);

        Button saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doForgetPassword(et0.getText().toString(), et1.getText().toString(), et2.getText().toString());
            }
        });

    }

    /**
     * 忘记密码
     */
    protected void doForgetPassword(String account, String nickname, String phonenumber) {
        // The three values are checked in order, and the first empty one stops the request with
        // its own toast. For example, an empty account is reported even when the phone number is
        // also empty.
        if (account == null || StringUtils.isEmpty(account)) {
            showToast("帐号不能为空");
            return;
        }
        if (nickname == null || StringUtils.isEmpty(nickname)) {
            showToast("昵称不能为空");
            return;
        }
        if (phonenumber == null || StringUtils.isEmpty(phonenumber)) {
            showToast("手机号码不能为空");
            return;
        }

        showWaiting();

        final AccountRequestFindPwdTask task = new AccountRequestFindPwdTask();
        task.setAccount(account);
        task.setPhoneNumber(phonenumber);
        task.setNickName(nickname);

        Task.onPostResultListener listener = new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                hideWaiting();
                showToast("找回密码申请已受理！");
                finishAsync();
            }

            @Override
            public void onFailed() {
                hideWaiting();
                showToast(task.getMessage());
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }

    /**
     * Uses doSomethingDelayShort, so finish() runs after the base class's short delay rather than
     * at once.
     */
    @Override
    protected void finishAsync() {
        Runnable finsih = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        doSomethingDelayShort(finsih);
    }

}
