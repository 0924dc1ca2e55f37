/*
 * Runs a screen where a logged-in user writes a question and sends it to a chosen department. The
 * title, content, name and phone come from text fields. Domain, category and department come from
 * separate chooser screens started with startActivityForResult; onActivityResult reads each answer
 * back and stores it through a setter. An optional picture, from the camera or the gallery, is
 * uploaded as soon as it is picked, and the returned URL is kept in attachmentUrl. doAsk validates
 * everything and then sends one AccountAskQuestionTask, so the picture is only attached if its
 * upload finished before the question is submitted.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alderel.task.Task;
import com.alderel.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.QuestionDepartmentProvider;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.AccountAskQuestion;
import rmkj.app.dailyshanxi.data.model.QuestionCategory;
import rmkj.app.dailyshanxi.data.model.QuestionDepartment;
import rmkj.app.dailyshanxi.data.model.QuestionDomain;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.app.dailyshanxi.left.gov.model.AskDepartment;
import rmkj.app.dailyshanxi.protocols.task.AccountAskQuestionTask;
import rmkj.app.dailyshanxi.protocols.task.UploadFileTask;
import rmkj.app.dailyshanxi.util.CUtils;
import rmkj.lib.view.listener.ClickDelayer;

public class AskQuestionActivity extends TitleAppActivity {

    /**
     * Request codes and result codes live in separate spaces. REQUESTCODE_PICK_TYPE and
     * RESULTCODE_PICK_TYPE_SUCCESS are both 1 without clashing. The chooser screens must return
     * exactly these SUCCESS values, or onActivityResult treats the pick as not made.
     */
    public static final int REQUESTCODE_PICK_TYPE = 1;
    public static final int RESULTCODE_PICK_TYPE_FAILURE = 0;
    public static final int RESULTCODE_PICK_TYPE_SUCCESS = 1;
    public static final int REQUESTCODE_PICK_DOMAIN = 2;
    public static final int RESULTCODE_PICK_DOMAIN_SUCCESS = 2;
    public static final int REQUESTCODE_PICK_DEPARTMENT = 3;
    public static final int RESULTCODE_PICK_DEPARTMENT_SUCCESS = 3;
    public static final int REQUESTCODE_CAMERA = 4;
    public static final int REQUESTCODE_GALLERY = 5;

    /**
     * Tappable rows that open the three choosers. Each has a matching TextView label below.
     */
    private LinearLayout domain_layout;
    private LinearLayout types_layout;
    private LinearLayout to_layout;

    private TextView domain_tv;
    private TextView types_tv;
    private TextView to_tv;

    private EditText title_et;
    private EditText content_et;
    private EditText name_et;
    private EditText phone_et;

    private Button btnCommit;
    private ImageView upload_img;

    /**
     * Chosen values stay null until a chooser returns success. doAsk refuses to submit while any
     * of the three is null.
     */
    private QuestionDomain mAskDomain;
    private QuestionCategory mAskCategory;
    private QuestionDepartment mAskDepartment;

    private AskDepartment mDepartment;

    /**
     * Every click on this screen is routed through this one listener, which is built with a 2000
     * delay value.
     */
    private ClickDelayer clickListener = new ClickDelayer(2000) {

        @Override
        public void onClickDelay(View v) {
            // The three rows and the picture are matched against the ids of their own field views.
            // The policy link and the commit button are matched against their resource ids.
            int id = v.getId();
            if (id == domain_layout.getId()) {
                Intent intent = new Intent(AskQuestionActivity.this, QuestionDomainChooseActivity.class);
                AskQuestionActivity.this.startActivityForResult(intent, REQUESTCODE_PICK_DOMAIN);
            } else if (id == types_layout.getId()) {
                Intent intent = new Intent(AskQuestionActivity.this, QuestionCategoryChooseActivity.class);
                // The chosen category comes back under the extra key "QuestionCategory".
                intent.putExtra("isPickMode", true);
                AskQuestionActivity.this.startActivityForResult(intent, REQUESTCODE_PICK_TYPE);
            } else if (id == upload_img.getId()) {
                //在这里调用添加图片方法
                addPhoto();
            } else if (id == to_layout.getId()) {
                Intent intent = new Intent(AskQuestionActivity.this, QuestionDepartmentChooseActivity.class);
                // The chooser starts from the provider's root department. The same
                // "department_key" extra carries the chosen department back in onActivityResult.
                intent.putExtra("department_key", QuestionDepartmentProvider.sharedInstance().getRoot());
                AskQuestionActivity.this.startActivityForResult(intent, REQUESTCODE_PICK_DEPARTMENT);
            } else if (id == R.id.tv_policy) {
                goPolicy();
            } else if (id == R.id.btn_commit_question) {
                doAsk();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideRightBtn();
        domain_layout = (LinearLayout) findViewById(R.id.layout_domain);
        types_layout = (LinearLayout) findViewById(R.id.layout_types);
        to_layout = (LinearLayout) findViewById(R.id.layout_to);

        domain_tv = (TextView) findViewById(R.id.tv_domain);
        types_tv = (TextView) findViewById(R.id.tv_types);
        to_tv = (TextView) findViewById(R.id.tv_to);

        title_et = (EditText) findViewById(R.id.et_title);
        content_et = (EditText) findViewById(R.id.et_content);
        name_et = (EditText) findViewById(R.id.et_asker);
        phone_et = (EditText) findViewById(R.id.et_asker_phone);
        upload_img = (ImageView) findViewById(R.id.iv_upload);

        // Together with the 20-character minimum checked in doAsk, accepted content is between 20
        // and 1000 characters long.
        InputFilter[] titleFilters = {new InputFilter.LengthFilter(22)};//设置标题最大长度是22
        title_et.setFilters(titleFilters);

        InputFilter[] contentFilters = {new InputFilter.LengthFilter(1000)};//最大字符上限是1000
        content_et.setFilters(contentFilters);

        domain_layout.setOnClickListener(clickListener);
        types_layout.setOnClickListener(clickListener);
        to_layout.setOnClickListener(clickListener);
        upload_img.setOnClickListener(clickListener);

        btnCommit = (Button) findViewById(R.id.btn_commit_question);
        btnCommit.setOnClickListener(clickListener);
        findViewById(R.id.tv_policy).setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every request code shares this switch, so a new chooser needs its own request code here
        // and in the constants above.
        switch (requestCode) {
            case REQUESTCODE_PICK_TYPE:
                if (RESULTCODE_PICK_TYPE_SUCCESS == resultCode) {
                    // The chooser must put a serializable QuestionCategory under this key whenever
                    // it returns the success code.
                    QuestionCategory category = (QuestionCategory) intent.getSerializableExtra("QuestionCategory");
                    setCategory(category);
                } else {
                    // Any other result code, including backing out of the chooser, only shows this
                    // toast and keeps the previous choice.
                    mToast.toastS("未选择问题分类");
                }
                break;
            case REQUESTCODE_PICK_DOMAIN:
                if (RESULTCODE_PICK_DOMAIN_SUCCESS == resultCode) {
                    QuestionDomain domain = (QuestionDomain) intent.getSerializableExtra("QuestionDomain");
                    setDomain(domain);
                } else {
                    mToast.toastS("未选择问题领域");
                }
                break;
            case REQUESTCODE_PICK_DEPARTMENT:
                if (RESULTCODE_PICK_DEPARTMENT_SUCCESS == resultCode) {
                    QuestionDepartment department = (QuestionDepartment) intent.getSerializableExtra("department_key");
                    setDepartment(department);
                } else {
                    mToast.toastS("未选择部门");
                }
                break;
            case REQUESTCODE_CAMERA:
                // Any result except 0 (RESULT_CANCELED) counts as a taken photo.
                if (resultCode != 0) {
                    // ACTION_IMAGE_CAPTURE without an output location returns only a small Bitmap
                    // in the "data" extra.
                    Bitmap photo = (Bitmap) intent.getExtras().get("data");
                    FileOutputStream b = null;
                    // The photo is written as a quality-100 JPEG to the path FileSystem supplies,
                    // so the upload always reads from a real file.
                    String uploadLocalFile = FileSystem.getInstance().currentUploadFilePath();
                    File bmpFile = new File(uploadLocalFile);
                    try {
                        b = new FileOutputStream(uploadLocalFile);
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (b != null) {
                            try {
                                b.flush();
                                b.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Recycled only after compress has finished writing, because the pixels are
                    // not needed after that.
                    photo.recycle();

                    uploadFile(bmpFile);
                }
                break;
            case REQUESTCODE_GALLERY:
                if (resultCode != 0) {
                    Uri uri = intent.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Asks the media store for the DATA column to turn the content Uri into a file
                    // path. If CUtils.imagePath gives null, no preview or upload happens.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    String path = CUtils.imagePath(cursor);
                    if (path != null) {
                        File bmFile = new File(path);
                        uploadFile(bmFile);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The field is always overwritten, even with null, but the label text changes only for a
     * non-null value.
     */
    public void setDomain(QuestionDomain domain) {
        this.mAskDomain = domain;
        if (mAskDomain != null) {
            domain_tv.setText(mAskDomain.getName());
        }
    }

    public void setCategory(QuestionCategory category) {
        this.mAskCategory = category;
        if (mAskCategory != null) {
            types_tv.setText(mAskCategory.getName());
        }
    }

    public void setDepartment(QuestionDepartment department) {
        this.mAskDepartment = department;
        if (mAskDepartment != null) {
            to_tv.setText(mAskDepartment.getName());
        }
    }

    /**
     * Builds a two-choice dialog. Each choice starts its picker first and then dismisses the
     * dialog.
     */
    public void addPhoto() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View alertView = inflater.inflate(R.layout.alert_add_photo_layout, null);
        TextView tvCamera = (TextView) alertView.findViewById(R.id.btn_camera);
        TextView tvGallery = (TextView) alertView.findViewById(R.id.btn_gallery);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromCamera();
                dialog.dismiss();
            }
        });

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromGallery();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);//设置点击外部dialog消失
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.onWindowAttributesChanged(params);
        params.x = 0;
        params.y = 0;
        // The custom view is set after show(), because an AlertDialog from create() installs its
        // own content when it is first shown, and that would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(alertView);
    }

    /**
     * MIME filter for the gallery picker, so ACTION_GET_CONTENT offers image sources of any image
     * format.
     */
    public static final String IMAGE_TYPE = "image/*";

    protected void choosePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    protected void choosePhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent, REQUESTCODE_GALLERY);
    }

    /**
     * Null until an upload succeeds. Each later successful upload replaces it. doAsk sends it only
     * when it is non-null.
     */
    private String attachmentUrl;

    /**
     * The preview is shown before the upload starts. The task runs asynchronously and reports back
     * through the listener.
     */
    protected void uploadFile(File file) {
        showUploadFile(file);
        final UploadFileTask task = new UploadFileTask();
        task.setUploadFile(file);
        Task.onPostResultListener listener = new Task.onPostResultListener() {

            @Override
            public void onSuccess() {
                showToast("文件上传成功");
                // The URL is stored only on success. A failed upload leaves any earlier URL in
                // place while the preview already shows the new picture.
                attachmentUrl = task.getUploadResult().getUrl();
            }

            @Override
            public void onFailed() {
                // The failure toast appends whatever message the task recorded.
                String message = task.getMessage();
                showToast("文件上传失败:" + message);
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }

    /**
     * Decodes the file straight from a stream into a drawable for the upload button's preview. A
     * missing file only prints the stack trace and keeps the old image.
     */
    protected void showUploadFile(File file) {
        try {
            BitmapDrawable bg = new BitmapDrawable(this.getResources(), new FileInputStream(file));
            upload_img.setImageDrawable(bg);

            // Hints the VM to collect the memory of the previous preview after the image is
            // replaced.
            System.gc();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the commit button first to block duplicate taps. Every rejecting branch turns it
     * back on, and so does each task outcome.
     */
    protected void doAsk() {
        btnCommit.setEnabled(false);
        // Checks run in this order: login, title, content, department, domain, category, content
        // length, phone. Only the first failing check is reported. For example, 15 characters of
        // content with everything chosen passes the first six checks and stops at the 20-character
        // rule.
        if (!UserManager.sharedInstance().isLogin()) {
            showToast(getResources().getString(R.string.toast_account_not_login));
            btnCommit.setEnabled(true);
        } else {
            String title = title_et.getText().toString();
            String content = content_et.getText().toString();
            String name = name_et.getText().toString();
            String phone = phone_et.getText().toString();

            if (StringUtils.isEmpty(title)) {
                showToast("请填写提问标题!");
                btnCommit.setEnabled(true);
            } else if (StringUtils.isEmpty(content)) {
                showToast("请填写提问内容!");
                btnCommit.setEnabled(true);
            } else if (mAskDepartment == null) {
                btnCommit.setEnabled(true);
                showToast("请选择部门!");
            } else if (mAskDomain == null) {
                btnCommit.setEnabled(true);
                showToast("请选择主题领域!");
            } else if (mAskCategory == null) {
                showToast("请选择主题类别!");
                btnCommit.setEnabled(true);
            } else if (content.length() < 20) {
                btnCommit.setEnabled(true);
                showToast("提问内容不得少于20字!");
            } else if (!StringUtils.isEmpty(phone) && !StringUtils.isMobileNO(phone)) {
                btnCommit.setEnabled(true);
                showToast("联系电话不是有效的手机号码");
            } else {
                // The progress indicator stays up until one of the listener callbacks hides it.
                showProgress("正在提交...");
                final AccountAskQuestionTask task = new AccountAskQuestionTask();
                AccountAskQuestion question = new AccountAskQuestion();
                // Category and domain are sent by id only. The department is sent by both its name
                // and its id.
                question.setQuestionAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
                question.setQuestionAccountName(name);
                question.setQuestionAccountNumber(phone);
                question.setQuestionCategory(mAskCategory.getId());
                question.setQuestionDomain(mAskDomain.getId());
                question.setQuestionContent(content);
                question.setQuestionTitle(title);
                question.setQuestionWhom(mAskDepartment.getName());
                question.setQuestionWhomId(mAskDepartment.getId());
                // A picture still uploading, or one that failed, means the question goes out
                // without a picture URL.
                if (attachmentUrl != null) {
                    question.setQuestionPicUrl(attachmentUrl);
                }
                task.setQuestion(question);
                Task.onPostResultListener listener = new Task.onPostResultListener() {
                    @Override
                    public void onSuccess() {
                        btnCommit.setEnabled(true);
                        // On success the server's message is shown and the screen closes through
                        // finishAsync.
                        showToast(task.getMessage());
                        finishAsync();
                        hideProgress();
                    }

                    @Override
                    public void onFailed() {
                        // On failure the screen stays open with its input kept, so the user can
                        // correct the input and tap commit again.
                        btnCommit.setEnabled(true);
                        showToast(task.getMessage());
                        hideProgress();
                    }

                };
                task.addOnPostResultListener(listener);
                task.execute();
            }
        }
    }


    /**
     * No bottom area is supplied to the TitleAppActivity layout.
     */
    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        // The inflated layout must contain every id that onCreate looks up, or the findViewById
        // casts there return null.
        return inflater.inflate(R.layout.fragment_ask_questions, null);
    }


    /**
     * Left empty because hideRightBtn in onCreate hides the right button.
     */
    @Override
    public void onClickRightButton() {
    }

    /**
     * Opens the policy screen on top of this one, so the question being written keeps its state.
     */
    private void goPolicy() {
        Intent intent = new Intent(this, QuestionPolicyAcitivity.class);
        startActivity(intent);
    }
}
