/*
 * Collects a news tip (content, name and phone typed into the form, an optional photo from the
 * camera or gallery, and a required agreement checkbox) and sends it to the server. Choosing a
 * photo previews it and uploads it at once through UploadFileTask, keeping the returned URL in
 * attachmentUrl, while bmpFile remembers the local file. On commit, after the login and field
 * checks, a kept photo is uploaded again and its URL is passed to submitBroke, which runs
 * SubmitDiscoveryTask. With no photo, submitBroke runs directly with a null URL. A lazily built
 * progress dialog covers the commit path, and a successful submit resets the form and switches the
 * home screen.
 */
package rmkj.app.dailyshanxi.left.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;
import com.alderel.task.Task.onPostResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.filesystem.FileSystem;
import rmkj.app.dailyshanxi.home.HomeActivity;
import rmkj.app.dailyshanxi.protocols.task.SubmitDiscoveryTask;
import rmkj.app.dailyshanxi.protocols.task.UploadFileTask;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;
import rmkj.app.dailyshanxi.util.CUtils;

public class DiscoveryFragment extends AppFragment implements OnClickListener{

	/**
	 * MIME filter for the gallery pick, so the chooser offers images of any format.
	 */
	public static final String IMAGE_TYPE="image/*";

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	public final static int REQUESTCODE_CAMERA = 4;

	public final static int REQUESTCODE_GALLERY = 5;

	private EditText mContentET,mPhoneET,mNameET;

	private ImageView uploadIV;
	

	/**
	 * Local photo that was taken or picked; when it is non-null, commit uploads it before
	 * submitting, and a successful submit clears it.
	 */
	File bmpFile;

	/**
	 * Created on first use by initProgressDialog and shared by the commit-path upload and the
	 * submit; the user cannot cancel it.
	 */
	ProgressDialog progressDialog;

	CheckBox checkBox;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The photo area, the commit button and the policy text all send their clicks to this
		// fragment's onClick, which tells them apart by view id.
		View v = inflater
				.inflate(R.layout.add_fragment_broke_news, container,false);
		mContentET = (EditText) v.findViewById(R.id.et_content);
		mPhoneET=(EditText) v.findViewById(R.id.et_asker_phone);
		mNameET=(EditText) v.findViewById(R.id.et_username);
		uploadIV=(ImageView) v.findViewById(R.id.iv_upload);
		uploadIV.setOnClickListener(this);
		v.findViewById(R.id.btn_commit).setOnClickListener(this);
		checkBox=(CheckBox) v.findViewById(R.id.checkBox);
		v.findViewById(R.id.tv_policy).setOnClickListener(this);
		
