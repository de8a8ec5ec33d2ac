/*
 * Draws its image clipped to a circle or a rounded rectangle by filling the shape with a
 * BitmapShader, in place of ImageView's own drawing. Each setImage override turns its input into a
 * Bitmap, stores it in sourceBitmap and calls initPaint, which rebuilds the shader and the paint.
 * onDraw then rescales the shader to the view and fills the shape with it. The first styleable
 * attribute picks the shape: 0 gives a circle, and any other value is used as the corner radius in
 * pixels.
 */
package com.quarero.newRetailjv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarero.newRetailjv.R;

@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    /**
     * Built from sourceBitmap with CLAMP tiling, so any area beyond the bitmap repeats its edge
     * pixels.
     */
    private BitmapShader shader;
    // 原图bitmap
    private Bitmap sourceBitmap;
    // 画笔工具
    private Paint paint;
    // 形状的类型，默认为圆形
    private int shapeType;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_WIDTH = 2;
    int borderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0);
        // Index 0 is the first attribute declared in R.styleable.CircleImageView; when it is
        // missing the default 0 selects a circle.
        shapeType = typedArray.getInt(0, 0);
        typedArray.recycle();
        // initPaint only does work if an image was already set through one of the overrides during
        // the superclass constructor.
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until an image that converts to a bitmap has been set, because
        // ImageView's own drawing is never called.
        if (null == sourceBitmap || null == shader) {
            return;
        }
        int height = sourceBitmap.getHeight();
        int width = sourceBitmap.getWidth();
        if (height == 0 || width == 0) {
            return;
        }
        // Recomputed on every draw so the shader follows the current view size.
        updateShaderMatrix();
        paint.setShader(shader);
        if (shapeType == 0) {
            // The circle's diameter is the shorter view side, centred in the view; padding is
            // ignored here, unlike in the rounded branch.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth() / 2f, getHeight() / 2f), paint);
        } else {
            // shapeType is used for both corner radii, e.g. 20 gives 20-pixel corners on the
            // padded area.
            canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), shapeType, shapeType, paint);
        }
    }

    private void initPaint() {
        // When the image is cleared the old shader is kept, but onDraw's check on sourceBitmap
        // stops any drawing.
        if (null == sourceBitmap) {
            return;
        }
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        super.setImageBitmap(bitmap);
        this.sourceBitmap = bitmap;
        initPaint();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        super.setImageDrawable(drawable);
        this.sourceBitmap = drawableToBitmap(drawable);
        initPaint();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {

        super.setImageResource(resId);
        this.sourceBitmap = drawableToBitmap(getDrawable());
        initPaint();
    }

    @Override
    public void setImageURI(Uri uri) {

        super.setImageURI(uri);
        // A null URI clears the bitmap, which stops drawing in onDraw.
        this.sourceBitmap = uri != null ? drawableToBitmap(getDrawable()) : null;
        initPaint();
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        }
        // A BitmapDrawable's bitmap is returned directly instead of being redrawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so it is painted into a 2x2 bitmap, which
                // the shader then stretches to a flat colour.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // Drawables without an intrinsic size report -1, which makes createBitmap throw;
                // the catch then returns null and nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按视图的较短边缩放着色器
     */
    private void updateShaderMatrix() {
        if (null == sourceBitmap) {
            return;
        }
        int dwidth = Math.min(getWidth(), getHeight());
        if (dwidth == 0) {
            return;
        }
        // The matrix is left unchanged only when the view is square and the bitmap matches its
        // side exactly, e.g. a 100x100 bitmap in a 100x100 view.
        if (dwidth != sourceBitmap.getWidth() || dwidth != sourceBitmap.getHeight() || getWidth() != getHeight()) {
            // Fits the bitmap's shorter side and centres it, e.g. a 100-pixel view and a 400x300
            // bitmap give 1/3 on both axes and a 133x100 image shifted 17 pixels left.
            float scale = dwidth / (float) Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - sourceBitmap.getWidth() * scale) / 2, (getHeight() - sourceBitmap.getHeight() * scale) / 2);
            shader.setLocalMatrix(matrix);
        }
    }
}
