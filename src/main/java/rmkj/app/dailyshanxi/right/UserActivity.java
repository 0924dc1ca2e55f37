/*
 * Shows the user center: the current user's avatar, nickname, phone and email, with entries that
 * open screens to change them. onCreate builds the avatar image options, then setupUI finds the
 * views and wires the clicks, then updateUserInfo fills the views from UserManager's current user.
 * The avatar is changed in a chain of steps. addPhoto offers camera or gallery, and
 * onActivityResult turns the result into a local file. uploadFile sends that file with
 * UploadFileTask, and updateHead saves the returned URL with AccountUpdateInfoTask. The returned
 * User is then stored and the views are refreshed. Results for any other request code only refresh
 * the views.
 */
package rmkj.app.dailyshanxi.right;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;
import com.alderel.task.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.app.dailyshanxi.protocols.task.AccountUpdateInfoTask;
import rmkj.app.dailyshanxi.protocols.task.UploadFileTask;
import rmkj.app.dailyshanxi.right.usercenter.ChangeEmailActivity;
import rmkj.app.dailyshanxi.right.usercenter.ChangeNicknameActivity;
import rmkj.app.dailyshanxi.right.usercenter.ChangePhoneNumerActivity;
import rmkj.app.dailyshanxi.right.usercenter.ChangePwdActivity;
import rmkj.app.dailyshanxi.test.TestMainActivity;
import rmkj.app.dailyshanxi.util.CUtils;

public class UserActivity extends TitleAppActivity {
    /**
     * 请求修改昵称码
     */
    public static final int REQUESTCODE_CHANGE_NICKNAME = 1;
    /**
     * 请求修改邮箱码
     */
    public static final int REQUESTCODE_CHANGE_EMAIL = 2;
    /**
     * 请求修改密码码
     */
    public static final int REQUESTCODE_CHANGE_PSW = 3;
    /**
     * 请求修改手机号吗
     */
    public static final int REQUESTCODE_CHANGE_PHONENUMBER = 6;
    /**
     * 操作成功
     */
    public static final int RESULTCODE_SUCCESS = 1;
    /**
     * 操作失败
     */
    public static final int RESULTCODE_FAILURE = 0;
    /**
     * 请求拍照码
     */
    public static final int REQUESTCODE_CAMERA = 4;
    /**
     * 请求图库码
     */
    public static final int REQUESTCODE_GALLERY = 5;

    /**
     * This MIME wildcard lets the gallery picker offer any image type.
     */
    public static final String IMAGE_TYPE = "image/*";
    private ImageView mIvAvatar;
    private TextView mTvNickname;
    private TextView mTvPhone;
    private TextView mTvEmail;


    private View mViewChangePsw;
    private View mViewEmail;
    private View mViewPhone;
    private View mViewChangeNickname;

    /**
     * This opens the test screen, but it is reachable only if the right button is shown; onCreate
     * hides it.
     */
    @Override
    protected void onClickRightButton() {
        Intent intent = new Intent(this, TestMainActivity.class);
        startActivity(intent);

    }

    @Override
    protected View getBottomView() {

        return null;
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_user_center, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideRightBtn();
        // The default avatar is shown while loading and when the head URL is empty. The image is
        // cached in memory and on disk, and EXIF data is read so that photo orientation is
        // respected.
        iconOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.sliding_account_avatar)
                .showImageForEmptyUri(R.drawable.sliding_account_avatar)

            .cacheInMemory(true)
            .cacheOnDisk(true)
                .considerExifParams(true)

            .build();

