/*
 * Runs a form for putting a question to a department. The user fills in a title, content, name and
 * phone, picks a domain, category and department in separate chooser activities, and may add a
 * picture. Choosers, camera and gallery are all started for a result, and onActivityResult routes
 * each reply by request code, either into the selected fields or into an upload. A picture is
 * previewed and uploaded as soon as it is picked, and the url it returns is kept in attachmentUrl
 * for the later submission. The commit button runs doAsk, which checks login and the fields in a
 * fixed order and sends an AccountAskQuestionTask only when all of them pass.
 */
package rmkj.app.dailyshanxi.main.gov;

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
import android.view.Window;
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
import rmkj.app.dailyshanxi.main.gov.model.AskDepartment;
import rmkj.app.dailyshanxi.protocols.task.AccountAskQuestionTask;
import rmkj.app.dailyshanxi.protocols.task.UploadFileTask;
import rmkj.app.dailyshanxi.util.CUtils;
import rmkj.lib.view.listener.ClickDelayer;

public class AskQuestionActivity extends TitleAppActivity {
	
	/**
	 * MIME filter for the gallery intent, so the picker offers images only.
	 */
	public static final String IMAGE_TYPE = "image/*";
	/**
	 * Request codes tell onActivityResult which launch a reply belongs to. Each RESULTCODE is the
	 * code the matching chooser must return for its selection to be read, and any other code
	 * counts as no choice.
	 */
	public static final int   REQUESTCODE_PICK_DOMAIN = 2; //问题领域
	public static final int   RESULTCODE_PICK_DOMAIN_SUCCESS = 2; //问题领域
	public static final int   REQUESTCODE_PICK_TYPE = 1; //问题分类
	public static final int   RESULTCODE_PICK_TYPE_SUCCESS = 1; //问题分类
	public static final int   RESULTCODE_PICK_TYPE_FAILURE = 0; //问题分类
	public static final int   REQUESTCODE_PICK_DEPARTMENT = 3; //提问部门
	public static final int   RESULTCODE_PICK_DEPARTMENT_SUCCESS = 3; //提问部门
	
	/**
	 * Camera and gallery replies are used for any result code other than RESULT_CANCELED.
	 */
	public static final int    REQUESTCODE_CAMERA = 4;
	public static final int    REQUESTCODE_GALLERY = 5;
	
	//views
	private EditText title_et;
	/**
	 * 问题内容
	 */
	private EditText content_et;
	/**
	 * 问题提交者
	 */
	private EditText name_et;
	/**
	 * 问题提交者联系电话
	 */
	private EditText phone_et;
	/**
	 * 问题领域
	 */
	private TextView domain_tv;
	/**
	 * 问题分类
	 */
	private TextView types_tv;
	/**
	 * 提给谁回答
	 */
	private TextView to_tv;
	private LinearLayout domain_layout;
	private LinearLayout types_layout;
	private LinearLayout to_layout;
	/**
	 * 上传的图片
	 */
	private ImageView upload_img;
	private Button btnCommit;
	/**
	 * 选中的领域
	 */
	private QuestionDomain mAskDomain;
	/**
	 * 选中的分类
	 */
	private QuestionCategory mAskCategory;
	/**
	 * 选中的提问部门
	 */
	private QuestionDepartment mAskDepartment;
	private AskDepartment mDepartment;
	/**
	 * 上传结束后，文件服务器返回的文件地址
	 */
	private String attachmentUrl;
	
	
	/**
	 * Routes clicks from every view registered in onCreate by comparing ids: the three chooser
	 * rows, the picture, the policy link and the commit button.
	 */
	private ClickDelayer clickListener = new ClickDelayer(2000) {
		
		@Override
		public void onClickDelay(View v) {
			int id = v.getId();
			if(id == domain_layout.getId()){
				Intent intent = new Intent(AskQuestionActivity.this, QuestionDomainChooseActivity.class);
				startActivityForResult(intent, REQUESTCODE_PICK_DOMAIN);
			}else if(id == types_layout.getId()){
				Intent intent = new Intent(AskQuestionActivity.this, QuestionCategoryChooseActivity.class);
				// The category chooser is opened in pick mode, and its reply is read back under
				// the key QuestionCategory.
				intent.putExtra("isPickMode", true);
				startActivityForResult(intent, REQUESTCODE_PICK_TYPE);
			}else if(id == upload_img.getId()){
				addPhoto();
			}else if(id == to_layout.getId()){
				Intent intent = new Intent(AskQuestionActivity.this, QuestionDepartmentChooseActivity.class);
				// The department chooser starts at the provider's root under department_key, and
				// onActivityResult reads the chosen department back under that same key.
				intent.putExtra("department_key", QuestionDepartmentProvider.sharedInstance().getRoot());
				startActivityForResult(intent, REQUESTCODE_PICK_DEPARTMENT);
			}else if(id == R.id.tv_policy){
				goPolicy();
			}else if(id == R.id.btn_commit_question){
				doAsk();
			}
		}
	};

