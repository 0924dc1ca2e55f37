/*
 * Shows a two-button alert with a title and a message, and inflates its layout in onCreate. Views
 * do not exist until then, so each setter called earlier stores its text in a toSet field that
 * onCreate applies. Once the views exist, the setters write to them directly. Clicks on the left
 * and right buttons are passed to an optional DSAlertDialogEventListener.
 */
package rmkj.app.dailyshanxi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;

public class DSAlertDialog extends Dialog implements OnClickListener{

	public DSAlertDialog(Context context, int theme) {
		super(context, theme);
		// Removes the window's title bar; this is done in the constructor because window features
		// must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	private DSAlertDialogEventListener listener;
	public void setListener(DSAlertDialogEventListener listener){
		this.listener = listener;
	}

	private Button btnLeft;
	private Button btnRight;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_left:
			// The listener is optional; with none set a click does nothing, and the dialog never
			// dismisses itself here.
			if(listener != null){
				listener.onLeft();
			}
			break;
		case R.id.btn_right:
			if(listener != null){
				listener.onRight();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_version_dialog);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// A null value means no setter ran before creation, so the text from the layout stays.
		if(toSetTitle != null){
			tvTitle.setText(toSetTitle);
		}

		tvContent = (TextView) findViewById(R.id.tv_content);
		if(toSetContent != null){
			tvContent.setText(toSetContent);
		}
		
		btnLeft = (Button)findViewById(R.id.btn_left);
		if(toSetLeftBtnText != null){
			btnLeft.setText(toSetLeftBtnText);
		}
		
		btnRight = (Button)findViewById(R.id.btn_right);
		if(toSetRightBtnText != null){
			btnRight.setText(toSetRightBtnText);
		}
		
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	private TextView tvTitle;
	/**
	 * 标题
	 */
	private String toSetTitle = null;
	private TextView tvContent;
	/**
	 * 文本
	 */
	private String toSetContent = null;
	private String toSetLeftBtnText = null;
	
	private String toSetRightBtnText = null;
	
	
	public void setTitle(String text){
		if(tvTitle != null){
			tvTitle.setText(text);
		}
		else{
			toSetTitle = text;
		}
	}
	
	public void setContent(String text){
		if(tvContent != null){
			tvContent.setText(text);
		}else{
			toSetContent = text;
		}
	}
	
	public void setLeftBtnText(String text){
		if(btnLeft != null){
			btnLeft.setText(text);
		}
		else{
			toSetLeftBtnText = text;
		}
	}
	
	
	public void setRightBtnText(String text){
		if(btnRight != null){
			btnRight.setText(text);
		}
		else{
			toSetRightBtnText = text;
		}
	}
	
	/**
	 * btnLeft is assigned only in onCreate, so call this after the dialog has been created;
	 * INVISIBLE keeps the button's space so the other button does not move.
	 */
	public void hideLeftBtn() {
		btnLeft.setVisibility(View.INVISIBLE);
	}
	
	public void hideRightBtn() {
		btnRight.setVisibility(View.INVISIBLE);
	}

	public static interface DSAlertDialogEventListener{
		void onLeft();
		void onRight();
	}
}
