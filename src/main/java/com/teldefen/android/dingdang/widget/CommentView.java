/*
 * Renders up to five comments as a vertical stack of small grey text rows, each prefixed by the
 * sender's nickname in a color picked from from_gender; setComments rebuilds the rows from scratch
 * on every call.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.net.model.SquareResult;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.ArrayList;

public class CommentView extends LinearLayout{

	private Context mContext;

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CommentView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		mContext = context;
		setOrientation(VERTICAL);
	}
	
	public void setComments(ArrayList<SquareResult.Comment> comments){
		// Clearing first means a null or empty list leaves the view empty instead of keeping old
		// rows.
		removeAllViews();
		if(null!=comments){
			// show at most five comments
			int max = comments.size();
			// A list of 8 yields 5 rows; a list of 3 yields 3.
			if(max>=5)max=5;
			for(int i=0;null!=comments&&i<max;i++){
				// An exception on one comment skips only that row, and the loop continues.
				try{
				SquareResult.Comment comm = comments.get(i);
				if(null!=comm){
					String color = "#00a2f2";
					TextView mText=new TextView(mContext);
					// Only "2" switches the prefix to #e4007f; any other value, null included,
					// keeps #00a2f2.
					if("1".equalsIgnoreCase(comm.from_gender))color = "#00a2f2";
					else if("2".equalsIgnoreCase(comm.from_gender))color = "#e4007f";
					mText.setTextColor(0xff999999);
					// A null nickname falls back to a fixed placeholder label, and circle_comment
					// is parsed as HTML along with the prefix.
					if(null!=comm.from_username_nickname){
						mText.setText(Html.fromHtml(Utils.formatText(comm.from_username_nickname+":", color)+comm.circle_comment));
					}else{
						mText.setText(Html.fromHtml(Utils.formatText("未设置:", color)+comm.circle_comment));
					}
					mText.setTextSize(12);
					addView(mText);
				}
				}catch(Exception e){}
			}
		}
	}
}
