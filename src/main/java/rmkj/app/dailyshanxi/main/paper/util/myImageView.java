/*
 * Adds nothing to ImageView; its single constructor is the one that layout inflation calls.
 */
package rmkj.app.dailyshanxi.main.paper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 电子报首页的报纸缩略图 (布局中的 ImageView)。
 */
public class myImageView extends ImageView {

	public myImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
