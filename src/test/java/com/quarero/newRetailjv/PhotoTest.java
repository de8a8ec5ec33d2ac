/*
 * Drives the photo pager and the single-image screen through Robolectric, each started by an
 * intent that the pager and image helpers build. The test photos are real JPEG files that jpeg
 * writes into the app's cache directory. Each has a white left half and a chosen EXIF orientation,
 * so a test can check both the size of the shown bitmap and which side is white. The pager tests
 * click delete and back, then read the result code and path list the activity finished with. The
 * image tests read the bitmap out of the ImageView.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarero.newRetailjv.activity.ImageViewActivity;
import com.quarero.newRetailjv.activity.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The photo pager and the single image screen, started by intent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTest {

    @Test
    public void pagerOpensAtIndexDeletesAndReturnsTheRest() throws Exception {
        // Three 8x8 upright photos; the pager gets a copy, so paths keeps all three entries for
        // naming the expected survivors.
        ArrayList<String> paths = photos(3);
        ViewPagerActivity pager = pager(new ArrayList<>(paths), 1);
        TextView counter = pager.findViewById(R.id.tv_back);
        // The counter is one-based: index 1 of 3 reads 2/3.
        assertEquals("2/3", counter.getText().toString());

        // tv_right deletes the shown photo; after the middle of three goes, the counter reads
        // position 2 of the two left.
        pager.findViewById(R.id.tv_right).performClick();
        assertEquals("2/2", counter.getText().toString());
        // Leaving through v_back finishes with the two survivors, photo0 and photo2, in their
        // original order.
        pager.findViewById(R.id.v_back).performClick();
        assertResult(pager, paths.get(0), paths.get(2));
    }

    /** Deleting the last page moves the counter back; deleting the only photo closes the screen. */
    @Test
    public void deletingTheLastPageAndTheLastPhoto() throws Exception {
        ArrayList<String> paths = photos(2);
        ViewPagerActivity pager = pager(paths, 1);
        TextView counter = pager.findViewById(R.id.tv_back);
        pager.findViewById(R.id.tv_right).performClick();
        // Lets queued main-looper work run before the counter is read.
        shadowOf(pager.getMainLooper()).idle();
        // Deleting page 2 of 2 leaves one page, so the counter steps back to 1/1 rather than
        // pointing past the end.
        assertEquals("1/1", counter.getText().toString());
        assertFalse(pager.isFinishing());

        pager.findViewById(R.id.tv_right).performClick();
        // With no arguments the expected list is empty: removing the only photo finishes the
        // screen with an empty PHOTO_VIEW list.
        assertResult(pager);
    }

    @Test
    public void imageIsScaledDownAndTurnedByItsExif() throws Exception {
        ImageViewActivity screen = image(jpeg("big.jpg", 2000, 1000, ExifInterface.ORIENTATION_ROTATE_90));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        // 320 px screen: target 160x80, sample size 8 gives 250x125, turned upright.
        assertEquals(125, shown.getWidth());
        // The 90° turn swaps the sides: 250x125 decoded is shown 125 wide and 250 tall.
        assertEquals(250, shown.getHeight());

        // A tap on the root view closes the screen.
        screen.findViewById(R.id.root).performClick();
        assertTrue(screen.isFinishing());
    }

    /** A portrait photo is fitted to half the screen height; 180° keeps its size, 270° and the diagonal flips turn it. */
    @Test
    public void portraitAndOtherOrientations() throws Exception {
        // 300x1000 is shown at a quarter each way, 75x250; 180° keeps that shape.
        assertSize(jpeg("p180.jpg", 300, 1000, ExifInterface.ORIENTATION_ROTATE_180), 75, 250);
        // ROTATE_270, TRANSPOSE and TRANSVERSE each swap the sides, giving 250x75.
        assertSize(jpeg("p270.jpg", 300, 1000, ExifInterface.ORIENTATION_ROTATE_270), 250, 75);
        assertSize(jpeg("p5.jpg", 300, 1000, ExifInterface.ORIENTATION_TRANSPOSE), 250, 75);
        assertSize(jpeg("p7.jpg", 300, 1000, ExifInterface.ORIENTATION_TRANSVERSE), 250, 75);
        // A 100x50 photo already fits, so it keeps its own size.
        assertSize(jpeg("small.jpg", 100, 50, ExifInterface.ORIENTATION_NORMAL), 100, 50);
    }

    /** The photo's left half is white: a mirrored photo shows it on the right. */
    @Test
    public void mirroredPhotoIsShownUnmirrored() throws Exception {
        ImageViewActivity screen = image(jpeg("flip.jpg", 100, 50, ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Column 10 must be dark and column 90 white: the file's white left half lands on the
        // right once the horizontal flip is undone.
        assertTrue(Color.red(shown.getPixel(10, 25)) < 50 && Color.red(shown.getPixel(90, 25)) > 200);
    }

    @Test
    public void missingFileShowsNotFound() {
        // A path in the cache directory that no test writes.
        ImageViewActivity screen = image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getPath());
        assertEquals(screen.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        // A missing file leaves the ImageView without a drawable.
        assertEquals(null, ((ImageView) screen.findViewById(R.id.image)).getDrawable());
    }

    private static void assertSize(String path, int width, int height) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) image(path).findViewById(R.id.image)).getDrawable()).getBitmap();
        // The path is the failure message, so a mismatch names the photo; the sizes are compared
        // as one WxH string.
        assertEquals(path, width + "x" + height, shown.getWidth() + "x" + shown.getHeight());
    }

    private static void assertResult(Activity activity, String... remaining) {
        assertTrue(activity.isFinishing());
        // 20 is the result code the pager finishes with; the PHOTO_VIEW list must match remaining
        // exactly, order included.
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(remaining),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("PHOTO_VIEW"));
    }

    private static ViewPagerActivity pager(ArrayList<String> paths, int index) {
        // PHOTO_VIEW carries the paths and PHOTO_VIEW_ITEM the zero-based starting page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putStringArrayListExtra("PHOTO_VIEW", paths).putExtra("PHOTO_VIEW_ITEM", index);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
    }

    private static ImageViewActivity image(String filename) {
        // The screen gets the file path under the filename extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("filename", filename);
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Distinct names keep the files from overwriting one another.
            paths.add(jpeg("photo" + i + ".jpg", 8, 8, ExifInterface.ORIENTATION_NORMAL));
        }
        return paths;
    }

    /** Writes a JPEG of this size, left half white, with this EXIF orientation. */
    static String jpeg(String name, int width, int height, int orientation) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Black everywhere, then white clipped to columns 0 to width/2 - 1; for width 100 that
            // is columns 0–49.
            bitmap.eraseColor(Color.BLACK);
            Canvas canvas = new Canvas(bitmap);
            canvas.clipRect(0, 0, width / 2, height);
            canvas.drawColor(Color.WHITE);
            // JPEG at quality 80; the orientation tag is written afterwards through ExifInterface.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation constant is stored as its decimal string, for example ROTATE_90 as "6".
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes rewrites the file in place with the new tag.
        exif.saveAttributes();
        return file.getPath();
    }
}
