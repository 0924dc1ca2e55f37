/*
 * Shows a picture read from a local file path given as the imageUrl extra, with the same 1.25x
 * zoom-in, 0.8x zoom-out and drag behaviour as the online viewer, but without a service or
 * broadcast. onCreate decodes the file straight into the bitmap field and attaches the drag
 * listener. big() and small() rebuild the shown image from that bitmap with cumulative scale
 * factors, and onDestroy recycles it.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;

public class PicBigOrSmallOfflineActivity extends BaseActivity {
    private ImageView      returnImg;
    private ImageView      picbigorsmall;
    private int            id          = 0;
    private Matrix         matrix      = new Matrix();
    private float          scaleWidth  = 1;
    private float          scaleHeight = 1;
    private Rect           rect;
    private TextView       text1;
    private TextView       text3;
    private TextView       text4;
    private TextView       text5;
    private TextView       text7;
    private LinearLayout   zoomSmall;
    private LinearLayout   zoomBig;
    private RelativeLayout layout1;
    private LinearLayout   frameLayout;
    private String         imageUrl;
    private PointF         mid;
    private float          mx;
    private float          my;
    private ProgressBar    progress;
    private int            displayWidth;
    private int            displayHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView and its layout set after it, or
        // Android rejects the feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.picbigorsmall);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.articledetailtitlebar);
        
        // Screen pixels set the zoom limits used in big() and small().
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        
        returnImg = (ImageView) findViewById(R.id.returnImg);
        picbigorsmall = (ImageView) findViewById(R.id.picbigorsmall);
        zoomSmall = (LinearLayout) findViewById(R.id.zoomsmall);
        zoomBig = (LinearLayout) findViewById(R.id.zoombig);
        frameLayout = (LinearLayout) findViewById(R.id.layoutImage);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        progress = (ProgressBar) findViewById(R.id.pro);
        // Decoding happens synchronously in this method, so the spinner is hidden from the start.
        progress.setVisibility(View.GONE);
        text1 = (TextView) findViewById(R.id.text1);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text7 = (TextView) findViewById(R.id.text7);
        text1.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        text7.setVisibility(View.GONE);
        
        returnImg.setOnClickListener(new ReturnOnClickListener());
        zoomSmall.setOnClickListener(new zoomSmallOnClickListener());
        zoomBig.setOnClickListener(new zoomBigOnClickListener());
        
        Intent intent = this.getIntent();
        // The extra is used as a file path. decodeFile returns null for a missing or unreadable
        // file, which leaves bitmap null, so zoom clicks do nothing and the view shows no picture.
        imageUrl = intent.getExtras().getString("imageUrl");
        
        try {
            // RGB_565 halves memory against ARGB_8888: a 2000x1500 scan takes 6 MB instead of 12
            // MB.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inTempStorage = new byte[100 * 1024];
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            
            try {
                bitmap = BitmapFactory.decodeFile(imageUrl, opts);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            picbigorsmall.setImageBitmap(bitmap);
            picbigorsmall.setOnTouchListener(new onTouchListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Multiplies the total scale by 0.8 and rebuilds from the full bitmap; starting at 1, three
     * calls give 0.512.
     */
    private void small() {
        int bmpWidth = bitmap == null ? 0 : bitmap.getWidth(); // 获取图片的宽、高，方便后面计算缩放值
        int bmpHeight = bitmap == null ? 0 : bitmap.getHeight();
        scaleWidth = (float) (scaleWidth * 0.8);
        scaleHeight = (float) (scaleHeight * 0.8);
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 缩放比例
        
        Bitmap resizeBmp = null;
        try {
            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        picbigorsmall.setImageBitmap(resizeBmp);
        
        // After any shrink, zoom-in is enabled again. The test below disables zoom-out when the
        // size after one more 0.8 step would fall under bmpWidth / 3 or under a fifth of the
        // screen width or height.
        zoomBig.setEnabled(true);
        
        // 下一次缩小会超出限制时禁用缩小按钮
        if (scaleWidth * 0.8 * bmpWidth < bmpWidth / 3 || scaleHeight * 0.8 * bmpHeight < bmpWidth / 3 || scaleWidth * 0.8 * bmpWidth < displayWidth / 5 || scaleHeight * 0.8 * bmpHeight < displayHeight / 5) {
            zoomSmall.setEnabled(false);
        } else {
            zoomSmall.setEnabled(true);
        }
    }
    
    /**
     * The file's decoded picture; the zoom methods read it, and it is null after a failed decode
     * or once onDestroy has recycled it.
     */
    private Bitmap bitmap;
    
    @Override
    protected void onDestroy() {
        // The bitmap is recycled only when the screen closes, so a screen that comes back still
        // draws a live bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap=null;
        }
        
        super.onDestroy();
    }
    
    /**
     * Keeps the 1.25x step only if every limit below holds. For example, an 800x600 bitmap on a
     * 1080x1920 screen stops at scale 1.953125 (about 1562x1172), because at 2.44140625 the
     * look-ahead width 2.44140625 * 1.25 * 800 ≈ 3052 passes 3 * 800 = 2400.
     */
    private void big() {
        
        int bmpWidth = bitmap == null ? 0 : bitmap.getWidth(); // 获取图片的宽、高，方便后面计算缩放值
        int bmpHeight = bitmap == null ? 0 : bitmap.getHeight();
        
        scaleWidth = (float) (scaleWidth * 1.25);
        scaleHeight = (float) (scaleHeight * 1.25);
        /* 当图片被缩放到一定的程度的时候,停止缩放 */
        if (scaleWidth * 1.25 * bmpWidth > bmpWidth * 3 || scaleHeight * 1.25 * bmpHeight > bmpWidth * 3 || scaleWidth * 1.25 * bmpWidth > displayWidth * 5 || scaleHeight * 1.25 * bmpHeight > displayHeight * 5 || scaleHeight * bmpHeight > displayHeight * 1.5
                || scaleWidth * bmpWidth > displayWidth * 3.0) {
            zoomBig.setEnabled(false);
            zoomSmall.setEnabled(true);
            // 恢复到放大前的比例
            scaleWidth = (float) (scaleWidth / 1.25);
            scaleHeight = (float) (scaleHeight / 1.25);
        } else {
            
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight); // 缩放比例
            
            Bitmap resizeBmp = null;
            try {
                resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true); // 产生缩放后的Bitmap对象
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            
            picbigorsmall.setImageBitmap(resizeBmp);// 将其放置于ImageView中
            
            zoomSmall.setEnabled(true);
            zoomBig.setEnabled(true);
        }
    }
    
    private class ReturnOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            PicBigOrSmallOfflineActivity.this.finish();
        }
    }
    
    /**
     * Scrolls the view content by the finger's movement since the last event, so the picture
     * tracks the finger; returning true keeps MOVE and UP events coming to this listener.
     */
    public class onTouchListener implements View.OnTouchListener {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mx = event.getX();
                    my = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x1 = event.getX();
                    float y1 = event.getY();
                    picbigorsmall.scrollBy((int) (mx - x1), (int) (my - y1));
                    mx = x1;
                    my = y1;
                    break;
                // Applies the last bit of motion; no position update is needed because a new drag
                // begins with ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    float x = event.getX();
                    float y = event.getY();
                    picbigorsmall.scrollBy((int) (mx - x), (int) (my - y));
                    break;
                default:
                    break;
            }
            return true;
        }
    }
    
    /**
     * The null check keeps big() from running when the file could not be decoded or the bitmap was
     * recycled.
     */
    private class zoomBigOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            if (bitmap != null) {
                big();
            }
        }
    }

    private class zoomSmallOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            if (bitmap != null) {
                small();
            }
        }
    }
}
