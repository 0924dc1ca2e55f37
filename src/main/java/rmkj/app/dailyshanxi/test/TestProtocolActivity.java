/*
 * A debug screen whose buttons each send one network protocol request with fixed sample input and
 * show the server's message as a toast. Every test method follows the same steps: build the task,
 * set its request fields, attach a Task.onPostResultListener, then call execute, so the outcome
 * arrives in onSuccess or onFailed. Login, register and profile update also store the returned
 * User as the current user through UserManager. Upload is split in two: testUploadFile opens an
 * image picker, and onActivityResult turns the picked image into a file path before uploadFile
 * sends it.
 */
package rmkj.app.dailyshanxi.test;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.alderel.task.Task;
import com.alderel.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.AccountAskQuestion;
import rmkj.app.dailyshanxi.data.model.User;
import rmkj.app.dailyshanxi.protocols.task.AccountAskQuestionTask;
import rmkj.app.dailyshanxi.protocols.task.AccountCommitNewsCommentTask;
import rmkj.app.dailyshanxi.protocols.task.AccountLoginTask;
import rmkj.app.dailyshanxi.protocols.task.AccountRegisterTask;
import rmkj.app.dailyshanxi.protocols.task.AccountRequestFindPwdTask;
import rmkj.app.dailyshanxi.protocols.task.AccountSupportNewsCommentTask;
import rmkj.app.dailyshanxi.protocols.task.AccountUpdateInfoTask;
import rmkj.app.dailyshanxi.protocols.task.NewsDetailTask;
import rmkj.app.dailyshanxi.protocols.task.UploadFileTask;
import rmkj.app.dailyshanxi.util.CUtils;

public class TestProtocolActivity extends TitleAppActivity {

