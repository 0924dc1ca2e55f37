/*
 * Lets the signed-in user change their password. The save button checks the three fields in a
 * fixed order: the current password, then the new one, then its confirmation. The first failed
 * check shows an error and stops. The current password is compared locally against the password
 * stored on UserManager's current user, before any request is made. When all checks pass,
 * doUpdatePassword sends an AccountUpdateInfoTask. A success stores the returned User with the new
 * password set into it, then closes the screen after a short delay. Errors appear in tvWarning,
 * which hides itself after a longer delay.
 */
package rmkj.app.dailyshanxi.right.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.task.Task;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.task.AccountUpdateInfoTask;

/**
 * 修改密码界面
 */
public class ChangePwdActivity extends TitleAppActivity {

    public static final String TAG = "ChangePwdActivity";
    /**
     * Looked up in setupUI. showError and hideError test it for null and fall back to a toast
     * alone when the layout has no such view.
     */
    private TextView tvWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
    }

    @Override
    protected void onClickRightButton() {

    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        View centerView = LayoutInflater.from(this).inflate(R.layout.activity_change_psw, null);
        return centerView;
    }

    protected void setupUI() {
        hideRightBtn();

        final EditText et0 = (EditText) findViewById(R.id.et0);
        final EditText et1 = (EditText) findViewById(R.id.et1);
        final EditText et2 = (EditText) findViewById(R.id.et2);
        Button saveButton = (Button) findViewById(R.id.btnSave);

        tvWarning = (TextView) findViewById(R.id.tv_warning);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order of checks decides which message wins. If the current password is empty
                // and the new fields differ, only the empty-field error is shown.
                String pswCurr = et0.getText().toString();
                if (TextUtils.isEmpty(pswCurr)) {
                    // An empty field's error text is that field's own hint, so the message shown
                    // follows the layout's wording.
                    ChangePwdActivity.this.showError(et0.getHint().toString());
                    return;
                } else if (!pswCurr.equals(UserManager.sharedInstance().getCurrentUser().getPassword())) {
                    ChangePwdActivity.this.showError("当前密码错误");
                    return;
                }

                String psw = et1.getText().toString();
                if (TextUtils.isEmpty(psw)) {
                    ChangePwdActivity.this.showError(et1.getHint().toString());
                    return;
                }

                String pswConfirm = et2.getText().toString();
                if (TextUtils.isEmpty(pswConfirm)) {
                    ChangePwdActivity.this.showError(et2.getHint().toString());
                    return;
                }

                // The mismatch check runs only after both new fields are known to be non-empty.
                // For example, "abc" against "abd" shows confirm_new_psw_failed.
                if (!psw.equals(pswConfirm)) {
                    ChangePwdActivity.this.showError(ChangePwdActivity.this.getString(R.string.confirm_new_psw_failed));
                    return;
                }

                // Clears any earlier warning before the request starts, so a stale error is not
                // shown while waiting.
                ChangePwdActivity.this.hideError();
                ChangePwdActivity.this.doUpdatePassword(psw);
            }
        });
    }

    /**
     * 修改密码
     */
    protected void doUpdatePassword(final String newpwd) {
        showWaiting();
        final AccountUpdateInfoTask task = new AccountUpdateInfoTask();
        task.setAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
        // Authenticates with the password stored before the change. The new one goes only into
        // setNewPwd.
        task.setPassword(UserManager.sharedInstance().getCurrentUser().getPassword());

        task.setNewPwd(newpwd);
        Task.onPostResultListener listener = new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                hideWaiting();
                User newUser = (User) task.getResult();
                // Writes the new password into the returned User before storing it. Both the local
                // current-password check above and the other update screens read getPassword()
                // from the current user to authenticate.
                newUser.setPassword(newpwd);
                UserManager.sharedInstance().setCurrentUser(newUser);
                showToast(task.getMessage());
                finishAsync();
            }

            @Override
            public void onFailed() {
                hideWaiting();
                // Failures here go through showError, so they appear in tvWarning as well as a
                // toast. The other screens only toast.
                showError(task.getMessage());
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }

    private void showError(String text) {
        if (tvWarning != null) {
            tvWarning.setText(text);
            tvWarning.setVisibility(View.VISIBLE);
            // Each call schedules its own hide after the long delay, so an earlier timer can hide
            // a newer error before that error's own time is up.
            hideErrorAsync();
            showToast(text);
        } else {
            showToast(text);
        }
    }

    private void hideError() {
        if (tvWarning != null) {
            // INVISIBLE rather than GONE keeps the warning's space in the layout, so the fields do
            // not shift when it toggles.
            tvWarning.setVisibility(View.INVISIBLE);
        }
    }

    private void hideErrorAsync() {
        Runnable finsih = new Runnable() {
            @Override
            public void run() {
                hideError();
            }
        };
        doSomethingDelayLong(finsih);
    }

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
