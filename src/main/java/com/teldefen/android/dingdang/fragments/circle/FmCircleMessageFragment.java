/*
 * Shows the circle push messages kept in the local user database as a list, each row with the
 * sender's nickname and avatar, a comment or praise marker, and the related content as an image or
 * text. initView reads every stored push once into mCircleMessageResults, and the adapter shares
 * that same list. Tapping a row opens FmDetailFragment with that push's fromuid and cid. onDestroy
 * calls deleteAll on the same store, so a later instance lists only pushes stored after this one
 * was destroyed.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.CirclePush;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FmCircleMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private PullToRefreshListView id_circle_message_listview;
	private CircleMessageAdapter mCircleMessageAdapter;

	/**
	 * Backing list shared by reference with the adapter, so it must be filled in place rather than
	 * replaced once the adapter exists.
	 */
	private List<CirclePush> mCircleMessageResults = new ArrayList<CirclePush>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_circle_message);
		initView(view);
		return view;
	}

	private void initView(View view)
	{
		id_tv_title_center.setText("消息");
		// The list is reassigned before the adapter is built, which is why later clear/addAll
		// calls must target this instance.
		mCircleMessageResults = new ArrayList<CirclePush>();

		id_circle_message_listview = (PullToRefreshListView) view.findViewById(R.id.id_circle_message_listview);
		id_circle_message_listview.setOnItemClickListener(this);
		ListView actualListView = id_circle_message_listview.getRefreshableView();

		List<CirclePush> result = DDApplication.getInstance().getDBDingdangUserHelper().getCirclePushDBM().getAll();
		// On a null or empty result the list stays empty and the adapter shows no rows.
		if (result != null && !result.isEmpty())
		{
			mCircleMessageResults.clear();
			mCircleMessageResults.addAll(result);
		}
		// The resource id is -1 because getView inflates its own row layout and never uses
		// ArrayAdapter's default view.
		mCircleMessageAdapter = new CircleMessageAdapter(mMainActivity, -1, mCircleMessageResults);
		actualListView.setAdapter(mCircleMessageAdapter);
	}

	@Override
	public void onDestroy()
	{
		// Clears the stored pushes before the superclass teardown.
		DDApplication.getInstance().getDBDingdangUserHelper().getCirclePushDBM().deleteAll();
		super.onDestroy();
	}

	@Override
	public void onSuccess(BaseData baseRequestData)
	{
	}

	@Override
	public void onFail(BaseData baseRequestData)
	{
	}

	@Override
	protected boolean enableTitleBar()
	{
		return true;
	}

	@Override
	protected boolean enableBottomBar()
	{
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List positions are shifted by one against the data, so row position 3 maps to element 2;
		// a tap at position 0 gives index -1, and the exception it raises is swallowed, so nothing
		// opens.
		try
		{
			// the pull-to-refresh header takes position 0
			mMainActivity.showFragment(new FmDetailFragment(mCircleMessageResults.get(position - 1).fromuid, mCircleMessageResults.get(position - 1).cid));
		}
		catch (Exception e)
		{
		}
	}

	class CircleMessageAdapter extends ArrayAdapter<CirclePush>
	{
		/**
		 * Created on the first getView call from the adapter's context and reused after that.
		 */
		private LayoutInflater inflater;

		public CircleMessageAdapter(Context context, int resource, List<CirclePush> objects)
		{
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (inflater == null)
			{
				inflater = LayoutInflater.from(getContext());
			}
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_circle_message, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.id_iv_circle_message_pic = (MCircleImageView) convertView.findViewById(R.id.id_iv_circle_message_pic);
				holder.id_tv_circle_message_title = (TextView) convertView.findViewById(R.id.id_tv_circle_message_title);
				// The layout's own title colors are saved before any gender color is set, so a
				// recycled row can be reset in the final else branch.
				holder.defaultTitleColors = holder.id_tv_circle_message_title.getTextColors();
				holder.id_tv_circle_message_content = (TextView) convertView.findViewById(R.id.id_tv_circle_message_content);
				holder.id_iv_circle_message_main_content = (ImageView) convertView.findViewById(R.id.id_iv_circle_message_main_content);
				holder.id_tv_circle_message_main_content = (TextView) convertView.findViewById(R.id.id_tv_circle_message_main_content);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			CirclePush circlePush = getItem(position);

			// Type 2 shows the comment text without a background, and type 1 clears the text and
			// shows the praise image as the background.
			if (circlePush.type == 2)
			{
				holder.id_tv_circle_message_content.setText(circlePush.commentContent);
				holder.id_tv_circle_message_content.setBackgroundDrawable(null);
			}
			else if (circlePush.type == 1)
			{
				holder.id_tv_circle_message_content.setText("");
				holder.id_tv_circle_message_content.setBackgroundResource(R.drawable.img_dingdang_circle_praise_nor);
			}

			holder.id_tv_circle_message_title.setText(circlePush.nickname);

			// Gender "1" and "2" each get their own color on both the title and a 2-wide avatar
			// border.
			if ("1".equalsIgnoreCase(circlePush.gender))
			{
				int color = getContext().getResources().getColor(R.color.color_00a2f2);
				holder.id_tv_circle_message_title.setTextColor(color);
				holder.id_iv_circle_message_pic.setBorderColor(color);
				holder.id_iv_circle_message_pic.setBorderWidth(2);
			}
			else if ("2".equalsIgnoreCase(circlePush.gender))
			{
				int color = getContext().getResources().getColor(R.color.color_e4007f);
				holder.id_tv_circle_message_title.setTextColor(color);
				holder.id_iv_circle_message_pic.setBorderColor(color);
				holder.id_iv_circle_message_pic.setBorderWidth(2);
			}
			else
			{
				// Resetting here keeps a recycled row from keeping the previous sender's color and
				// border.
				holder.id_tv_circle_message_title.setTextColor(holder.defaultTitleColors);
				holder.id_iv_circle_message_pic.setBorderWidth(0);
			}
			Utils.LoadImageViewByUrl(holder.id_iv_circle_message_pic, circlePush.portrait);

			String cinfo = circlePush.cinfo;
			if (cinfo != null)
			{
				if (cinfo.contains("http:") && (cinfo.endsWith("jpg") || cinfo.endsWith("png")))
				{
					holder.id_iv_circle_message_main_content.setVisibility(View.VISIBLE);
					// Clears the image left by a recycled row before the new URL is loaded.
					holder.id_iv_circle_message_main_content.setImageDrawable(null);
					holder.id_tv_circle_message_main_content.setVisibility(View.GONE);
					Utils.LoadImageViewByUrl(holder.id_iv_circle_message_main_content, cinfo);
				}
				else
				{
					holder.id_iv_circle_message_main_content.setVisibility(View.GONE);
					holder.id_tv_circle_message_main_content.setVisibility(View.VISIBLE);
					holder.id_tv_circle_message_main_content.setText(cinfo);
				}
			}
			else
			{
				// Without cinfo, both content views are hidden.
				holder.id_iv_circle_message_main_content.setVisibility(View.GONE);
				holder.id_tv_circle_message_main_content.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Caches each row's child views, stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder
		{
			MCircleImageView id_iv_circle_message_pic;
			TextView id_tv_circle_message_title, id_tv_circle_message_content, id_tv_circle_message_main_content;
			ImageView id_iv_circle_message_main_content;
			ColorStateList defaultTitleColors;
		}
	}

}