	/**
	 * One shared listener dispatches on the clicked view's id. An id with no case falls to default
	 * and does nothing, so a new button needs both a case here and a registration in setupUI.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_protocol_login:
				testAccountLogin();
				break;
			case R.id.btn_protocol_register:
				testAccountRegister();
				break;
			case R.id.btn_protocol_update:
				testAccountUpdateInfo();
				break;
			case R.id.btn_protocol_request_findpwd:
				testAccountRequestFindPwd();
				break;
			case R.id.btn_protocol_ask_question:
				testAccountAskQuestion();
				break;
			case R.id.btn_protocol_get_news_detail:
				testNewsDetail();
				break;
			case R.id.btn_protocol_support_news_comment:
				testSupportNewsComment();
				break;
			case R.id.btn_protocol_commit_news_comment:
				testCommitNewsComment();
				break;
			case R.id.btn_protocol_upload_file:
				testUploadFile();
				break;
			default:
				break;
			}
		}
	};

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
		// Inflating with a null parent means the view gets no layout params from a container until
		// the caller attaches it.
		return inflater.inflate(R.layout.activity_test_protocol, null);
	}

	private void setupUI() {
		findViewById(R.id.btn_protocol_login).setOnClickListener(clickListener);
		findViewById(R.id.btn_protocol_register).setOnClickListener(
				clickListener);
		findViewById(R.id.btn_protocol_update).setOnClickListener(
				clickListener);
		findViewById(R.id.btn_protocol_request_findpwd).setOnClickListener(
				clickListener);
		findViewById(R.id.btn_protocol_ask_question).setOnClickListener(
				clickListener);

		findViewById(R.id.btn_protocol_get_news_detail).setOnClickListener(
				clickListener);
		findViewById(R.id.btn_protocol_support_news_comment)
				.setOnClickListener(clickListener);
		findViewById(R.id.btn_protocol_commit_news_comment)
				.setOnClickListener(clickListener);
		findViewById(R.id.btn_protocol_upload_file).setOnClickListener(
				clickListener);
		setTitle("测试协议");
	}

	/**
	 * The listener reads task from the enclosing method, which is why task is final. getMessage
	 * supplies the toast text on both success and failure.
	 */
	protected void testAccountLogin() {
		final AccountLoginTask task = new AccountLoginTask();
		task.setAccount("tester@example.com");
		task.setPassword("TEST_PASSWORD");
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				// The result is cast to User without a check, so a successful result of another
				// type would throw ClassCastException here.
				UserManager.sharedInstance().setCurrentUser((User) task.getResult());
				
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}

		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	protected void testAccountRegister() {
		final AccountRegisterTask task = new AccountRegisterTask();
		task.setAccount("tester@example.com");
		task.setRegisterType(2);
		task.setPassword("TEST_PASSWORD");
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				UserManager.sharedInstance().setCurrentUser((User) task.getResult());
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	/**
	 * Sends the account and password together with the new nickname, phone number and head image
	 * URL. On success the returned User replaces the current user, the same as login.
	 */
	protected void testAccountUpdateInfo() {
		final AccountUpdateInfoTask task = new AccountUpdateInfoTask();
		task.setAccount("tester@example.com");
		task.setPassword("TEST_PASSWORD");
		task.setNewNickname("测试昵称");
		task.setNewPhoneNumber("10000000000");
		task.setHeadImg("http://pic.baike.soso.com/p/20131120/20131120150632-1535932178.jpg");
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				UserManager.sharedInstance().setCurrentUser((User) task.getResult());
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	/**
	 * Only the server message is shown here; no result is stored.
	 */
	protected void testAccountRequestFindPwd() {
		final AccountRequestFindPwdTask task = new AccountRequestFindPwdTask();
		task.setAccount("tester@example.com");
		task.setPhoneNumber("10000000000");
		Task.onPostResultListener listener = new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	protected void testAccountAskQuestion() {
		final AccountAskQuestionTask task = new AccountAskQuestionTask();
		// The request is built as an AccountAskQuestion model and passed whole through
		// setQuestion, whereas the other tests set fields on the task directly.
		AccountAskQuestion question = new AccountAskQuestion();
		question.setQuestionAccount("tester@example.com");
		question.setQuestionAccountName("张三");
		question.setQuestionAccountNumber("10000000000");
		question.setQuestionCategory("2");
		question.setQuestionDomain("2");
		question.setQuestionContent("这是一个问题，问题很复杂，希望你们能解决，我是真的很想知道答案");
		question.setQuestionTitle("测试一个麻烦的问问问问题");
		question.setQuestionWhom("这个貌似有用意义");
		question.setQuestionWhomId("1_1_1");
		task.setQuestion(question);
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}

		};
		task.addOnPostResultListener(listener);
		task.execute();

	}

	protected void testNewsDetail() {
		// task is not declared final but is assigned only once, so the anonymous listener can
		// still capture it as effectively final.
		NewsDetailTask task = new NewsDetailTask();
		task.setNewsId("35");
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();

	}

	protected void testSupportNewsComment() {
		AccountSupportNewsCommentTask task = new AccountSupportNewsCommentTask();
		task.setNews("36", "7");
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();

	}

	protected void testCommitNewsComment() {
		AccountCommitNewsCommentTask task = new AccountCommitNewsCommentTask();
		task.setAccountAndPassword("tester@example.com", "TEST_PASSWORD");
		task.setNewsId("36");
		// Appending the current date and time gives each test comment different text from one run
		// to the next.
		task.setComment("这是android 单元测试数据"
				+ StringUtils.currentDateTime());
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				showToast(task.getMessage());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	/**
	 * IMAGE_TYPE limits the picker to any image MIME type. IMAGE_CODE is the request code that
	 * onActivityResult checks to recognise the picker's reply.
	 */
	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0;

	protected void testUploadFile() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType(IMAGE_TYPE);
		// The chosen image comes back asynchronously in onActivityResult, not as a return value
		// here.
		startActivityForResult(getAlbum, IMAGE_CODE);
	}

	protected void uploadFile(File file) {
		UploadFileTask task = new UploadFileTask();
		task.setUploadFile(file);
		Task.onPostResultListener listener = new Task.onPostResultListener() {

			@Override
			public void onSuccess() {
				// On success the toast shows the uploaded file's URL from getUploadResult rather
				// than the server message.
				showToast(task.getUploadResult().getUrl());
			}

			@Override
			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK, such as the user cancelling the picker, is logged and dropped
		// before the request code is checked.
		if (resultCode != RESULT_OK) {
			Log.e("TAG->onresult", "ActivityResult resultCode error");
			return;
		}

		ContentResolver resolver = getContentResolver();
		if (requestCode == IMAGE_CODE) {
			try {
				Uri originalUri = data.getData();

				// getBitmap throws IOException when the URI cannot be opened. That ends in the
				// catch below, and nothing is uploaded.
				MediaStore.Images.Media.getBitmap(resolver, originalUri);
				String[] proj = { MediaStore.Images.Media.DATA };
				// Only the DATA column is requested, because that is the column CUtils.imagePath
				// reads for the file path.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				String path = CUtils.imagePath(cursor);
				// A null path stops the flow without uploading. This happens when there is no row,
				// no DATA column, or the provider gives no file path.
				if (path == null) {
					Log.e("TAG-->Error", "image path not available");
					return;
				}
				File bmFile = new File(path);
				uploadFile(bmFile);
			} catch (IOException e) {
				Log.e("TAG-->Error", e.toString());
			}
		}
	}
}
