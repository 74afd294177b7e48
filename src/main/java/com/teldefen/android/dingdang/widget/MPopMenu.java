/*
 * Wraps a PopupWindow that shows a bottom-anchored list of strings above a cancel text view. Both
 * constructors inflate the same layout, bind an adapter to itemList, and install a touch handler
 * that dismisses on a release above the menu_bottom view; they differ only in adapter type and
 * cancel text colour. Callers fill the list with addItems, attach an item click listener and then
 * call showAsDropDown. The menu closes through dismiss, through that touch handler, or through a
 * click on the cancel text.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.PopMenuAdapter;
import com.teldefen.android.dingdang.adapter.PopTitleMenuAdapter;
import com.teldefen.android.dingdang.fragments.card.FmEditCardPersonInfoFragment;
import com.teldefen.android.dingdang.fragments.card.FmServiceStoreFragment;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.ArrayList;

public class MPopMenu implements  View.OnClickListener{
	/**
	 * The same list is passed to the adapter's constructor; addItems changes it in place instead
	 * of replacing it.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	private ListView listView;
	private BaseAdapter popMenuAdapter;
	private PopupWindow popupWindow; //PopupWindow对象
	private View mMenuView;   //下拉列表布局
	private TextView menu_textview;

	//弹框菜单
	public MPopMenu(Context con) {
		//布局文件转换成view
		mMenuView=LayoutInflater.from(con).inflate(R.layout.popwindow_listview, null);
		listView=(ListView) mMenuView.findViewById(R.id.menu_listview);
		menu_textview=(TextView) mMenuView.findViewById(R.id.menu_textview);
		menu_textview.setOnClickListener(this);
		
		popMenuAdapter=new PopMenuAdapter(con,itemList); //listView添加数据适配器
		listView.setAdapter(popMenuAdapter);
		listView.setFocusable(true);
		
		// Full width and content height, so the list sizes itself to its items.
		popupWindow = new PopupWindow(mMenuView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		//这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景  
		popupWindow.setAnimationStyle(R.style.popwindow_anim_enterorout_window);
		ColorDrawable dw = new ColorDrawable(0xbbcccccc);  
		popupWindow.setBackgroundDrawable(dw);
		
		//设置手指移动触发的操作
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// menu_bottom's top and the event's y are both in mMenuView coordinates; e.g. with
				// a top of 400, a release at y 250 dismisses and one at 500 does not.
				int height=mMenuView.findViewById(R.id.menu_bottom).getTop();//取弹框的Y轴坐标
				int y=(int) arg1.getY();//获取点击点的Y轴坐标
				if(arg1.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
					     dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including those
				// that do not dismiss.
				return true;
			}
		});
	}

	/**
	 * Variant that uses PopTitleMenuAdapter and gives the cancel text a colour from resources
	 * through Utils; the rest matches the single-argument constructor.
	 */
	public MPopMenu(Context con, int style) {
		//布局文件转换成view
		mMenuView=LayoutInflater.from(con).inflate(R.layout.popwindow_listview, null);
		listView=(ListView) mMenuView.findViewById(R.id.menu_listview);
		menu_textview=(TextView) mMenuView.findViewById(R.id.menu_textview);
		menu_textview.setTextColor(Utils.getTextColor(R.color.popwindow_cancle_color));
		menu_textview.setOnClickListener(this);
		
		popMenuAdapter=new PopTitleMenuAdapter(con,itemList); //listView添加数据适配器
		listView.setAdapter(popMenuAdapter);
		listView.setFocusable(true);
		
		popupWindow = new PopupWindow(mMenuView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		//这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景  
		popupWindow.setAnimationStyle(R.style.popwindow_anim_enterorout_window);
		ColorDrawable dw = new ColorDrawable(0xbbcccccc);  
		popupWindow.setBackgroundDrawable(dw);
		
		//设置手指移动触发的操作
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				int height=mMenuView.findViewById(R.id.menu_bottom).getTop();//取弹框的Y轴坐标
				int y=(int) arg1.getY();//获取点击点的Y轴坐标
				if(arg1.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
					     dismiss();
					}
				}
				return true;
			}
		});
	}

	//设置菜单项点击监听
	public void setOnItemClickListener1(FmServiceStoreFragment onItemClickListener){
		// The fragment is passed straight to ListView.setOnItemClickListener, so its type must
		// implement AdapterView.OnItemClickListener; a null argument is ignored and keeps the
		// previous listener.
		if(listView!=null&&onItemClickListener!=null){
			listView.setOnItemClickListener(onItemClickListener);
		}
	}
	
	public void setOnItemClickListener2(FmEditCardPersonInfoFragment onItemClickListener){
		if(listView!=null&&onItemClickListener!=null){
			listView.setOnItemClickListener(onItemClickListener);
		}
	}
	
	//设置菜单项点击监听
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		if(listView!=null&&onItemClickListener!=null){
			listView.setOnItemClickListener(onItemClickListener);
		}
	}
	//填充数据
	public void addItems(ArrayList<String> items){
		// A null or empty list is ignored and the current items stay; otherwise the items are
		// copied one by one and the adapter is notified.
		if(items!=null&& items.size()>0){
			itemList.clear();
			for(int i=0;i<items.size();i++){
				itemList.add(items.get(i));
			}
			popMenuAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The cast works only when the adapter is a PopMenuAdapter, which the single-argument
	 * constructor creates.
	 */
	public void setPosition(int position){
		((PopMenuAdapter)popMenuAdapter).setSelectPosition(position);
	}
	
	//设置选中的item 效果
	public void setSelection(int position){
		// Positions past the last item are ignored; with 3 items, 2 is applied and 3 is not.
		if(itemList!=null&&position<=itemList.size()-1){
			listView.setSelection(position);
		}
	}
	
	//显示弹框
	public void showAsDropDown(View parent){
	      //showAtLocation(parent, gravity, x, y) 这个类似于windows的API，显示
	      //的位置需要自己设置     showAtLocation方法里面参数解释
	      //第一个: 父控件    
	      //第二个: 要显示的位置即在父控件中的位置，这里是底部居中
	      //第三，四个参数是坐标，x,y
		
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Focus and outside touch are set after the window is already showing, so update() is
		// needed to apply them.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();       
	}
	
	//消失弹框
	public void dismiss(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	
	//注册按钮的监听
	@Override
	public void onClick(View v) {
		// Only the cancel text view is handled; any other id does nothing.
		switch(v.getId()){
			case R.id.menu_textview:
				dismiss();
		}
	}
}