    @Override
    protected View getCenterView() {
		View view = inflater.inflate(R.layout.fragment_ask_questions, null);
		return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }
    /**
     * Left empty because onCreate hides the right button.
     */
    @Override
    public void onClickRightButton() {
        
    }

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
	    // Typing is capped at 22 characters for the title and 1000 for the content. Together with
	    // the 20-character minimum checked in doAsk, accepted content is 20 to 1000 characters
	    // long.
	    InputFilter[] filtersTitle = new InputFilter[1];
	    filtersTitle[0] = new InputFilter.LengthFilter(22);
	    title_et.setFilters(filtersTitle);
	    InputFilter[] filtersContent = new InputFilter[1];
	    filtersContent[0] = new InputFilter.LengthFilter(1000);
	    content_et.setFilters(filtersContent);
	    domain_layout.setOnClickListener(clickListener);
	    types_layout.setOnClickListener(clickListener);
	    to_layout.setOnClickListener(clickListener);
	    upload_img.setOnClickListener(clickListener);
	    btnCommit = (Button) findViewById(R.id.btn_commit_question);
	    btnCommit.setOnClickListener(clickListener);
	    findViewById(R.id.tv_policy).setOnClickListener(clickListener);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chooser reply with a non-success code only shows a toast, so the earlier selection and
		// its label stay as they were.
		switch (requestCode) {
		case REQUESTCODE_PICK_TYPE:
			if(RESULTCODE_PICK_TYPE_SUCCESS == resultCode){
				// data is read only on the success code. The extra may be null, and setCategory
				// stores that as no category.
				QuestionCategory category = (QuestionCategory) data.getSerializableExtra("QuestionCategory");
				setCategory(category);
			}else{
				mToast.toastS("未选择问题分类");
			}
			break;
		case REQUESTCODE_PICK_DOMAIN:
			if(RESULTCODE_PICK_DOMAIN_SUCCESS == resultCode){
				QuestionDomain domain = (QuestionDomain) data.getSerializableExtra("QuestionDomain");
				setDomain(domain);
			}else{
				mToast.toastS("未选择问题领域");
			}
			break;
		case REQUESTCODE_PICK_DEPARTMENT:
			if(RESULTCODE_PICK_DEPARTMENT_SUCCESS == resultCode){
				QuestionDepartment department = (QuestionDepartment) data.getSerializableExtra("department_key");
				setDepartment(department);
			}else{
				mToast.toastS("未选择部门");
			}
			break;
	    case REQUESTCODE_CAMERA:
			// The camera reply carries a Bitmap in the data extra. It is written as a JPEG at
			// quality 100 to the upload path FileSystem supplies, and that file is then previewed
			// and uploaded.
			if (resultCode != RESULT_CANCELED) {
				// 获得图片
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileOutputStream os = null;
				final String uploadTmpfilePath = FileSystem.getInstance().currentUploadFilePath();
				final File file = new File(uploadTmpfilePath);
				try {
					os = new FileOutputStream(uploadTmpfilePath);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, os);// 将图片压缩到流中
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Flushing and closing in finally completes the JPEG on disk before uploadFile
					// reads it back.
					if (os != null) {
						try {
							os.flush();
							os.close();// 关闭流
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// The bitmap is recycled once it is written, so it must not be drawn or compressed
				// after this point. The preview is decoded again from the file.
				bm.recycle();// 释放内存

				// 显示照片
				uploadFile(file);
			}
			break;
		case REQUESTCODE_GALLERY:
			// The returned content Uri is queried for the DATA column, and CUtils.imagePath turns
			// that cursor into a file path.
			if (resultCode != RESULT_CANCELED) {
				// 获得图片在手机中的Uri
				Uri uri = data.getData();
				// 收集资源
				String[] pro = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(uri, pro, null, null, null);

				// 获取图片路径
				String bitmapFilePath = CUtils.imagePath(cursor);
				// With no path, nothing is previewed or uploaded, and break leaves the switch.
				if (bitmapFilePath == null) {
					break;
				}
				final File file = new File(bitmapFilePath);

				// 显示照片
				uploadFile(file);
			}
			break;
        default:
	        break;
		}
	}
	
	/**
	 * A null domain is still stored but leaves the label text unchanged. doAsk then rejects the
	 * form until a domain is picked again; the category and department setters follow the same
	 * rule.
	 */
	public void setDomain(QuestionDomain domain){
		this.mAskDomain = domain;
		if(mAskDomain != null){
			domain_tv.setText(mAskDomain.getName());
		}
	}
	
	public void setCategory(QuestionCategory category){
		this.mAskCategory = category;
		if(mAskCategory != null){
			types_tv.setText(mAskCategory.getName());
		}
	}
	
	public void setDepartment(QuestionDepartment department){
		this.mAskDepartment = department;
		if(mAskDepartment != null){
			to_tv.setText(mAskDepartment.getName());
		}
	}
	
	public void addPhoto() {
		// The dialog offers camera or gallery. Each choice starts its activity for a result and
		// then dismisses the dialog, and a tap outside the dialog also dismisses it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = inflater.inflate(R.layout.alert_add_photo_layout, null);
		TextView cameraTv = (TextView) view.findViewById(R.id.btn_camera);
		TextView galleryTv = (TextView) view.findViewById(R.id.btn_gallery);
		cameraTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhotoFromCamera();
				dialog.dismiss();
			}
		});
		galleryTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePhotoFromGallery();
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		
		Window window = dialog.getWindow();
		// 属性
		WindowManager.LayoutParams lp = window.getAttributes();
		dialog.onWindowAttributesChanged(lp);
		// 设置窗口的坐标
		lp.x = 0;
		lp.y = 0;
		// The custom view is set only after show(), because AlertDialog installs its own content
		// when first shown and would replace a view set earlier.
		dialog.show();
		// 设置对话框内容
		dialog.getWindow().setContentView(view);
	}
	
	protected void choosePhotoFromCamera() {
		// 激活相机组件
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, REQUESTCODE_CAMERA);
	}

	protected void choosePhotoFromGallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(IMAGE_TYPE);
		// 开启一个带有返回值的Activity，请求码为REQUESTCODE_GALLERY
		startActivityForResult(intent, REQUESTCODE_GALLERY);
	}
	
	/**
	 * The preview is shown first, and then the upload runs as a task. Only onSuccess sets
	 * attachmentUrl, so a failed upload keeps any earlier url. A question sent before success
	 * arrives carries no new picture.
	 */
	protected void uploadFile(File imgFile){
		showUploadFile(imgFile);
		@SuppressWarnings("rawtypes")
		final UploadFileTask task = new UploadFileTask();
		task.setUploadFile(imgFile);
		Task.onPostResultListener listener = new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				showToast("文件上传成功");
				attachmentUrl = task.getUploadResult().getUrl();
			}
			@Override
			public void onFailed() {
				showToast("文件上传失败:" + task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}
	
	protected void showUploadFile(File imgFile){
		try {
			// 显示照片
			BitmapDrawable bd = new BitmapDrawable(getResources(), new FileInputStream(imgFile));
			upload_img.setImageDrawable(bd);
			System.gc();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	protected void doAsk(){

		// The button is disabled and progress is shown before any check. So every branch that
		// stops early re-enables the button and hides progress, and both task listeners do the
		// same once a result arrives.
		btnCommit.setEnabled(false);
		showProgress("正在提交...");
		// Login comes first because the question's account is read from the current user further
		// down.
		if (!UserManager.sharedInstance().isLogin()) {
			showToast(getResources().getString(R.string.toast_account_not_login));
			btnCommit.setEnabled(true);
			hideProgress();
			return;
		}
		String title = title_et.getText().toString();
		String content = content_et.getText().toString();
		String name = name_et.getText().toString();
		String phone = phone_et.getText().toString();
		// Checks run in this order: title, content, department, domain, category, content length,
		// then phone. Only the first failing check is reported.
		if(StringUtils.isEmpty(title)){
			showToast("请填写提问标题!");
			btnCommit.setEnabled(true);
			hideProgress();
		}else if(StringUtils.isEmpty(content)){
			showToast("请填写提问内容!");
			btnCommit.setEnabled(true);
			hideProgress();
		}else if(null == mAskDepartment){
		    btnCommit.setEnabled(true);
			showToast("请选择部门!");
			hideProgress();
			
		}else if(null == this.mAskDomain){
		    btnCommit.setEnabled(true);
			showToast("请选择主题领域!");
			hideProgress();
		}else if(null == this.mAskCategory){
			showToast("请选择主题类别!");
			btnCommit.setEnabled(true);
			hideProgress();
		}else if(content.length() < 20){
			btnCommit.setEnabled(true);
			showToast("提问内容不得少于20字!");
			hideProgress();
		}else if(!StringUtils.isEmpty(phone)) {
			if(!StringUtils.isMobileNO(phone)) {
				btnCommit.setEnabled(true);
				showToast("联系电话不是有效的手机号码");
				hideProgress();
			} else {
				AccountAskQuestionTask task = new AccountAskQuestionTask();
				
				AccountAskQuestion question = new AccountAskQuestion();
				
				
				//获取当前登陆用户的账号
				question.setQuestionAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
				
				
				question.setQuestionAccountName(name);
				question.setQuestionAccountNumber(phone);
				question.setQuestionCategory(mAskCategory.getId());
				question.setQuestionDomain(mAskDomain.getId());
				question.setQuestionContent(content);
				question.setQuestionTitle(title);
				// The department is sent as both its name and its id, while domain and category
				// are sent by id only.
				question.setQuestionWhom(mAskDepartment.getName());
				question.setQuestionWhomId(mAskDepartment.getId());
				// attachmentUrl stays null until an upload succeeds, and until then the picture
				// url is left unset.
				if(attachmentUrl != null) question.setQuestionPicUrl(attachmentUrl);
				task.setQuestion(question);
				Task.onPostResultListener listener = new Task.onPostResultListener() {
					
					// On success the task's message is shown and finishAsync is called. On failure
					// the form stays filled, so the user can submit again.
					@Override
					public void onSuccess() {
						btnCommit.setEnabled(true);
						showToast(task.getMessage());
						finishAsync();
						hideProgress();
					}
					@Override
					public void onFailed() {
						btnCommit.setEnabled(true);
						showToast(task.getMessage());
						hideProgress();
					}
				};
				task.addOnPostResultListener(listener);
				task.execute();
			}
		} else {
			// Builds the same request as the phone-checked branch above, with the empty phone sent
			// as it is.
			AccountAskQuestionTask task = new AccountAskQuestionTask();
			
			AccountAskQuestion question = new AccountAskQuestion();
			
			
			//获取当前登陆用户的账号
			question.setQuestionAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
			
			
			question.setQuestionAccountName(name);
			question.setQuestionAccountNumber(phone);
			question.setQuestionCategory(mAskCategory.getId());
			question.setQuestionDomain(mAskDomain.getId());
			question.setQuestionContent(content);
			question.setQuestionTitle(title);
			question.setQuestionWhom(mAskDepartment.getName());
			question.setQuestionWhomId(mAskDepartment.getId());
			if(attachmentUrl != null) question.setQuestionPicUrl(attachmentUrl);
			task.setQuestion(question);
			Task.onPostResultListener listener = new Task.onPostResultListener() {
				
				@Override
				public void onSuccess() {
					btnCommit.setEnabled(true);
					showToast(task.getMessage());
					finishAsync();
					hideProgress();
				}
				@Override
				public void onFailed() {
					btnCommit.setEnabled(true);
					showToast(task.getMessage());
					hideProgress();
				}
			};
			task.addOnPostResultListener(listener);
			task.execute();
		}
	
	}
	
	/**
	 * Opens the policy page as a plain activity, and nothing is returned to this form.
	 */
	private void goPolicy() {
		Intent intent = new Intent(this, QuestionPolicyAcitivity.class);
		startActivity(intent);
	}
}