		return v;
	}
	
	public void addPhoto(){
		// Each option starts its picker and then dismisses the dialog; the chosen image arrives
		// later in onActivityResult.
		final AlertDialog dialog =new AlertDialog.Builder(getActivity()).create();
		View alertView=getActivity().getLayoutInflater().inflate(R.layout.alert_add_photo_layout, null);
		TextView tvCamera=(TextView) alertView.findViewById(R.id.btn_camera);
		TextView tvGallery=(TextView) alertView.findViewById(R.id.btn_gallery);
		tvCamera.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					choosePhotoFromCamera();
					dialog.dismiss();
				}
			}
		);
		tvGallery.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View view) {
					choosePhotoFromGallery();
					dialog.dismiss();
				
				}
			}
		);
		dialog.setCanceledOnTouchOutside(true);
	    // 获得窗体的属性
	    LayoutParams lp =dialog.getWindow().getAttributes();
	    dialog.onWindowAttributesChanged(lp);
	    // 设置窗口的位置
	    lp.x = 0;
	    lp.y = 0;
	    dialog.show();
	    // The custom layout is set on the window after show(), replacing the dialog's default
	    // content.
	    dialog.getWindow().setContentView(alertView);
	}

	protected void choosePhotoFromCamera() {
		// The capture intent carries no output file, so the camera returns only a small bitmap in
		// the result extras under the key data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUESTCODE_CAMERA);
	}

	protected void choosePhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(IMAGE_TYPE);
		startActivityForResult(intent, REQUESTCODE_GALLERY);
	}
	
	protected void startBrokeRuleActivity(){
		Intent intent =new Intent(getActivity(),BrokeRulesActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
		// The commit checks run in order, and each failure shows a toast and breaks out, so only
		// the first problem is reported; for example, a filled name with phone 12345678901 stops
		// at the format check.
		switch (v.getId()) {
		case R.id.btn_commit:
			if(!UserManager.sharedInstance().isLogin()){
				// Login is opened without waiting for a result, so the user has to press commit
				// again after signing in.
				startActivity(new Intent(getActivity(),LoginActivity.class));
				break;
			}
			String name=mNameET.getText().toString();
			if(TextUtils.isEmpty(name)){
				showToast("姓名必填");
				break;
			}
			final String phone=mPhoneET.getText().toString();
			if(TextUtils.isEmpty(phone)){
				showToast("手机号必填");
				break;
			}
			if(!isMobileNO(phone)){
				showToast("手机号码有误");
				break;
			}
			final String content=mContentET.getText().toString();
			// Only the length is limited: 200 characters pass, 201 are refused, and empty content
			// is not rejected.
			if(content.length()>200){
				showToast("字数超过200");
				break;
			}
			if(!checkBox.isChecked()){
				
				showToast("必须同意爆料规定！");
				break;
			}
		// With a photo, the file goes up first and the submit follows in the upload's success
		// callback; otherwise the submit is sent with no picture URL.
		if (bmpFile != null)
			uploadFile(content,name,phone,bmpFile);
		else {
			submitBroke(content,name,phone,null);
		}
			break;
		case R.id.tv_policy:
			startBrokeRuleActivity();
			break;
		case R.id.iv_upload:
			addPhoto();
			break;
		default:
			break;
		}
	}

	/** 
     * 验证手机格式 
     */  
    public static boolean isMobileNO(String mobiles){  
        // matches needs the whole string to fit, so exactly 11 digits are required: 13812345678
        // passes, 12812345678 fails on the second digit and 1381234567 is one digit short.
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。  
        if (TextUtils.isEmpty(mobiles)) return false;  
        else return mobiles.matches(telRegex);  
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case REQUESTCODE_CAMERA:
			// The thumbnail is written as a JPEG at quality 100 to the upload path from
			// FileSystem; bmpFile points there before the write, so it is set even if opening the
			// stream fails.
			if (resultCode != Activity.RESULT_CANCELED) {
				Bundle bundle = data.getExtras();
				Bitmap bitmap = (Bitmap) bundle.get("data");
				FileOutputStream fileOutputStream = null;
				String uploadLocalFile = FileSystem.getInstance()
						.currentUploadFilePath();
				bmpFile = new File(uploadLocalFile);
				try {
					fileOutputStream = new FileOutputStream(uploadLocalFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The bitmap is freed after compressing; the preview later decodes the saved file,
				// not this bitmap.
				bitmap.recycle();// 回收bmp空间
				uploadFile(bmpFile);
				
			}
			break;
		case REQUESTCODE_GALLERY:
			if (resultCode != Activity.RESULT_CANCELED) {
				Uri originalUri = data.getData();
				// Only the file-system path column is requested, since the upload needs a File.
				String[] proj = { MediaStore.Images.Media.DATA };

				// Reads the file path from the picked content URI; a pick without a path is
				// ignored.
				Cursor cursor = getActivity().managedQuery(originalUri, proj,
						null, null, null);
				String path = CUtils.imagePath(cursor);
				if (path == null)
					break;
				bmpFile = new File(path);
				uploadFile(bmpFile);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built once and reused, so later calls keep the same dialog.
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(false);
		}
	}
	
	/**
	 * Commit-path upload: the dialog stays up through the upload and is closed either here on
	 * failure or by the callbacks in submitBroke.
	 */
	protected void uploadFile(final String content,
			final String name, final String phone, File file) {
		initProgressDialog();
		if (!progressDialog.isShowing())
			progressDialog.show();

		final UploadFileTask task = new UploadFileTask();
		task.setUploadFile(file);

		onPostResultListener listener = new onPostResultListener() {
			@Override
			public void onSuccess() {
				// The URL from this upload result is what the submit sends as the picture.
				String urlString = task.getUploadResult().getUrl();
				submitBroke(content,name,phone,urlString);
				LogUtils.logi("UserActivity",
						"上传完成! url=" + task.getUploadResult().getUrl());
			}

			@Override
			public void onFailed() {
				showToast("文件上传失败:" + task.getMessage());
				progressDialog.dismiss();
				progressDialog.cancel();
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}
	
	private void submitBroke(final String content,
			final String name, final String phone,String picUrl){
		// Only makes sure the dialog exists; it is shown by the upload step when a photo goes
		// first.
		initProgressDialog();
		final SubmitDiscoveryTask submittask=new SubmitDiscoveryTask();
		submittask.setData(content, name, phone, picUrl);
		onPostResultListener	 listener=new onPostResultListener() {
			
			@Override
			public void onSuccess() {
				// On success the form and its photo are reset and the home screen switches to
				// item 0; the checkbox stays as it was.
				uploadIV.setBackgroundResource(R.drawable.upload_img);
				bmpFile = null;
				mContentET.setText("");
				mNameET.setText("");
				mPhoneET.setText("");
				showToast("爆料成功！我们将尽快联系您！");
				progressDialog.dismiss();
				progressDialog.cancel();
				((HomeActivity)getActivity()).onLeftItemClick(0);
			}
			
			@Override
			public void onFailed() {
				showToast("提交失败:" + submittask.getMessage());
				progressDialog.dismiss();
				progressDialog.cancel();
			}
		};
		submittask.addOnPostResultListener(listener);
		submittask.execute();
	}

	/**
	 * Upload that starts right after a photo is chosen: the preview is shown first, a waiting
	 * indicator covers the upload, and on success the URL is kept in attachmentUrl; the form is
	 * not submitted here.
	 */
	protected void uploadFile(File file) {
		//预览图片
		showUploadFile(file);
		final UploadFileTask task = new UploadFileTask();
		task.setUploadFile(file);
		showWaiting("正在上传....");

		onPostResultListener listener = new onPostResultListener() {
			@Override
			public void onSuccess() {
				hideWaiting();
				showToast("文件上传成功");
				attachmentUrl = task.getUploadResult().getUrl();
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
	/**
	 * Decodes the file straight from a stream into the image view; a missing file only prints the
	 * stack trace and leaves the previous image in place.
	 */
	protected void showUploadFile(File file){
	    try {
		BitmapDrawable drawable=new BitmapDrawable(getResources(), new FileInputStream(file));
		uploadIV.setImageDrawable(drawable);
		System.gc();
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    }
	}
	/**
	 * URL returned by the upload that runs when a photo is chosen; it is set only when that upload
	 * succeeds.
	 */
	private String attachmentUrl;


}
