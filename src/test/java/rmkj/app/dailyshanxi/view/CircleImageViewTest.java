package rmkj.app.dailyshanxi.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleImageViewTest {

	@Test
	public void imageIsDrawnInsideTheCircleOnly() {
		CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication(), null);
		view.setImageDrawable(new ColorDrawable(Color.RED));
		view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 40, 40);
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		assertEquals(Color.RED, bitmap.getPixel(20, 20));
		assertEquals(Color.RED, bitmap.getPixel(20, 2));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 2));
	}
}
