/*
 * Adapts a list of strings for a popup menu. The row at mSelectPosition shows its check image, the
 * first row gets a title style unless it holds one fixed label, and the last row gets the cancel
 * color. Each holder remembers the text view's original colors and size, so a recycled row can be
 * reset before that per-position styling is applied.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.ArrayList;

public class PopTitleMenuAdapter extends BaseAdapter 
{
	private ArrayList<String> mContent;
	private Context mContext;
	private int    mSelectPosition;
	
	public PopTitleMenuAdapter(Context context,ArrayList<String> content)
	{
		mContext = context;
		mContent = content;
		mSelectPosition = 0;
	}
	
	@Override
	public int getCount() 
	{
		// A null or empty list counts as zero rows.
		if(mContent == null || mContent.isEmpty())
		{
			return 0;
		}
		return mContent.size();
	}

	@Override
	public Object getItem(int position) 
	{
		if(mContent == null || mContent.isEmpty())
		{
			return null;
		}
		// Positions past the end are clamped to the last entry: with three entries, position 5
		// returns the entry at index 2. Negative positions are not clamped.
		if(position > (mContent.size()-1))
		{
			position = mContent.size()-1;
		}
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/**
	 * Moves the check image to pos and asks the list to redraw; the constructor starts it at 0.
	 */
	public void setSelectPosition(int pos)
	{
		mSelectPosition = pos;
		notifyDataSetChanged();
	}
	@Override  
    public View getView(int position, View convertView, ViewGroup parent) 
	{      
        ViewHolder holder;      
        if (convertView == null) 
        {      
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_listview_item, null);      
            holder = new ViewHolder();          
            convertView.setTag(holder);      
            
            holder.groupItem = (TextView) convertView.findViewById(R.id.textview);  
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);  
            // Captured once from the freshly inflated view, before any styling is applied, so
            // these are the layout's own values.
            holder.defaultColors = holder.groupItem.getTextColors();
            holder.defaultSize = holder.groupItem.getTextSize();
        }          
        else 
        {      
            holder = (ViewHolder) convertView.getTag();      
        }    
        
        if(position == mSelectPosition)
        {
        	holder.imageview.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.imageview.setVisibility(View.GONE);
        }
        
        // Resetting to the stored defaults first is needed because a recycled row may still carry
        // the title or cancel styling of another position.
        holder.groupItem .setTextColor(holder.defaultColors);
        holder.groupItem .setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultSize);
        // With a single entry, the row is both first and last. The cancel color set below then
        // overrides the title color, while the title size stays.
        if(position==0 && !mContent.get(position).equals("清空聊天记录"))
        {
        	holder.groupItem .setTextColor(Utils.getTextColor(R.color.popwinodw_title));
        	holder.groupItem .setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getDimen(R.dimen.popwindow_title));
        }
        if(position==mContent.size()-1)
        {
        	holder.groupItem .setTextColor(Utils.getTextColor(R.color.popwindow_cancle_commit));
        }
        
        holder.groupItem .setText(mContent.get(position));
      
        return convertView;      
   }  
	
	private final class ViewHolder          
	{  
	    TextView groupItem; 
	    ImageView imageview;
	    ColorStateList defaultColors;
	    float defaultSize;
	}  
}