        UserManager.sharedInstance().getCurrentUser();
        setTitle(R.string.usercenter);
        // setupUI must run before updateUserInfo, because updateUserInfo writes into the views
        // that setupUI looks up. setupUI also calls updateUserInfo itself, so the views are filled
        // twice during creation.
        setupUI();
        updateUserInfo();

    }


    /**
     * This is assigned in onCreate before updateUserInfo first reads it. Its position below
     * onCreate has no effect on that order.
     */
    private DisplayImageOptions iconOptions;

    private void setupUI() {

        // All profile views are looked up under mCenterView, the view returned by getCenterView,
        // not under the activity root.
        mIvAvatar = (ImageView) mCenterView.findViewById(R.id.iv_head);
        mTvNickname = (TextView) mCenterView.findViewById(R.id.tvNickname);
        mTvPhone = (TextView) mCenterView.findViewById(R.id.tvPhone);
        mTvEmail = (TextView) mCenterView.findViewById(R.id.tvEmail);


		/*
         * 修改按钮
		 */
        mViewChangeNickname = mCenterView.findViewById(R.id.tvChangeNickname);
        mViewChangePsw = mCenterView.findViewById(R.id.rlChangePsw);
        mViewEmail = mCenterView.findViewById(R.id.rlEmail);
        mViewPhone = mCenterView.findViewById(R.id.rlPhone);

		/*
         * 点击头像,添加图片
		 */
        mIvAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });


        updateUserInfo();
        mViewChangeNickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goChangeNickName();
            }
        });
        mViewEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Email can be edited only by a user who registered by phone and whose
                // canModifyEmail() is true. A user who registered by email gets a toast, and one
                // who fails canModifyEmail() gets no feedback at all.
                if (!UserManager.sharedInstance().getCurrentUser().isRegisterFromPhone()) {
                    //注册方式为邮箱,不允许修改
                    showToast("邮箱已绑定,无法修改");
                } else {
                    if (!UserManager.sharedInstance().getCurrentUser().canModifyEmail()) {
                        return;
                    } else {
                        goChangeEmail();
                    }
                }
            }
        });
        mViewChangePsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goChangePwd();
            }
        });
        mViewPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This mirrors the email rule. A user who registered by phone cannot change the
                // phone number, and a user who fails canModifyPhone() gets no feedback.
                if (UserManager.sharedInstance().getCurrentUser().isRegisterFromPhone()) {
                    //注册方式为手机,不允许修改
                    showToast("手机号已绑定,无法修改");
                } else {
                    if (!UserManager.sharedInstance().getCurrentUser().canModifyPhone()) {
                        return;
                    } else {
                        goChangePhoneNumber();
                    }
                }
            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //logout
                UserManager.sharedInstance().logOut();
                // The screen closes right after UserManager logs out, so no view here shows a
                // logged-out user.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {

            case UserActivity.REQUESTCODE_CAMERA: {
                // RESULTCODE_FAILURE is 0, the same value as Activity.RESULT_CANCELED. RESULT_OK
                // is -1, so any result other than a cancel goes on.
                if (RESULTCODE_FAILURE != resultCode) {
                    // The capture intent sets no output file, so the camera app returns its
                    // thumbnail Bitmap in the "data" extra.
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                    FileOutputStream fos = null;
                    String uploadLocalFile = FileSystem.getInstance().currentUploadFilePath();
                    final File bmpFile = new File(uploadLocalFile);

                    try {
                        fos = new FileOutputStream(uploadLocalFile);
                        // The thumbnail is written as a JPEG at quality 100 to the upload path
                        // from FileSystem.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // Flushing and closing in finally makes sure the JPEG bytes are on disk
                        // before the upload reads the file.
                        if (fos != null) {
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Recycling frees the bitmap's pixels once they are written; the bitmap must
                    // not be used after this point.
                    bitmap.recycle();

                    //开始上传文件
                    uploadFile(bmpFile);
                }
            }
            break;

            case UserActivity.REQUESTCODE_GALLERY: {
                if (RESULTCODE_FAILURE != resultCode) {
                    // The picker returns a content URI in the intent data. Its DATA column is
                    // queried to get a file path.
                    Uri originalUri = intent.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    // 最后根据索引值获取图片路径
                    String path = CUtils.imagePath(cursor);
                    // When the URI yields no readable path, break leaves the switch and nothing is
                    // uploaded.
                    if (path == null) {
                        showToast("无法读取所选图片");
                        break;
                    }


                    final File bmFile = new File(path);

                    //开始上传文件
                    uploadFile(bmFile);
                }
            }
            break;
            // Any other request code refreshes the views, whatever resultCode says. This covers
            // returns from the nickname, email and phone screens.
            default: {
                updateUserInfo();
            }
        }
    }

    /**
     * 调整修改密码
     */
    protected void goChangePwd() {
        // The password screen is started without a request code, so returning from it triggers no
        // refresh.
        Intent intent = new Intent(UserActivity.this, ChangePwdActivity.class);
        startActivity(intent);

    }

    /**
     * 调整修改邮箱
     */
    protected void goChangeEmail() {
        final Intent intent = new Intent(this, ChangeEmailActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHANGE_EMAIL);

    }

    /**
     * 调整修改昵称
     */
    protected void goChangeNickName() {
        final Intent intent = new Intent(this,
                ChangeNicknameActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHANGE_NICKNAME);

    }

    /**
     * 调整修改手机号
     */
    protected void goChangePhoneNumber() {
        final Intent intent = new Intent(this,
                ChangePhoneNumerActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHANGE_PHONENUMBER);

    }

    /**
     * 启动时确认用户是否登录,并同步用户信息到相应控件
     */
    protected void updateUserInfo() {
        // With no current user, the views keep their layout defaults.
        if (UserManager.sharedInstance().getCurrentUser() != null) {
            imageLoader.displayImage(UserManager.sharedInstance().getCurrentUser().getHeadImg(), mIvAvatar, iconOptions);

            mTvEmail.setText(UserManager.sharedInstance().getCurrentUser().getEmail());
            mTvNickname.setText(UserManager.sharedInstance().getCurrentUser().getNickname());
            mTvPhone.setText(UserManager.sharedInstance().getCurrentUser().getPhoneNumber());

        }

    }

    /**
     * 添加图片
     */
    public void addPhoto() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View alertView = inflater.inflate(R.layout.alert_add_photo_layout, null);

        TextView tv_camera = (TextView) alertView
                .findViewById(R.id.btn_camera);
        TextView tv_gallery = (TextView) alertView
                .findViewById(R.id.btn_gallery);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromCamera();
                // The dialog is dismissed after the picker activity has been requested.
                dialog.dismiss();
            }
        });
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromGallery();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams localLayoutParams = dialog.getWindow()
                .getAttributes();
        dialog.onWindowAttributesChanged(localLayoutParams);
        // x and y are offsets from the window's gravity position, so 0 and 0 leave it at that
        // position.
        localLayoutParams.x = 0;// 设置x坐标
        localLayoutParams.y = 0;// 设置y坐标

        dialog.show();
        // The custom layout is set after show(), once the dialog window exists. Setting it earlier
        // would be overwritten by the AlertDialog's own content.
        dialog.getWindow().setContentView(alertView);// 设置布局
    }

    protected void choosePhotoFromCamera() {
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    protected void choosePhotoFromGallery() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent, REQUESTCODE_GALLERY);
    }

    /**
     * 上传文件
     *
     * @param file 待上传文件
     */
    protected void uploadFile(File file) {
        // On success the waiting indicator stays up, and updateHead shows and later hides it. Only
        // a failure hides it here.
        showWaiting();
        final UploadFileTask task = new UploadFileTask();
        task.setUploadFile(file);
        Task.onPostResultListener listener = new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                    // The server URL of the uploaded file is passed on, so the profile stores a
                    // remote address, not the local path.
                    final String url = task.getUploadResult().getUrl();
                LogUtils.logi("UserActivity", "头像上传完成! url=" + url);
                    //上传文件成功,开始更新用户头像
                    updateHead(url);

            }

            @Override
            public void onFailed() {
                hideWaiting();
                showToast("文件上传失败:" + task.getMessage());
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }

    protected void showUploadFile(File file) {
        try {
            BitmapDrawable bd = new BitmapDrawable(getResources(), new FileInputStream(file));
            mIvAvatar.setImageDrawable(bd);
            System.gc();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void updateHead(String newHeadUrl) {
        // This call runs on its own as well as at the end of an upload.
        showWaiting();
        final AccountUpdateInfoTask task = new AccountUpdateInfoTask();
        // The current user's account and password are sent along with the new head URL.
        task.setAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
        task.setPassword(UserManager.sharedInstance().getCurrentUser().getPassword());
        task.setHeadImg(newHeadUrl);
        Task.onPostResultListener listener = new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                hideWaiting();
                User user = (User) task.getResult();
                // The User returned by the server replaces the current user. updateUserInfo then
                // reloads the avatar from that user's head URL.
                UserManager.sharedInstance().modifyCurrentUser(user);

                showToast(task.getMessage());
                updateUserInfo();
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
