/*
 * Bottom popup holding one WheelView and two buttons, with both buttons wired to the caller's
 * click listener. The caller constructs the menu, calls setType to choose the wheel's contents and
 * starting index, and shows it with showAsDropDown. In the button handler it reads getCurrentItem
 * and maps the index through getData using the same type. Releasing a touch above the menu_bottom
 * view dismisses the popup.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.wheelview.NumericWheelAdapter;
import com.teldefen.android.dingdang.widget.wheelview.StringWheelAdapter;
import com.teldefen.android.dingdang.widget.wheelview.WheelView;

import java.util.ArrayList;

public class MWheelMenu {
    //数字类型
    public static final int TYPE_NUM = 1;
    //string类型
    public static final int TYPE_STRING = 2;
    //职业分类
    public static final int TYPE_WORK_CATEGORY = 3;
    //工作年限
    public static final int TYPE_WORK_YEAR = 4;

    private PopupWindow popupWindow;
    private View mMenuView;
    private Button menu_right,menu_left;
    private WheelView menu_wheel;
    /**
     * These lists are filled once in the constructor. getData hands out these same list objects,
     * so changes a caller makes also appear in the wheel.
     */
    private ArrayList<String> sex,work_category,work_year;

    public MWheelMenu(Context context, View.OnClickListener itemsOnClick){
        //获取窗口所在布局 根据自己写的布局设置
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popwindow_wheel, null);
        //获取窗口对象
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay();

        menu_wheel = (WheelView) mMenuView.findViewById(R.id.menu_wheel);
        menu_left = (Button) mMenuView.findViewById(R.id.menu_left);
        menu_right = (Button) mMenuView.findViewById(R.id.menu_right);

        menu_left.setOnClickListener(itemsOnClick);
        menu_right.setOnClickListener(itemsOnClick);

        // Non-cyclic, so scrolling stops at the first and last items instead of wrapping.
        menu_wheel.setCyclic(false);

        // Spans the full width and is only as tall as its content.
        popupWindow = new PopupWindow(mMenuView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_enterorout_window);
        //实例化一个ColorDrawable，alpha为0，即透明
        ColorDrawable dw = new ColorDrawable(0xCCCCCC);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The top of menu_bottom is the threshold, in mMenuView coordinates. Only
                // ACTION_UP with y above it dismisses, and returning true consumes every touch so
                // nothing passes through the popup.
                int height = mMenuView.findViewById(R.id.menu_bottom).getTop();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

        work_category = new ArrayList<>();
        work_category.add("维修工");
        work_category.add("洗车工");
        work_category.add("汽车美容师");
        work_category.add("钣金工");
        work_category.add("机修工");
        work_year = new ArrayList<>();
        work_year.add("1年");
        work_year.add("1-3年");
        work_year.add("3-5年");
        work_year.add("5-10年");
        work_year.add("10年以上");
        sex = new ArrayList<>();
        sex.add("男");
        sex.add("女");
    }

    public void showAsDropDown(View v){
        // Despite the method name, the popup is placed at bottom-centre of v's window; v only
        // identifies that window. Focusable and outside-touchable are set after showing, and
        // update() applies them to the visible popup.
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    public void dismiss(){
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }
    public void setType(int type,int positon){
        switch (type){
            case TYPE_NUM:
                // TEXT_SIZE is written directly before each adapter swap. An unknown type matches
                // no case and leaves the wheel as it was.
                menu_wheel.TEXT_SIZE = 38;
                menu_wheel.setAdapter(new NumericWheelAdapter(16,60));
                // positon is an index into the adapter just set, not a value; for TYPE_NUM it is
                // the offset within the 16–60 adapter.
                menu_wheel.setCurrentItem(positon);
                break;
            case TYPE_STRING:
                menu_wheel.TEXT_SIZE = 36;
                menu_wheel.setAdapter(new StringWheelAdapter(sex));
                menu_wheel.setCurrentItem(positon);
                break;
            case TYPE_WORK_CATEGORY:
                menu_wheel.TEXT_SIZE = 36;
                menu_wheel.setAdapter(new StringWheelAdapter(work_category));
                menu_wheel.setCurrentItem(positon);
                break;
            case TYPE_WORK_YEAR:
                menu_wheel.TEXT_SIZE = 36;
                menu_wheel.setAdapter(new StringWheelAdapter(work_year));
                menu_wheel.setCurrentItem(positon);
                break;
        }
    }

    /**
     * For TYPE_NUM and unknown types it returns a new empty list, so numeric callers must turn the
     * wheel index into a number themselves. The null check only matters if a field list were null.
     */
    public ArrayList<String> getData(int type){
        ArrayList<String> mData = new ArrayList<>();
        switch (type){
            case TYPE_NUM:
                break;
            case TYPE_STRING:
                mData = sex;
                break;
            case TYPE_WORK_CATEGORY:
                mData = work_category;
                break;
            case TYPE_WORK_YEAR:
                mData = work_year;
                break;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }
    public int getCurrentItem() {
        // Returns the index only; the text comes from getData or the adapter.
        return menu_wheel.getCurrentItem();
    }
}
