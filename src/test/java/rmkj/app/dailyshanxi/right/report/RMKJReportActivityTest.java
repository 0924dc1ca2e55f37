/*
 * Taps the upload image, chooses the album entry in the select-photo dialog, and answers the
 * ACTION_PICK request with a file URI holding three known bytes. It then checks that the activity
 * copied those bytes to another file, whose path the activity shows in a toast.
 */
package rmkj.app.dailyshanxi.right.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rmkj.app.dailyshanxi.R;

/** The feedback screen's photo comes from the album through the select-photo dialog. */
@RunWith(RobolectricTestRunner.class)
public class RMKJReportActivityTest {

	@Test
	public void albumPhotoIsCopiedToAFileAndHandedBack() throws Exception {
		RMKJReportActivity activity = Robolectric.buildActivity(RMKJReportActivity.class).setup().get();
		activity.findViewById(R.id.iv_upload).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The album entry is found by position: it is child 1 of the first child of the dialog's
		// content. If the order of the dialog's layout changes, this lookup picks the wrong button
		// or fails.
		ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick(); // 从相册选择

		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("photo", ".jpg");
		byte[] bytes = { 9, 8, 7 };
		Files.write(photo.toPath(), bytes);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// The toast text is the only way the test learns where the copy went. It must be a plain
		// file path.
		File saved = new File(ShadowToast.getTextOfLatestToast().toString());
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}
}
