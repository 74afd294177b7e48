package com.teldefen.android.dingdang.widget.listfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.card.FmShowCardFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * List of friend rows and section rows. The section rows are the positions held in
 * mListSectionPos. As the scroll listener, it also passes the first visible position to
 * PinnedHeaderListView.
 */
public class PinnedHeaderAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener, IPinnedHeader, Filterable {
	protected static final int TYPE_ITEM = 0;//用来标识数据内容
	protected static final int TYPE_SECTION = 1;//用来标识不同的部分数据，比如Section
	/**
	 * Must stay one above the largest type. ListView requires getItemViewType to return values in
	 * [0, getViewTypeCount()).
	 */
	protected static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;
	/**
	 * 储存每个Section的位置
	 */
	ArrayList<Integer> mListSectionPos;
	protected ArrayList<Friend> mListItems;//储存list view的item信息
	protected LayoutInflater mLayoutInflater;
	
	
	/**
	 *  用来过滤 item projection
	 */
	private FmFriendFragment.ContactListFilter mListFilter;
	
	 /**
     * For a given section, return the position the next section starts appearing
     * if there is no pushing effect.
     * @param sectionPosition
     * @return
     */
    public int getNextSectionPosition(int sectionPosition) {
         
       // A sectionPosition not in the list gives index -1, so the first section's position is
       // returned. The last section returns its own position.
       int index = mListSectionPos.indexOf(sectionPosition);
       // if section not last index, return next pos
       return index + 1 < mListSectionPos.size() ? mListSectionPos.get(index + 1) : mListSectionPos.get(index);
    }
     
    /**
     * Return section position according to it's child's position
     * @param itemPosition
     * @return
     */
    public int getCurrentSectionPosition(int itemPosition) {
       // The section row is found by matching this item's sort letter against row names. This scan
       // is linear on every call, and 0 is returned when no row matches.
       String listChar = mListItems.get(itemPosition).getSortLetters();
       for (int i = 0; i < mListItems.size(); i++)
       {
           if(mListItems.get(i).name.equals(listChar))
           {
              return i;
           }
       }
       return 0;
    }
     
    /**
     * Return current section positionor if current section is pushing up, return next 
     * section position.
     * Note: call configurePinnedHeader func firstly when using the returned data
     * @param itemPosition
     * @return
     */
    int mCurrentSectionPosition = 0; 
    /**
     * Both fields are overwritten by every getPinnedHeaderState and configurePinnedHeader call.
     */
    int mNextSectionPostion = 0;
     
    @Override
    public int getPinnedHeaderState(int position) {
    	// 没有数据...-.-||
    	if (getCount() == 0) {
            return PINNED_HEADER_GONE;
    	}
    	if (position < 0) {
            return PINNED_HEADER_GONE;
    	}
    	// check if pos hitted a section, if so, we need do pushing job.
    	// 如果是一个section区就不需要了
    	if (mListSectionPos.indexOf(position) != -1) {
            return PINNED_HEADER_GONE;
    	}
    	mCurrentSectionPosition = getCurrentSectionPosition(position);
    	mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
    	// 如果pinned item是下一个section（下一个section开始的地方）的第一个项部部分
    	// 也就是当上一个section item还没有被覆盖被推到了head处，那么ta应该出现为被推的状态
    	if (mNextSectionPostion != -1
                   && position == mNextSectionPostion - 1) {
            return PINNED_HEADER_PUSHED_UP;
    	}
    	return PINNED_HEADER_VISIBLE;
    }
	
	protected MainActivity mActivity;
	public PinnedHeaderAdapter(MainActivity activity, ArrayList<Friend> listItems, ArrayList<Integer> sectionListItems) {
		mActivity = activity;
		mListItems = listItems;
		mListSectionPos = sectionListItems;
		mLayoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mListItems.size();
	}
	@Override
	public boolean areAllItemsEnabled() {
		// False because section rows are disabled through isEnabled.
		return false;
	}
	@Override
	public boolean isEnabled(int position) {
		//返回指定位置的data是否可被选择的块（比如section）
		return !mListSectionPos.contains(position);
	}
	@Override
	public int getViewTypeCount() {
	      return TYPE_MAX_COUNT;
	}
	@Override
	public int getItemViewType(int position)
	{
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
		// 当指定的position是一个section type就返回TYPE_SECTION 被认为是一个data item 就返回TYPE_ITEM
	}
	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return mListItems.get(position).hashCode();
	}
	
	public static class ViewHolder {
		public TextView textView;
		public SimpleDraweeView imageView;
		public ImageView follow;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		   // The layout is picked only on inflate. ListView hands back a convertView of the same
		   // view type, so a recycled view already has the right layout.
		   if (convertView == null)
		   {
		       holder = new ViewHolder();
		       // 根据返回的type判断需要加载就是部分（section）还是数据项
		       int type = getItemViewType(position);
		       switch (type)
		       {
		       case TYPE_ITEM:
		           convertView = mLayoutInflater
		                  .inflate(R.layout.row_view, null);
		           break;
		       case TYPE_SECTION:
		           convertView = mLayoutInflater.inflate(
		                  R.layout.section_row_view, null);
		           break;
		       }
		    // Both layouts must contain row_title. imageView and follow are only touched for
		    // TYPE_ITEM rows.
		    holder.textView = (TextView) convertView
		           .findViewById(R.id.row_title);
		    holder.imageView = (SimpleDraweeView)convertView.findViewById(R.id.id_iv_friend_pic);
		    holder.follow = (ImageView)convertView.findViewById(R.id.iv_is_common_follow);
		    convertView.setTag(holder);
		   }
		   else
		   {
		     // When convertView is not null, we can reuse it directly, there is no need
		     // to re-inflate it, we only need to update the caption view's text.
		       holder = (ViewHolder) convertView.getTag();
		   }
	
		   final Friend friend = mListItems.get(position);
		   String showname = "";
		   // The post is appended after a middle dot unless Utils.isNull(post) holds.
		   if(!Utils.isNull(friend.post)) {
			   showname = friend.name+"·"+friend.post;
		   } else {
			   showname = friend.name;
		   }
		   holder.textView.setText(showname);
		   if(getItemViewType(position) == TYPE_ITEM) {
			   Utils.LoadSimpleDraweeViewByUrl(holder.imageView, friend.avatar);
			   // The listener is set on every bind so a recycled row opens the card of the friend
			   // it now shows.
			   holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mActivity.showFragment(new FmShowCardFragment(friend.uid));
				}
			   });
			   // Visibility is set in both branches because recycled rows keep the last state.
			   if(friend.relation == 2) {
				   holder.follow.setVisibility(View.VISIBLE);
			   } else {
				   holder.follow.setVisibility(View.GONE);
			   }
		   }
		return convertView;
	}

	@Override
	public void configurePinnedHeader(View v, int position) {
		// v must be a TextView. It shows the name of the section row that owns position.
		TextView header = (TextView) v;
	       // Set up pinned header view according to it's real first child view,
	       // so we need get the section char from its first child position.
	    // 获取当前的section 位置
	    mCurrentSectionPosition = getCurrentSectionPosition(position);
	    // text默认会是section的name（A，B，C，D。。。）
	    header.setText(mListItems.get(mCurrentSectionPosition).name);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiblePosition, int visibleItemCount, int arg3) {
		// Only a PinnedHeaderListView gets header updates.
		if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisiblePosition);
		}
	}
	
	@Override
	public Filter getFilter() {
		// Null until setListFilter is called.
		return mListFilter;
	}
	
	public void setListFilter(FmFriendFragment.ContactListFilter listFilter) {
		mListFilter = listFilter;
	}
}
