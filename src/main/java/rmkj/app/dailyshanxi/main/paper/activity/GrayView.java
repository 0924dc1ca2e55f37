/*
 * Custom view that draws, for each Point in grayPoint, the shoushi drawable scaled to half size
 * with its top-left corner at that point, at about half opacity. grayPoint starts null and is not
 * assigned in this class, so nothing is drawn until other code in the package sets it.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.model.Point;

@SuppressLint("DrawAllocation")
public class GrayView extends View{
	
    int miCount = 0;
    int x = 0;
    int y = 0;
    int x1 = 0;
    int y1 = 0;
    List<Point> grayPoint;

    public GrayView(Context context)
    {
        super(context);
    }

    public void onDraw(Canvas canvas)
    {
        Paint mPaint = new Paint();
        // 127 out of 255 alpha is roughly 50 percent opacity.
        int opacity = 127;
		mPaint.setAlpha(opacity);
        if (grayPoint != null &&  grayPoint.size() > 0) {
        	for(int i = 0;i<grayPoint.size();i++){
        		Bitmap bmp = null;
				try {
					// The drawable is decoded and scaled again for each point on every draw.
					bmp = BitmapFactory.decodeResource(getResources(),R.drawable.shoushi);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				Matrix matrix = new Matrix();//一个用于图像矩阵变换的类
				// A 100x60 pixel bitmap, for example, becomes 50x30.
				matrix.postScale(0.5f, 0.5f);//将图片宽高都缩放为原来的一半
	
				Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);//按matrix生成缩放后的新图片
				canvas.drawBitmap(resizeBmp, grayPoint.get(i).getX(), grayPoint.get(i).getY(),mPaint);
        	}
		}
    }
}
