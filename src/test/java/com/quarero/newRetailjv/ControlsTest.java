/*
 * Builds each custom control of the app inside a fresh Robolectric activity and drives it the way
 * a screen would: layout, touches, adapter changes, clicks, popups and fragment transactions. Each
 * test then checks the resulting views, text, colours or drawn pixels. Tests share only the static
 * helpers at the bottom. activity() gives every test its own started activity, and
 * drawCircleImageView renders the image control into a bitmap. wheel and shownPopupView read the
 * popup the shadow application recorded last, so they only work after a popup's show call.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.quarero.newRetailjv.adapter.BasicListAdapter;
import com.quarero.newRetailjv.adapter.BasicRecyclerViewAdapter;
import com.quarero.newRetailjv.fragment.MineFragment;
import com.quarero.newRetailjv.fragment.TestFragment;
import com.quarero.newRetailjv.view.CircleImageView;
import com.quarero.newRetailjv.view.ConfirmHeadView;
import com.quarero.newRetailjv.view.LetterListView;
import com.quarero.newRetailjv.view.RentTimePopup;
import com.quarero.newRetailjv.view.TCHorizontalScrollView;
import com.quarero.newRetailjv.view.UsableTimePopup;
import com.quarero.newRetailjv.view.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The controls, built in an activity as a layout would hold them. */
public class ControlsTest extends AppTest {

