/*
 * Shows one image full-screen and closes on a tap anywhere on the root layout. The file path comes
 * from FileUtils.getPath applied to the "filename" extra. loadRotatedBitmap reads only the image
 * bounds first, picks a power-of-two sample size against half the screen, decodes the image and
 * then undoes its EXIF orientation. When decoding fails, a toast appears and the ImageView is left
 * without an image.
 */
package com.quarero.newRetailjv.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.util.FileUtils;

import java.io.IOException;

public class ImageViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        RelativeLayout imageViewLayout = findViewById(R.id.root);
        imageViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String filename = getIntent().getStringExtra("filename");
        ImageView image = findViewById(R.id.image);
        Bitmap bitmap = loadRotatedBitmap(FileUtils.getPath(filename));
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }

    }


    private Bitmap loadRotatedBitmap(String filename) {
        int targetWidth;
        int targetHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: only outWidth and outHeight are filled in, and no pixels are loaded
        // yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The longer side is fitted to half of the matching screen dimension, and the other side
        // keeps the aspect ratio. For a 4000x3000 image on a 1080-wide screen, the target is
        // 540x405.
        if (width > height) {
            targetWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
            targetHeight = targetWidth * height / width;
        } else {
            targetHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
            targetWidth = width * targetHeight / height;
        }
        options.inSampleSize = 1;
        // Sampling works on the halved dimensions and doubles only while both halves still exceed
        // their targets. For 4000x3000 against 540x405, the halves 2000 and 1500 take the sample
        // from 1 to 2 to 4, where 1500/4 = 375 is no longer above 405, so the image decodes at
        // 1000x750.
        if (height > targetHeight || width > targetWidth) {
            int widthRatio = width / 2;
            int heightRatio = height / 2;
            while (heightRatio / options.inSampleSize > targetHeight
                    && widthRatio / options.inSampleSize > targetWidth) {
                options.inSampleSize *= 2;
            }
        }
        try {
            /**
             * 获取图片的角度
             */
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();

            // A file that can't be decoded gives null here, which leads to a toast and a null
            // return.
            Bitmap b = BitmapFactory.decodeFile(filename, options);
            if (b == null) {
                Toast.makeText(this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            } else {
                ExifInterface exif = new ExifInterface(filename);
                int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Rotations and flips are undone; a normal or unknown EXIF value is drawn as
                // decoded.
                switch (attr) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.postScale(1, -1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.postRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.postRotate(270);
                        matrix.postScale(-1, 1);
                        break;
                    default:
                }

                // Builds the displayed copy through the matrix with filtering on; for a normal
                // orientation the matrix is still the identity and the copy matches the decoded
                // image.
                Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                        b.getHeight(), matrix, true);
                return rotatedBitmap;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }


}
