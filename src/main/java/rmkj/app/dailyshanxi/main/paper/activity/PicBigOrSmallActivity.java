/*
 * Shows one picture fetched through PicService and lets the user zoom it in 1.25x steps, zoom it
 * out in 0.8x steps and drag it around. onCreate starts the service with the imageUrl extra and
 * registers PicReceiver for the "pic.paper.com" broadcast. When that broadcast arrives, the
 * receiver decodes the bytes into the shared bitmap field, shows the picture, turns on dragging
 * and the zoom buttons, and stops the service. big() and small() rebuild the shown image from that
 * bitmap using the cumulative scaleWidth and scaleHeight factors, and onDestroy unregisters the
 * receiver, stops the service and recycles the bitmap.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import rmkj.app.dailyshanxi.main.paper.service.PicService;

public class PicBigOrSmallActivity extends BaseActivity {
    private ImageView          returnImg;
    private ImageView          picbigorsmall;
    private int                id            = 0;
    private Matrix             matrix        = new Matrix();
    private float              scaleWidth    = 1;
    private float              scaleHeight   = 1;
    private PicReceiver        picReceiver;
    private Rect               rect;
    private TextView           text1;
    private TextView           text3;
    private TextView           text4;
    private TextView           text5;
    private TextView           text7;
    private LinearLayout       zoomSmall;
    private LinearLayout       zoomBig;
    private RelativeLayout     layout1;
    private LinearLayout       frameLayout;
    private String             imageUrl;
    private PointF             mid;
    private float              mx;
    private float              my;
    private ProgressBar        progress;
    private int                displayWidth;
    private int                displayHeight;
    Runnable r = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a custom title feature if it is requested before setContentView;
        // its layout can only be set afterwards, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.picbigorsmall);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.articledetailtitlebar);

        returnImg = (ImageView) findViewById(R.id.returnImg);
        picbigorsmall = (ImageView) findViewById(R.id.picbigorsmall);
        zoomSmall = (LinearLayout) findViewById(R.id.zoomsmall);
        zoomBig = (LinearLayout) findViewById(R.id.zoombig);
        frameLayout = (LinearLayout) findViewById(R.id.layoutImage);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);

        // The spinner stays visible until PicReceiver hides it when the picture bytes arrive.
        progress = (ProgressBar) findViewById(R.id.pro);
        progress.setVisibility(View.VISIBLE);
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

        // The launching intent must carry extras holding an imageUrl string; with no extras
        // getExtras() returns null and the next line throws.
        Intent intent = this.getIntent();
        String imageUrlSUB = intent.getExtras().getString("imageUrl");
        this.imageUrl = imageUrlSUB;
        // 注册广播接受者
        picReceiver = new PicReceiver();
        // The receiver is registered before startService is called, so it is already listening
        // when the service can first reply; onDestroy must unregister it.
        IntentFilter picFilter = new IntentFilter();
        picFilter.addAction("pic.paper.com");
        this.registerReceiver(picReceiver, picFilter);
        // 传递要联网访问图片的地址
        Intent picIntent = new Intent();
        picIntent.setClass(this, PicService.class);
        picIntent.putExtra("imageUrl", imageUrlSUB);
        this.startService(picIntent);
        // The screen size in pixels feeds the zoom limits checked in big() and small().
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;

        // Both zoom buttons stay disabled until PicReceiver has a bitmap to scale.
        zoomSmall.setEnabled(false);
        zoomBig.setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each call multiplies the total scale by 0.8 and cuts a new bitmap from the full decoded
     * bitmap, never from the last shown copy, so repeated zooming does not stack up resampling
     * loss.
     */
    private void small() {

        int bmpWidth = bitmap == null ? 0 : bitmap.getWidth(); // 获取图片的宽、高，方便后面计算缩放值
        int bmpHeight = bitmap == null ? 0 : bitmap.getHeight();
        scaleWidth = (float) (scaleWidth * 0.8);
        scaleHeight = (float) (scaleHeight * 0.8);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 缩放比例

        // If scaling runs out of memory, resizeBmp stays null and setImageBitmap(null) clears the
        // view instead of the screen crashing.
        Bitmap resizeBmp = null;
        try {
            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        picbigorsmall.setImageBitmap(resizeBmp);

        // The test below looks one 0.8 step ahead. For a 900x900 bitmap on a 720x1280 screen the
        // floors are 300 (900 / 3 in integer division), 144 and 256. After four clicks the scale
        // is 0.4096, and the next size, 0.32768 * 900 ≈ 295, falls under 300, so zoom-out is
        // disabled.
        zoomBig.setEnabled(true);

        // 下一次缩小会超出限制时禁用缩小按钮
        if (scaleWidth * 0.8 * bmpWidth < bmpWidth / 3 || scaleHeight * 0.8 * bmpHeight < bmpWidth / 3 || scaleWidth * 0.8 * bmpWidth < displayWidth / 5 || scaleHeight * 0.8 * bmpHeight < displayHeight / 5) {
            zoomSmall.setEnabled(false);
        } else {
            zoomSmall.setEnabled(true);
        }
    }

    /**
     * This decoded picture is shared by the receiver, both zoom methods and onDestroy; it is null
     * until the broadcast is decoded, and null again after destroy.
     */
    private Bitmap bitmap;

    /**
     * Tries a 1.25x larger total scale. The new scale is kept and drawn only if it passes every
     * size limit below; otherwise it is undone and zoom-in is disabled.
     */
    private void big() {

        int bmpWidth = bitmap == null ? 0 : bitmap.getWidth(); // 获取图片的宽、高，方便后面计算缩放值
        int bmpHeight = bitmap == null ? 0 : bitmap.getHeight();

        // Worked case: a 1000x800 bitmap on a 720x1280 screen. Scales 1.25, 1.5625 and 1.953125
        // pass. On the fourth click the scale becomes 2.44140625, which makes the width 2441, more
        // than 3.0 * 720 = 2160, so that step is rejected.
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

    @Override
    protected void onDestroy() {
        // PicReceiver normally stops the service itself; stopping it here also covers a screen
        // closed before any broadcast arrived.
        this.unregisterReceiver(picReceiver);
        Intent picIntent = new Intent();
        picIntent.setClass(PicBigOrSmallActivity.this, PicService.class);
        this.stopService(picIntent);
        // The bitmap is recycled only when the screen closes, so a screen that comes back still
        // draws a live bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Registered on this activity without a handler, so onReceive runs on the main thread and may
     * touch the views directly.
     */
    private class PicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后，展示图片
            byte[] bis = intent.getExtras().getByteArray("bitmap");// 取出byte[]
            // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x800 picture needs about 1.6
            // MB instead of 3.2 MB; the 100 KB buffer is scratch space for the decoder.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inTempStorage = new byte[100 * 1024];
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            try {
                // If the bytes cannot be decoded, decodeByteArray returns null; an out-of-memory
                // error before any picture leaves the field null too. In both cases the zoom
                // listeners ignore clicks.
                bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length, opts);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            picbigorsmall.setImageBitmap(bitmap);

            picbigorsmall.setOnTouchListener(new onTouchListener());
            progress.setVisibility(View.GONE);

            zoomSmall.setEnabled(true);
            zoomBig.setEnabled(true);
            // The picture is now in memory, so the download service is stopped at once.
            Intent picIntent = new Intent(PicBigOrSmallActivity.this, PicService.class);
            PicBigOrSmallActivity.this.stopService(picIntent);
        }
    }

    private class ReturnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PicBigOrSmallActivity.this.finish();
        }
    }

    /**
     * Drags the picture by scrolling the ImageView content by last-minus-current position: moving
     * the finger 30 px right gives scrollBy(-30, 0), so the picture follows the finger. Returning
     * true consumes ACTION_DOWN, which is what lets the MOVE and UP events of the same gesture
     * reach this listener.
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
                // Applies any motion left since the last MOVE; mx and my need no update because
                // the next gesture starts with ACTION_DOWN.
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
     * The null check keeps big() from scaling before the broadcast has delivered a bitmap or after
     * a failed decode.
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
