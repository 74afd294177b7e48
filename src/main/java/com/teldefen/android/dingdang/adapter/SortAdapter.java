/*
 * Rows are built in code by Holder: a letter header above a line holding an avatar, a name and a
 * non-clickable check box. Check state lives in mChecked, keyed by friend uid rather than in the
 * views, so it survives recycling and list replacement through updateListView. getView re-applies
 * the state and sets a fresh click listener on each bind. Section numbers are first-letter char
 * codes: getSectionForPosition reads a row's code, and getPositionForSection finds the first row
 * with that code. getView compares the two to decide whether the header shows.
 */
package com.teldefen.android.dingdang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.tools.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Friends sorted by letter, each with a check box; the first row of a letter shows the letter. A
 * tap on a row flips its check (kept by the friend's uid) and reports it with the row position.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Receives the new check state and the row position captured when the row was bound.
	 */
	public interface CheckChangeLisener {
		void onCheckChange(boolean isCheck, int position);
	}

	private List<Friend> mList;
	/**
	 * Uids of checked friends; being a set, each uid counts once.
	 */
	private final Set<Integer> mChecked = new HashSet<Integer>();
	private Context mContext;
	private CheckChangeLisener mCheckChangeLisener;

	public SortAdapter(Context context, List<Friend> list) {
		mContext = context;
		mList = list;
	}

	public void setCheckChangeLisener(CheckChangeLisener lisener) {
		mCheckChangeLisener = lisener;
	}

	/** Shows the given list instead (a filtered or re-sorted one). */
	public void updateListView(List<Friend> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = convertView == null ? new Holder(mContext) : (Holder) convertView.getTag();
		final Friend friend = mList.get(position);
		// The header shows only on the first row with its letter; for rows A, A, B, rows 0 and 2
		// show "A" and "B" and row 1 hides it. A row with no letters gets section -1, which
		// matches no position, so its header stays hidden.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(friend.getSortLetters());
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(friend.name);
		Utils.LoadSimpleDraweeViewByUrl(holder.avatar, friend.avatar, 40, 40);
		final CheckBox check = holder.check;
		// Read from mChecked because the recycled CheckBox may still show the previous row's
		// state.
		check.setChecked(mChecked.contains(friend.uid));
		// A new listener on each bind captures this row's friend and position and replaces the one
		// left on the recycled view.
		holder.row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips from the box's current state, records the uid in mChecked, then reports
				// the change.
				boolean isCheck = !check.isChecked();
				check.setChecked(isCheck);
				if (isCheck) mChecked.add(friend.uid); else mChecked.remove(friend.uid);
				if (mCheckChangeLisener != null) {
					mCheckChangeLisener.onCheckChange(isCheck, position);
				}
			}
		});
		return holder.root;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/** The first letter (as a char code) of the row's section. */
	@Override
	public int getSectionForPosition(int position) {
		String letters = mList.get(position).getSortLetters();
		// For example, letters "B" give 66; null or empty letters give -1.
		return letters == null || letters.length() == 0 ? -1 : letters.charAt(0);
	}

	/** The first row whose letter is the given char code, or -1. */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first match wins; each row's first letter is
		// upper-cased before it is compared with the code.
		for (int i = 0; i < getCount(); i++) {
			String letters = mList.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private static class Holder {
		final LinearLayout root;
		final TextView letter;
		final LinearLayout row;
		final SimpleDraweeView avatar;
		final TextView name;
		final CheckBox check;

		Holder(Context context) {
			int pad = Utils.dip2px(context, 10);
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			letter = new TextView(context);
			letter.setBackgroundColor(Color.parseColor("#eeeeee"));
			letter.setTextColor(Color.GRAY);
			letter.setPadding(pad, pad / 3, pad, pad / 3);
			root.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad / 2, pad, pad / 2);
			avatar = new SimpleDraweeView(context);
			int size = Utils.dip2px(context, 40);
			row.addView(avatar, new LinearLayout.LayoutParams(size, size));
			name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setPadding(pad, 0, pad, 0);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			check = new CheckBox(context);
			// Not clickable or focusable, so taps reach the row's listener, which owns the toggle,
			// and the box does not take focus from the list row.
			check.setClickable(false);
			check.setFocusable(false);
			row.addView(check);
			root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			root.setTag(this);
		}
	}
}
