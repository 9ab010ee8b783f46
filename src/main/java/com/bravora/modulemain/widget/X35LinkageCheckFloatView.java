/*
 * Dims the whole view with translucent black except for a circle in the centre, and draws a scaled
 * bitmap inside that circle. The bitmap is decoded and scaled once on a background HandlerThread,
 * which posts a redraw to the main thread through mRefreshHandler and then quits. Until the bitmap
 * arrives, only the dimmed area with its hole is drawn.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

public class X35LinkageCheckFloatView extends View {

    /**
     * Main-thread handler; what 1 redraws once the bitmap has been loaded.
     */
    final Handler mRefreshHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                invalidate();
            }

        }
    };

    private Paint mPaint;
    private Paint mCirclePaint;
    //bitmap宽高
    private float mBitmapW, mBitmapH;
    //顶点图片
    private Bitmap mVertexBitmap;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    public X35LinkageCheckFloatView(Context context) {
        super(context);
        init(context, null);
    }

    public X35LinkageCheckFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public X35LinkageCheckFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mHandlerThread = new HandlerThread("");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        // The bitmap is a 50 dp square, and the cut-out circle's radius is half of that, so the
        // hole matches the bitmap's footprint.
        mBitmapW = mBitmapH = DisplayUtil.dip2px(context, 50);
        mPaint = new Paint();
        mCirclePaint = new Paint();

        // A software layer gives the view its own offscreen bitmap, so SRC_OUT in drawCircle
        // composites against only what this view has drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        createBitmap();
    }

    private void createBitmap() {
        if (mHandler == null) {
            return;
        }
        // Only one job is posted, and it quits the thread when it finishes.
        mHandler.post(new BitmapLoaderRunnable(mBitmapW, mBitmapH, R.mipmap.setting_linkage_quasar_b));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCircle(canvas);
    }


    /**
     * The circle is drawn first, then a full-size rectangle in SRC_OUT mode, which keeps the
     * rectangle only where the circle was not drawn. The order matters, because the mode needs the
     * circle already in place to cut the hole.
     */
    private void drawCircle(Canvas canvas) {

        //1.画一个空心圆区域
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2 , mBitmapW / 2, mPaint);
        //2.画方形半透明区域
        mPaint.setColor(Color.parseColor("#88000000"));
        //3.取空心圆区域
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        //4.合并方形区域和空心圆
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
        //5.清除
        mPaint.setXfermode(null);

        // The bitmap is drawn after the xfermode is cleared, centred on the hole, and is skipped
        // until the loader has set it.
        if (mVertexBitmap != null) {
            canvas.drawBitmap(mVertexBitmap, getMeasuredWidth() / 2 - mBitmapW / 2, getMeasuredHeight() / 2 - mBitmapH / 2, mCirclePaint);
        }
    }


    public class BitmapLoaderRunnable implements Runnable {

        float width;
        float height;
        Resources resources;
        int resId;

        public BitmapLoaderRunnable(float width, float height, int resId){
            this.width = width;
            this.height = height;
            this.resources = getResources();
            this.resId = resId;
        }

        @Override
        public void run() {
            final Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
            mVertexBitmap = zoomImg(bitmap, (int) width,(int) height);
            mRefreshHandler.sendEmptyMessage(1);
            // The thread exists for this single load, so it is stopped right after the redraw is
            // posted.
            mHandlerThread.quit();
        }

        /**
         * Scales to exactly newWidth x newHeight, each axis on its own: a 200 x 100 source at 150
         * x 150 gives factors 0.75 and 1.5.
         */
        private Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
            // 获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            return newbm;
        }

    }

}
