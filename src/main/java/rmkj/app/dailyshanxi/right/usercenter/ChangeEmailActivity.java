/*
 * Lets the signed-in user submit a new email address. onCreate builds the base screen and then
 * runs setupUI, which binds the input and commit button. A tap on commit runs doUpdatePhoneNumber.
 * It rejects empty input and otherwise sends an AccountUpdateInfoTask authenticated with the
 * stored account and password. On success the returned User is merged into UserManager's current
 * user and the screen closes through finishAsync. On failure the task's message is toasted and the
 * screen stays open for another try.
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
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.task.AccountUpdateInfoTask;

/**
 * 修改电邮地址界面
 */
public class ChangeEmailActivity extends TitleAppActivity {

    private EditText etContent;
    private Button btnCommit;

    @Override
    protected void onClickRightButton() {

    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_change_email, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
    }

    /**
     * Runs only after super.onCreate, so the view lookups below happen once the base class has set
     * up the screen.
     */
    protected void setupUI() {
        hideRightBtn();
        setTitle(R.string.setting_change_email);

        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpdatePhoneNumber();
            }
        });
    }

    /**
     * Sets only the new email on the task. Any non-empty text is sent as typed, because only
     * emptiness is checked, not the address format.
     */
    protected void doUpdatePhoneNumber() {
        String contentString = etContent.getText().toString();
        if (contentString == null || StringUtils.isEmpty(contentString)) {
            showToast("邮箱地址不能为空");
            return;
        }
        showWaiting();
        final AccountUpdateInfoTask task = new AccountUpdateInfoTask();
        task.setAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
        task.setPassword(UserManager.sharedInstance().getCurrentUser().getPassword());
        task.setNewEmail(contentString);

        // The anonymous listener can read task because it is final. The listener is registered
        // before execute is called.
        Task.onPostResultListener listener = new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                hideWaiting();
                UserManager.sharedInstance().modifyCurrentUser((User) task.getResult());
                showToast(task.getMessage());
                // This class does not override finishAsync, so the base class decides how and when
                // the screen closes.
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
}
