/*
 * Shows the signed-in user's avatar, nickname, email and phone from UserManager's current user,
 * and routes taps to the editing screens, an avatar picker and logout. Nickname, email and phone
 * edits are started for a result, and any result whose request code is neither the camera nor the
 * gallery one simply re-reads the current user into the views. A new avatar comes from the camera
 * or gallery and is uploaded with UploadFileTask. The returned URL is saved through
 * AccountUpdateInfoTask, whose returned User replaces the current user before the views are
 * refreshed. Whether email or phone can be edited depends on how the account was registered.
 */
package rmkj.app.dailyshanxi.right.usercenter;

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
import rmkj.app.dailyshanxi.test.TestMainActivity;
import rmkj.app.dailyshanxi.util.CUtils;

/**
 * 用户中心
 * 
 */
public class UserActivity extends TitleAppActivity
{
    /**
     * RESULTCODE_FAILURE has the value 0, the same as Android's RESULT_CANCELED, which the photo
     * cases in onActivityResult treat as no result.
     */
    public static final int RESULTCODE_SUCCESS = 1;

    public static final int RESULTCODE_FAILURE = 0;

    /**
     * Request codes must stay distinct: onActivityResult treats 4 and 5 as photo results and
     * everything else, including 1, 2 and 6, as a cue to refresh the profile.
     */
    public static final int REQUESTCODE_CHANGE_NICKNAME = 1;

    public static final int REQUESTCODE_CHANGE_EMAIL = 2;

    public static final int REQUESTCODE_CHANGE_PSW = 3;

    public static final int REQUESTCODE_CHANGE_PHONENUMBER = 6;

    public static final int REQUESTCODE_CAMERA = 4;

    public static final int REQUESTCODE_GALLERY = 5;

    /**
     * MIME filter for the gallery picker, accepting any image subtype.
     */
    public static final String IMAGE_TYPE = "image/*";

    private TextView mTvNickname, mTvEmail, mTvPhone;

    private View mViewChangeNickname, mViewEmail, mViewChangePsw, mViewPhone;

    private ImageView mIvAvatar;

    /**
     * Avatar display settings: the default avatar shows while loading and when the head image URL
     * is empty, and loaded images are cached in memory and on disk with EXIF orientation applied.
     */
    private DisplayImageOptions iconOptions;

    @Override
    protected void onClickRightButton()
    {
        Intent intent = new Intent(this, TestMainActivity.class);
        startActivity(intent);
    }

    @Override
    protected View getBottomView()
    {
        return null;
    }

    @Override
    protected View getCenterView()
    {
        View view = this.inflater.inflate(R.layout.activity_user_center, null);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        hideRightBtn();

        // Built before setupUI because updateUserInfo, called from there, passes these options to
        // the image loader.
        iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sliding_account_avatar)
                .showImageForEmptyUri(R.drawable.sliding_account_avatar).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();

        UserManager.sharedInstance().getCurrentUser();

        setTitle(R.string.usercenter);

        setupUI();
        
