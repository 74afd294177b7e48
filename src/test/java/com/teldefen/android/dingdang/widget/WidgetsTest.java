package com.teldefen.android.dingdang.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenu;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuCreator;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuItem;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuListView;
import com.teldefen.android.dingdang.widget.wheelview.NumericWheelAdapter;
import com.teldefen.android.dingdang.widget.wheelview.OnWheelChangedListener;
import com.teldefen.android.dingdang.widget.wheelview.OnWheelScrollListener;
import com.teldefen.android.dingdang.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {
    private final List<String> events = new ArrayList<String>();
    private long time = SystemClock.uptimeMillis();

    /** Sends one touch event at (x, y), each a second after the one before. */
    private void touch(View v, int action, float x, float y) {
        time += 1000;
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSwipedRowsMenuClickReachesTheListenerWithRowAndIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"甲", "乙", "丙"}) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setHeight(100);
                return v;
            }
        });
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (int i = 0; i < 2; i++) {
                    SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
                    item.setTitle(android.R.string.cancel);
                    item.setWidth(100);
                    menu.addMenuItem(item);
                }
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                events.add(position + ":" + index);
                return false;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        int w = list.getWidth();
        touch(list, MotionEvent.ACTION_DOWN, w - 20, 150);
        touch(list, MotionEvent.ACTION_MOVE, w - 120, 150);
        touch(list, MotionEvent.ACTION_MOVE, w - 220, 150);
        touch(list, MotionEvent.ACTION_UP, w - 220, 150);
        touch(list, MotionEvent.ACTION_DOWN, w - 50, 150);
        touch(list, MotionEvent.ACTION_UP, w - 50, 150);
        assertEquals("[1:1]", events.toString());
    }

    @Test
    public void theSideBarReportsTheLetterTouched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity);
        TextView overlay = new TextView(activity);
        bar.setTextView(overlay);
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                events.add(s);
            }
        });
        bar.layout(0, 0, 30, 270);
        touch(bar, MotionEvent.ACTION_DOWN, 15, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 15, 8);
        touch(bar, MotionEvent.ACTION_MOVE, 15, 255);
        assertEquals("Z", overlay.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 15, 265);
        touch(bar, MotionEvent.ACTION_UP, 15, 265);
        assertEquals("[A, Z, #]", events.toString());
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void theWheelReportsItsChangesWhileDragged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new NumericWheelAdapter(1, 12));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("end");
            }
        });
        wheel.layout(0, 0, 144, 240);
        int step = 2 * WheelView.TEXT_SIZE;
        touch(wheel, MotionEvent.ACTION_DOWN, 70, 200);
        touch(wheel, MotionEvent.ACTION_MOVE, 70, 200 - step - 2);
        touch(wheel, MotionEvent.ACTION_MOVE, 70, 200 - 2 * step);
        touch(wheel, MotionEvent.ACTION_UP, 70, 200 - 2 * step);
        assertEquals("[start, 0>1, 1>2, end]", events.toString());
        assertEquals(2, wheel.getCurrentItem());
    }

    @Test
    @Config(application = com.teldefen.android.dingdang.DDApplication.class)
    public void aTappedMonthIsTheOneSelected() {
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            HorizontallMonthView months = new HorizontallMonthView(activity, null);
            activity.setContentView(months, new android.view.ViewGroup.LayoutParams(-1, 100));
            months.setViews();
            shadowOf(Looper.getMainLooper()).idle();
            View third = months.getChildAt(3);
            float x = third.getLeft() + third.getWidth() / 2f;
            touch(months, MotionEvent.ACTION_DOWN, x, 50);
            touch(months, MotionEvent.ACTION_UP, x, 50);
            int blue = activity.getResources().getColor(com.teldefen.android.dingdang.R.color.colorLightBlue);
            assertEquals(blue, ((TextView) third).getCurrentTextColor());
        } finally {
            com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        }
    }

    @Test
    @Config(application = com.teldefen.android.dingdang.DDApplication.class)
    public void aRecordingCancelledBySlidingOutLetsTheNextPressRecord() throws InterruptedException {
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            android.widget.RelativeLayout root = new android.widget.RelativeLayout(activity);
            TextView prompt = new TextView(activity);
            root.addView(prompt, new android.widget.RelativeLayout.LayoutParams(-1, 60));
            SVoiceRecordLayout voice = new SVoiceRecordLayout(activity);
            root.addView(voice, new android.widget.RelativeLayout.LayoutParams(-1, 200));
            activity.setContentView(root);
            voice.setPromptView(prompt, prompt);
            voice.setOnRecordListener(new SVoiceRecordLayout.OnRecordStateListener() {
                public void onFinishedRecord(String path, int time) { events.add("finished"); }
                public void onCanceledRecord() { events.add("cancelled"); }
                public void onStartRecord() { events.add("started"); }
                public void onDeleteRecord() { }
            });
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            voice.findViewById(com.teldefen.android.dingdang.R.id.record_content_view).getLocationInWindow(at);
            touch(voice, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            Thread.sleep(1100);
            touch(voice, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 1000);
            touch(voice, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 1000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            assertEquals("[started, cancelled]", events.toString());
            touch(voice, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            assertEquals("[started, cancelled, started]", events.toString());
        } finally {
            com.facebook.drawee.backends.pipeline.Fresco.shutDown();
        }
    }
}