    /**
     * Native graphics make the canvas really rasterise, so getPixel returns the colours actually
     * drawn rather than blanks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleImageViewClipsToCircleOrRoundedRect() {
        // With shapeType 0 the view is a circle of radius 20 centred at (28,28). (8,8) is the
        // view's corner and (11,11) lies 17√2 ≈ 24 px from the centre, so both are clipped, while
        // the centre shows the red bitmap.
        Bitmap circle = drawCircleImageView("0", 80);
        assertEquals(Color.TRANSPARENT, circle.getPixel(8, 8));
        assertEquals(Color.TRANSPARENT, circle.getPixel(11, 11));
        assertEquals(Color.RED, circle.getPixel(28, 28));

        // With shapeType 8 the corners are rounded by 8 px. (11,11) is about 7 px from the
        // top-left arc centre (16,16) and so drawn. (47,47) is about 9.9 px from the bottom-right
        // arc centre (40,40) and so clipped.
        Bitmap rounded = drawCircleImageView("8", 80);
        assertEquals(Color.TRANSPARENT, rounded.getPixel(8, 8));
        assertEquals(Color.RED, rounded.getPixel(11, 11));
        assertEquals(Color.TRANSPARENT, rounded.getPixel(47, 47));

        // An 80x40 bitmap fills the circle by its height, centred: its blue edge is not stretched.
        Bitmap wide = drawCircleImageView("0", 40);
        // At scale 1 the 80x40 bitmap loses 20 px on each side. (28,44) is view row 36, inside the
        // blue rows 30..39, and only 16 px below the centre, so still inside the circle.
        assertEquals(Color.RED, wide.getPixel(28, 28));
        assertEquals(Color.BLUE, wide.getPixel(28, 44));
    }

    @Test
    public void letterListViewReportsTheTouchedLetter() {
        LetterListView letters = new LetterListView(activity());
        // The strip is laid out directly, without a parent, so touch y values map onto a 220 px
        // strip. Every touch uses x=10, inside its 20 px width.
        letters.layout(0, 0, 20, 220);
        List<String> seen = new ArrayList<>();
        letters.setOnTouchingLetterChangedListener(seen::add);
        touch(letters, MotionEvent.ACTION_DOWN, 150);
        // A move to 155 stays on the letter already reported for 150, and the expected list shows
        // nothing is added for it.
        touch(letters, MotionEvent.ACTION_MOVE, 155);
        touch(letters, MotionEvent.ACTION_MOVE, 5);
        // y=400 lies beyond the 220 px strip, and the expected list shows it reports no letter.
        touch(letters, MotionEvent.ACTION_MOVE, 400);
        touch(letters, MotionEvent.ACTION_UP, 5);
        // The expected list holds A twice, from the touches at y=5 on either side of the release.
        // The Z comes from y=219, the strip's last pixel row.
        touch(letters, MotionEvent.ACTION_DOWN, 5);
        touch(letters, MotionEvent.ACTION_DOWN, 219);
        assertEquals(Arrays.asList("R", "A", "A", "Z"), seen);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmHeadViewShowsFourStepsAndMarksOne() {
        Activity activity = activity();
        ConfirmHeadView head = new ConfirmHeadView(activity);
        activity.setContentView(head);
        // Idling the main looper runs the pending layout pass, so the children get real sizes for
        // the width check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, head.getChildCount());
        assertStep(head, 0, "1", "基本信息", R.color.color_tv_confirm);
        assertStep(head, 1, "2", "身份认证", R.color.color_tv_confirm);
        assertStep(head, 2, "3", "驾照认证", R.color.color_tv_confirm);
        assertStep(head, 3, "4", "确认信息", R.color.color_tv_confirm);
        View last = head.getChildAt(3);
        // The fourth step must have a width and end inside the head, so all four steps fit across
        // it.
        assertTrue(last.getWidth() > 0 && last.getRight() <= head.getWidth());
        // Marking step 0 switches its description colour from color_tv_confirm to colorAccent
        // while its number and text stay the same.
        head.markCompleted(0);
        assertStep(head, 0, "1", "基本信息", R.color.colorAccent);
    }

    @Test
    public void horizontalScrollViewBuildsChildrenFromItsAdapter() {
        Activity activity = activity();
        TCHorizontalScrollView scroll = new TCHorizontalScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        // The adapter's views are put into this row, the scroll view's only child, which texts()
        // then reads.
        scroll.addView(row);
        ArrayAdapter<String> adapter = adapter(activity, "a", "b");
        scroll.setAdapter(adapter);
        assertEquals("a b", texts(row));
        // Adding to the adapter notifies its observers, and the scroll view rebuilds the row from
        // the adapter: "a b" becomes "a b c".
        adapter.add("c");
        assertEquals("a b c", texts(row));

        // A new adapter replaces the row's children, and later changes to the old adapter no
        // longer reach the scroll view, so d never appears.
        scroll.setAdapter(adapter(activity, "x"));
        adapter.add("d");
        assertEquals("x", texts(row));
    }

    @Test
    public void xListViewFooterLoadsMore() {
        Activity activity = activity();
        XListView list = new XListView(activity);
        AtomicInteger loads = new AtomicInteger();
        list.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads.incrementAndGet();
            }
        });
        list.setAdapter(adapter(activity, "a", "b"));
        // Enabling twice still leaves a single footer, as the count of 1 checks.
        list.setPullLoadEnable(true);
        list.setPullLoadEnable(true);
        assertEquals(1, list.getFooterViewsCount());
        // With no header views and two items, position 2 of the wrapping HeaderViewListAdapter is
        // the footer, and getView returns the footer view itself.
        View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(2, null, list);
        assertEquals("加载更多", ((TextView) footer).getText().toString());
        // A click on the footer calls onLoadMore exactly once.
        footer.performClick();
        assertEquals(1, loads.get());

        // Disabling removes the footer, and a click on the detached footer view no longer loads,
        // so the count stays 1.
        list.setPullLoadEnable(false);
        assertEquals(0, list.getFooterViewsCount());
        footer.performClick();
        assertEquals(1, loads.get());
    }

    @Test
    public void basicAdaptersBindTheirRows() {
        Activity activity = activity();
        ListView list = new ListView(activity);
        // BasicListAdapter inflates confirm_head for a new row, and bindView only fills tv_desc
        // through the holder.
        BasicListAdapter<String> listAdapter = new BasicListAdapter<String>(Arrays.asList("基本信息", "身份认证"), R.layout.confirm_head) {
            @Override
            protected void bindView(String item, ListViewHolder holder) {
                ((TextView) holder.findView(R.id.tv_desc)).setText(item);
            }
        };
        View row = listAdapter.getView(0, null, list);
        assertEquals("基本信息", text(row, R.id.tv_desc));
        // Passing the row back as convertView reuses it: the same view object comes back, rebound
        // to item 1.
        assertSame(row, listAdapter.getView(1, row, list));
        assertEquals("身份认证", text(row, R.id.tv_desc));

        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new BasicRecyclerViewAdapter<String>(Arrays.asList("驾照认证", "确认信息"), R.layout.confirm_head) {
            @Override
            public void bindItem(BasicRecyclerViewHolder vh, String item) {
                ((TextView) vh.findView(R.id.tv_desc)).setText(item);
            }
        });
        // Set as content and idled, the RecyclerView is measured and laid out, so both items
        // become children in order.
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recycler.getChildCount());
        assertEquals("确认信息", text(recycler.getChildAt(1), R.id.tv_desc));
    }

    @Test
    public void rentTimePopupShowsItsWheelAndCloses() {
        Activity activity = activity();
        RentTimePopup popup = new RentTimePopup(activity);
        // Showing over the decor view makes the shadow application record this as the latest popup
        // window, which wheel() and shownPopupView read.
        popup.show(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        // The time wheel of this popup offers three entries.
        assertEquals(3, wheel().getAdapter().getCount());
        shownPopupView(R.id.click_to_dismiss).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void usableTimePopupReportsThePickedTime() {
        Activity activity = activity();
        List<String> picked = new ArrayList<>();
        UsableTimePopup popup = new UsableTimePopup(activity, new ArrayList<>(Arrays.asList("09:00-11:00", "14:00-18:00")));
        popup.setOnItemSelectedListener(picked::add);
        popup.show(activity.getWindow().getDecorView());
        WheelView wheel = wheel();
        // Clicking wheel row 1 hands its text, the second range, to the listener once.
        wheel.performItemClick(wheel.getAdapter().getView(1, null, wheel), 1, 1);
        assertEquals(Arrays.asList("14:00-18:00"), picked);
        shownPopupView(R.id.click_to_dismiss).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void fragmentsShowTheirLayouts() {
        // A FragmentActivity is needed because the fragments come from the support library and
        // need its fragment manager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = new MineFragment();
        Fragment test = new TestFragment();
        // commitNow runs the transaction synchronously, so both fragment views exist and sit in
        // the content frame at once.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mine).add(android.R.id.content, test).commitNow();
        ViewGroup content = host.findViewById(android.R.id.content);
        assertSame(content, mine.getView().getParent());
        assertSame(content, test.getView().getParent());
        // MineFragment's root carries a white ColorDrawable background, and TestFragment's root is
        // an empty FrameLayout.
        assertEquals(Color.WHITE, ((ColorDrawable) mine.getView().getBackground()).getColor());
        assertEquals(0, ((FrameLayout) test.getView()).getChildCount());
    }

    /** The view, 40 px square with a red bitmap 80 px wide (its bottom quarter blue), drawn in a row with 8 px padding. */
    private static Bitmap drawCircleImageView(String shapeType, int height) {
        Activity activity = activity();
        // shapeType is passed as a layout attribute, as a layout file would set it.
        CircleImageView view = new CircleImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.shapeType, shapeType).build());
        Bitmap red = Bitmap.createBitmap(80, height, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Canvas canvas = new Canvas(red);
        // Clipping to the bottom quarter makes drawColor paint only rows height*3/4 up to height
        // blue. That is rows 30..39 for height 40 and rows 60..79 for height 80.
        canvas.clipRect(0, height * 3 / 4, 80, height);
        canvas.drawColor(Color.BLUE);
        view.setImageBitmap(red);
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(8, 8, 8, 8);
        // The 40x40 view, inside 8 px of padding, covers 8..48 on both axes of the 56 px row.
        row.addView(view, 40, 40);
        // The row is measured and laid out by hand with exact 56 px specs, since it is never
        // attached to a window.
        row.measure(View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 56, 56);
        Bitmap drawn = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
        // Drawing the whole row includes the transparent padding, so the returned pixel
        // coordinates are row coordinates.
        row.draw(new Canvas(drawn));
        return drawn;
    }

    private static void assertStep(ConfirmHeadView head, int index, String number, String title, int color) {
        View step = head.getChildAt(index);
        assertEquals(number, text(step, R.id.tv_num));
        assertEquals(title, text(step, R.id.tv_desc));
        // The expected colour is resolved from the resources, so the check compares the same ARGB
        // value the view applies to tv_desc.
        assertEquals(head.getResources().getColor(color), ((TextView) step.findViewById(R.id.tv_desc)).getCurrentTextColor());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both 0 and x is fixed at 10. Each event is obtained fresh
        // and dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * Only valid after a popup holding a wheeltime view has been shown.
     */
    private static WheelView wheel() {
        return (WheelView) shownPopupView(R.id.wheeltime);
    }

    private static View shownPopupView(int id) {
        // Reads the popup window most recently shown in the application, so each helper call sees
        // the popup of the current test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static ArrayAdapter<String> adapter(Activity activity, String... items) {
        // The items are copied into an ArrayList because ArrayAdapter.add fails on the fixed-size
        // list that Arrays.asList returns.
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(items)));
    }

    private static String texts(ViewGroup group) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Joins the children's texts with single spaces, e.g. "a b c". Every child must be a
            // TextView, as simple_list_item_1 makes.
            texts.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Activity activity() {
        // setup() runs create, start and resume, so each caller gets a fresh resumed activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