        updateUserInfo();
    }

    private void setupUI()
    {
        mIvAvatar = (ImageView) mCenterView.findViewById(R.id.iv_head);
        mTvNickname = (TextView) mCenterView.findViewById(R.id.tvNickname);
        mTvPhone = (TextView) mCenterView.findViewById(R.id.tvPhone);
        mTvEmail = (TextView) mCenterView.findViewById(R.id.tvEmail);
        mViewChangeNickname = mCenterView.findViewById(R.id.tvChangeNickname);
        mViewChangePsw = mCenterView.findViewById(R.id.rlChangePsw);
        mViewEmail = mCenterView.findViewById(R.id.rlEmail);
        mViewPhone = mCenterView.findViewById(R.id.rlPhone);

        // Tapping the avatar opens the camera-or-gallery chooser built in addPhoto.
        mIvAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                addPhoto();
            }
        });

        updateUserInfo();
       
        mViewChangeNickname.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                goChangeNickName();
            }
        });

        mViewEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An account not registered by phone is treated as email-bound and only gets a
                // toast; a phone-registered account opens the email screen when canModifyEmail is
                // true, and otherwise the tap does nothing.
                if(!UserManager.sharedInstance().getCurrentUser().isRegisterFromPhone())
                {
                    showToast("邮箱已绑定,无法修改");
                }else{
                    if (UserManager.sharedInstance().getCurrentUser().canModifyEmail())
                    {
                        goChangeEmail();
                    }
                }
            }
        });

 

        mViewChangePsw.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                goChangePwd();
            }
        });

        mViewPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mirror of the email rule: a phone-registered account cannot change its number,
                // and any other account opens the phone screen only when canModifyPhone is true.
                if(UserManager.sharedInstance().getCurrentUser().isRegisterFromPhone()){
                    showToast("手机号已绑定,无法修改");
                }else{
                    if (UserManager.sharedInstance().getCurrentUser().canModifyPhone())
                    {
                        goChangePhoneNumber();
                    }
                }
            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // Logs out through UserManager and then closes this screen.
                UserManager.sharedInstance().logOut();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            case REQUESTCODE_CAMERA:
                // Any result other than 0 counts as a taken photo; with no output Uri in the
                // request, the camera returns only a small Bitmap in the "data" extra.
                if (resultCode != 0)
                {
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                    FileOutputStream fos = null;
                    // The photo is written as a full-quality JPEG to FileSystem's upload path, the
                    // stream is flushed and closed in finally, and the Bitmap is recycled before
                    // that file is uploaded.
                    String path = FileSystem.getInstance().currentUploadFilePath();
                    File file = new File(path);
                    try
                    {
                        fos = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    catch (FileNotFoundException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally
                    {
                        if (fos != null)
                        {
                            try
                            {
                                fos.flush();
                                fos.close();
                            }
                            catch (IOException e1)
                            {
                                e1.printStackTrace();
                            }
                        }
                    }

                    bitmap.recycle();

                    uploadFile(file);
                }
                break;
            case REQUESTCODE_GALLERY:
                if (resultCode != 0)
                {
                    Uri uri = intent.getData();
                    String[] proj =
                    { MediaStore.Images.Media.DATA };
                    // Queries the provider for the DATA column, the image's file path;
                    // CUtils.imagePath turns the cursor into that path, and a null path ends the
                    // case with nothing uploaded.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    String path = CUtils.imagePath(cursor);
                    if (path == null)
                    {
                        break;
                    }
                    File file = new File(path);
                    uploadFile(file);
                }
                break;
            default:
            {
                // Returns from the nickname, email and phone screens land here and refresh the
                // profile whatever their result code.
                updateUserInfo();
            }
                break;
        }
    }

    /**
     * Started without a request code, so coming back from the password screen does not call
     * onActivityResult or refresh the views.
     */
    protected void goChangePwd()
    {
        Intent intent = new Intent(this, ChangePwdActivity.class);
        startActivity(intent);
    }

    protected void goChangeEmail()
    {
        Intent intent = new Intent(this, ChangeEmailActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHANGE_EMAIL);

    }

    protected void goChangeNickName()
    {
        Intent intent = new Intent(this, ChangeNicknameActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHANGE_NICKNAME);
    }

    protected void goChangePhoneNumber()
    {
        Intent intent = new Intent(this, ChangePhoneNumerActivity.class);
        startActivityForResult(intent, REQUESTCODE_CHANGE_PHONENUMBER);
    }

    /**
     * Does nothing while UserManager has no current user, so the views keep their layout defaults;
     * otherwise the avatar loads asynchronously through imageLoader with iconOptions.
     */
    protected void updateUserInfo()
    {
        if (UserManager.sharedInstance().getCurrentUser() != null)
        {
            imageLoader.displayImage(UserManager.sharedInstance().getCurrentUser().getHeadImg(), mIvAvatar,
                    iconOptions);
            mTvEmail.setText(UserManager.sharedInstance().getCurrentUser().getEmail());
            mTvNickname.setText(UserManager.sharedInstance().getCurrentUser().getNickname());
            mTvPhone.setText(UserManager.sharedInstance().getCurrentUser().getPhoneNumber());
          
        }
    }

    /**
     * Builds a chooser dialog from alert_add_photo_layout; each option starts its picker and then
     * dismisses the dialog, and tapping outside also closes it.
     */
    public void addPhoto()
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = this.inflater.inflate(R.layout.alert_add_photo_layout, null);
        TextView tvCamera = (TextView) view.findViewById(R.id.btn_camera);
        TextView tvGallery = (TextView) view.findViewById(R.id.btn_gallery);
        tvCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                choosePhotoFromCamera();
                dialog.dismiss();
            }
        });
        tvGallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                choosePhotoFromGallery();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.onWindowAttributesChanged(layoutParams);
        layoutParams.x = 0;
        layoutParams.y = 0;
        // The layout is set on the window only after show(), because AlertDialog installs its own
        // content when first shown and would otherwise replace this view.
        dialog.show();
        dialog.getWindow().setContentView(view);
    }

    protected void choosePhotoFromCamera()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }

    protected void choosePhotoFromGallery()
    {
        // ACTION_GET_CONTENT with the image type lets the user pick from any app offering images;
        // the Uri arrives in onActivityResult under REQUESTCODE_GALLERY.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent, REQUESTCODE_GALLERY);
    }

    /**
     * First half of the avatar change: the waiting indicator shown here is not hidden on success,
     * because updateHead shows it again and its own listener hides it; on failure it is hidden
     * here, and the task's message is shown.
     */
    protected void uploadFile(File file)
    {
        showWaiting();

        final UploadFileTask task = new UploadFileTask();
        task.setUploadFile(file);
        Task.onPostResultListener listener = new Task.onPostResultListener()
        {
            @Override
            public void onSuccess()
            {
                // getUploadResult is read only in onSuccess, where the upload has produced a URL.
                String headUrl = task.getUploadResult().getUrl();

                LogUtils.logi("UserActivity", "头像上传完成! url=" + headUrl);

                updateHead(headUrl);
            }

            @Override
            public void onFailed()
            {
                hideWaiting();
                showToast("文件上传失败:" + task.getMessage());
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }

    /**
     * Decodes the file straight into the avatar view as a local preview; it touches neither the
     * server nor the stored user.
     */
    protected void showUploadFile(File file)
    {
        try
        {
            FileInputStream fis = new FileInputStream(file);
            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), fis);
            mIvAvatar.setImageDrawable(bmpDraw);
            System.gc();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Second half of the avatar change: sends the current account and password with the new head
     * image URL. On success, the User returned by the task replaces UserManager's current user, so
     * updateUserInfo then shows the new avatar from that URL.
     */
    protected void updateHead(String newHeadUrl)
    {
        showWaiting();

        final AccountUpdateInfoTask task = new AccountUpdateInfoTask();
        task.setAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
        task.setPassword(UserManager.sharedInstance().getCurrentUser().getPassword());
        task.setHeadImg(newHeadUrl);
        Task.onPostResultListener listener = new Task.onPostResultListener()
        {
            @Override
            public void onSuccess()
            {
                hideWaiting();

                // 保存用户信息
                UserManager.sharedInstance().modifyCurrentUser((User) task.getResult());

                // The task's message is shown on both success and failure.
                showToast(task.getMessage());

                updateUserInfo();
            }

            @Override
            public void onFailed()
            {
                hideWaiting();
                showToast(task.getMessage());
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }
}
