/*
 * Edits the stores attached to a card, showing each store as a child of an accordion with name,
 * address, area and year fields and a horizontal strip of photos. Photo lists live in mPhotoData
 * and their adapters in mAdapterList, both keyed by the store's tab position, and mCurrentIndex
 * records which store a photo pick is for. Photos arrive from the picker fragment through
 * PictureSelectEvent, or from onActivityResult for the camera and gallery. Confirming uploads
 * every path that is not an http URL, then writes the returned values back into the lists and
 * posts one add or edit request per store. Long-clicking a store deletes it on the server and
 * rebuilds the views.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.event.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPictureSelectFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.ServiceStoreData;
import com.teldefen.android.dingdang.net.model.StoreAddData;
import com.teldefen.android.dingdang.net.model.StoreDeleteData;
import com.teldefen.android.dingdang.net.model.StoreEditData;
import com.teldefen.android.dingdang.tools.Bimp;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.UpLoadAnyPhotos;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.AccordionView;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class FmServiceStoreFragment extends BaseFragment implements
		Client.HttpLisener, View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView editcard_store_add;
	private TextView serviceStoreSure;
	private ViewPager mViewPager;
	private String picPath;

	/**
	 * Upper bound on photos per store; the adapter stops showing its trailing add cell once a list
	 * holds this many.
	 */
	private static final int MAX_PIC_PATH_SIZE = 100;

	private ScrollView mScrollView;
	private MPopMenu mPopMenu;
	private AccordionView mAccordionView;
	/**
	 * Tab position of the store whose photo strip was last tapped; set by the adapter before the
	 * menu opens so picked photos go to that store.
	 */
	private int mCurrentIndex;
	/**
	 * Keys run from 0 to the tab count minus one; the loops over these maps call get(i) for each i
	 * below size(), so the keys must stay contiguous.
	 */
	private HashMap<Integer, PictureEditAdapter> mAdapterList = new HashMap<Integer, PictureEditAdapter>();
	/**
	 * For a store that already has photos, the list stored here is the same object returned by
	 * store.getPhotos(), so edits here also change the store.
	 */
	private HashMap<Integer, List<String>> mPhotoData = new HashMap<Integer, List<String>>();

	private CardInfoData mCardInfoData;
	private View mRootView;

	/**
	 * Number of store tabs built; it must equal the size of mCardInfoData's store list, since new
	 * stores are added at this index and editCardStore reads that many.
	 */
	private int mTabCount;

	public FmServiceStoreFragment(ViewPager viewpager,
			CardInfoData cardInfoData) {
		mViewPager = viewpager;
		this.mCardInfoData = cardInfoData;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_editcard_servicestore, null);
		mRootView = view;
		initView(view);
		return view;

	}

	@Override
	protected void initData() {
		super.initData();
	}

	/**
	 * Builds the footer with the add and confirm buttons, then one tab per existing store, and
	 * installs the long-click delete handler; it is called again to rebuild everything after a
	 * delete or edit.
	 */
	private void initView(View view) {
		this.mAccordionView = (AccordionView) view
				.findViewById(R.id.accordion_view);
		this.mScrollView = (ScrollView) view
				.findViewById(R.id.fragment_editcard_service_scroll);

		View footer = mMainActivity.getLayoutInflater().inflate(
				R.layout.footer_cardinfo_store, null);
		this.editcard_store_add = (TextView) footer
				.findViewById(R.id.id_tv_editcard_store_add);
		editcard_store_add.setOnClickListener(this);
		this.serviceStoreSure = (TextView) footer
				.findViewById(R.id.id_tv_editcard_store_sure);
		serviceStoreSure.setOnClickListener(this);
		this.mAccordionView.addFooterView(footer);

		mPopMenu = Utils.getMPopMenu(this, new String[] { "从相册中选择", "拍照" });

		if (mCardInfoData != null) {
			List<CardInfoData.Store> stores = mCardInfoData.getStore();
			if (stores != null) {
				// Resets the tab count to the current number of stores, so a rebuild after a
				// delete counts one fewer.
				mTabCount = stores.size();
				for (int i = 0; i < stores.size(); i++) {
					CardInfoData.Store store = stores.get(i);

					addTabView(store, i);
				}
			}
		}

		// On long click, the delete request is posted first and the store is then removed locally;
		// both maps are cleared and the views rebuilt so the positions after the removed one
		// become contiguous again.
		mAccordionView.setMyOnLongClickListener(new AccordionView.OnMyLongClickListener() {

			@Override
			public void onlongclick(int position) {
				// 从远程服务器删除
				StoreDeleteData storeDeleteData = new StoreDeleteData(
						mCardInfoData.getStore().get(position).getId());
				Client.getInstance().post(storeDeleteData,
						FmServiceStoreFragment.this);
				// 本地删除
				mCardInfoData.getStore().remove(position);
				mPhotoData.clear();
				mAdapterList.clear();
				mAccordionView.clearAllChildView();
				initView(mRootView);
				ToastUtil.showToast("要删除" + position);

			}

		});
	}

	/**
	 * Appends every path held in Bimp.drr to the current store's list and refreshes that store's
	 * adapter only if one is registered.
	 */
	@Override
	public void onEventMainThread(BaseEvent baseEvent) {
		super.onEventMainThread(baseEvent);

		if (baseEvent instanceof PictureSelectEvent) {
			int size = Bimp.drr.size();
			for (int i = 0; i < size; i++) {
				mPhotoData.get(mCurrentIndex).add(
						Bimp.drr.get(i));
			}
			if (mAdapterList.get(mCurrentIndex) != null) {
				mAdapterList.get(mCurrentIndex).setData(
						mPhotoData.get(mCurrentIndex));
				mAdapterList.get(mCurrentIndex).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the takenPhoto call in onItemClick, and -1 is Activity.RESULT_OK;
		// the picture is read from the file named by localTempImageFileName in
		// FILE_PIC_SCREENSHOT.
		if (requestCode == 2 && resultCode == -1) {

			File file = new File(
					PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			picPath = file.getAbsolutePath();

			mPhotoData.get(mCurrentIndex).add(picPath);

			Bimp.drr.add(picPath);

		}

		// The gallery result carries a content URI; its DATA column gives the file path, and the
		// cursor is closed in finally even when no row or column is found.
		if (requestCode == 1 && resultCode == -1 && data != null) {
			Uri uri = data.getData();
			ContentResolver cr = mMainActivity.getContentResolver();
			Cursor c = cr.query(uri, null, null, null, null);
			picPath = null;
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						int dataIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA);
						if (dataIndex >= 0) {
							picPath = c.getString(dataIndex);
						}
					}
				} finally {
					c.close();
				}
			}
			// Without a resolvable path nothing is added, and the method returns before the
			// adapter refresh below.
			if (picPath == null) {
				return;
			}
			// Copies the chosen image into FILE_PIC_SCREENSHOT under a freshly generated name and
			// uses the copy; if the copy throws, picPath keeps the original gallery path.
			try {
				PictureTakenUtils.localTempImageFileName = PictureTakenUtils
						.getPhotoFileName();
				String path = PictureTakenUtils.FILE_PIC_SCREENSHOT + File.separator + PictureTakenUtils.localTempImageFileName;
				FileCache.getInstance().copyFile(picPath, path);
				picPath = path;
			} catch (Exception e) {
			}

			mPhotoData.get(mCurrentIndex).add(picPath);

		}

		// 刷新图片
		mAdapterList.get(mCurrentIndex).setData(
				mPhotoData.get(mCurrentIndex));
		// This refresh runs for any request code that reaches this point, using the adapter of the
		// current store.
		mAdapterList.get(mCurrentIndex).notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.menu_listview:

			// The first menu entry opens the multi-picture picker, whose results return through
			// PictureSelectEvent; any other entry starts the camera with request code 2.
			if (position == 0) {
				mMainActivity.showFragment(new FmPictureSelectFragment(MAX_PIC_PATH_SIZE));
			} else {
				PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			}
			if (mPopMenu != null) {
				mPopMenu.dismiss();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// 添加一个新店铺
		case R.id.id_tv_editcard_store_add:
			// The new tab is added at index mTabCount, which equals the store list's current size,
			// so the view tag "service" plus index and the list position stay in step.
			CardInfoData.Store nStore = new CardInfoData.Store();
			addTabView(nStore, mTabCount);
			mCardInfoData.getStore().add(nStore);
			mTabCount++;
			break;
		case R.id.id_tv_editcard_store_sure:
			// Collects every local path across all stores; keys in a HashMap, so a path listed
			// twice is uploaded once.
			HashMap<String, String> mUplodPhotos = new HashMap<String, String>();
			for (int i = 0; i < mPhotoData.size(); i++) {
				List<String> list = mPhotoData.get(i);
				for (int j = 0; j < list.size(); j++) {
					if (!list.get(j).startsWith("http://")) {
						mUplodPhotos.put(list.get(j), "");
					}
				}
			}

			// With nothing to upload the store requests are sent at once; otherwise they are sent
			// from the UploadOverAnyImageEvent handler once the upload finishes.
			if (mUplodPhotos.size() == 0) {
				editCardStore();
				return;
			}
			UpLoadAnyPhotos upload = new UpLoadAnyPhotos(mUplodPhotos);
			upload.upLoadAnyImage();

			break;
		default:
			break;
		}

	}

	/**
	 * For each tab it reads the four fields back from the views found by their tags, updates the
	 * matching Store and posts either an add or an edit request.
	 */
	public void editCardStore() {
		for (int i = 0; i < mTabCount; i++) {
			// 请求接口，修改该店铺的信息
			CardInfoData.Store mStore = mCardInfoData.getStore().get(i);
			// Tags set in addTabView locate each store's view; this lookup relies on the tags
			// running from 0 to mTabCount minus one.
			ViewGroup store = (ViewGroup) mAccordionView.findViewWithTag("service"
					+ i);
			EditText name = (EditText) store.findViewWithTag("name");
			EditText address = (EditText) store.findViewWithTag("address");
			EditText area = (EditText) store.findViewWithTag("area");
			EditText year = (EditText) store.findViewWithTag("year");
			List<String> list = mPhotoData.get(i);
			mStore.setName(name.getText().toString());
			mStore.setAddress(address.getText().toString());
			// Area and year must hold integer text; with empty or non-numeric input a message is
			// shown and this store is not sent.
			try {
				mStore.setArea(Integer.valueOf(area.getText().toString()));
				mStore.setYear(Integer.valueOf(year.getText().toString()));
			} catch (NumberFormatException e) {
				ToastUtil.showToast("面积和年份须为数字");
				continue;
			}
			mStore.setPhotos(list);

			// A store with no id has not been saved yet, so it is added rather than edited.
			if (TextUtils.isEmpty(mStore.getId())) {
				// 向远程服务器发请求,添加数据
				StoreAddData addStoreData = new StoreAddData(
						mStore.getName(), mStore.getAddress(), mStore.getArea(),
						mStore.getYear(), mStore.getPhotos());
				// The Store travels with the request in _key so onSuccess can give it the id the
				// server returns.
				addStoreData._key = mStore;
				Client.getInstance().post(addStoreData, this);
			} else {
				// 向远程服务器发请求，修改数据
				StoreEditData editStoreData = new StoreEditData(mStore.getId(),
						mStore.getName(), mStore.getAddress(), mStore.getArea(),
						mStore.getYear(), mStore.getPhotos());
				Client.getInstance().post(editStoreData, this);
			}
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof ServiceStoreData) {
			Log.e("DDD", "success" + basedata.getSuccess());
		} else if (basedata instanceof StoreAddData) {
			// The saved store keeps its new id, so a later confirm edits it.
			((CardInfoData.Store) basedata._key).setId(((StoreAddData) basedata).getId());
		} else if (basedata instanceof StoreDeleteData) {
			// After a successful delete the tabs are rebuilt from the card's current store list.
			Log.e("dingdang", "删除成功");
			mAccordionView.clearAllChildView();
			initView(mRootView);
		} else if (basedata instanceof StoreEditData) {
			Log.e("dingdang", "修改成功");
			mAccordionView.clearAllChildView();
			initView(mRootView);
		}

	}

	/**
	 * Receives CardInfoEvent and ignores it.
	 */
	public void onEventMainThread(FmEditMineBaseCardFragment.CardInfoEvent event) {
	}

	/**
	 * Inflates one store's view, tags it and its four fields for later lookup by editCardStore,
	 * and registers its photo list and adapter under the same position.
	 */
	public void addTabView(CardInfoData.Store store, int position) {
		View nview = mMainActivity.getLayoutInflater().inflate(
				R.layout.item_view_store_item, null);
		nview.setTag("service" + position);

		EditText name = (EditText) nview
				.findViewById(R.id.et_item_servicestore_name);
		name.setTag("name");
		EditText address = (EditText) nview
				.findViewById(R.id.et_servicestore_address);
		address.setTag("address");
		EditText area = (EditText) nview
				.findViewById(R.id.et_servicestore_area);
		area.setTag("area");
		EditText year = (EditText) nview
				.findViewById(R.id.et_servicestore_year);
		year.setTag("year");
		HorizontalListView albums = (HorizontalListView) nview
				.findViewById(R.id.hl_servicestore_albums);

		albums.setViewPager(mViewPager);
		albums.setScrollView(mScrollView);

		// A store without photos gets a new empty list, which is not attached to the store until
		// editCardStore calls setPhotos.
		List<String> data = store.getPhotos();
		if (data == null) {
			data = new ArrayList<String>();
		}
		mPhotoData.put(position, data);

		PictureEditAdapter adapter = new PictureEditAdapter(position,
				mMainActivity, mPhotoData.get(position));

		mAdapterList.put(position, adapter);

		albums.setAdapter(adapter);

		name.setText(store.getName());
		address.setText(store.getAddress());
		// Appending an empty string turns the numeric area and year into text for the fields.
		area.setText(store.getArea() + "");
		year.setText(store.getYear() + "");

		mAccordionView.addChild(nview);
	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	/**
	 * Adapter for one store's photo strip; mGroupIndex is the tab position it was built for, so
	 * its clicks can set mCurrentIndex.
	 */
	class PictureEditAdapter extends BaseAdapter implements View.OnClickListener {
		private Context mContext;
		private List<String> mPicPathData;
		private int mGroupIndex;

		public PictureEditAdapter(int index, Context context,
				List<String> data) {
			super();
			this.mContext = context;
			this.mPicPathData = data;
			this.mGroupIndex = index;
		}

		public void setData(List<String> mPicPathData) {
			this.mPicPathData = mPicPathData;
		}

		/**
		 * One cell for an empty or null list, the photos plus one trailing add cell below the
		 * limit, and exactly the limit once reached; for example 3 photos give 4 cells with the
		 * add cell at index 3, and 100 photos give 100 cells and no add cell.
		 */
		@Override
		public int getCount() {
			int picCount = 1;

			if (mPicPathData != null && !mPicPathData.isEmpty()) {
				picCount = mPicPathData.size();

				if (picCount < MAX_PIC_PATH_SIZE) {
					picCount = mPicPathData.size() + 1;
				} else {
					picCount = MAX_PIC_PATH_SIZE;
				}
			}

			return picCount;
		}

		@Override
		public Object getItem(int position) {
			return mPicPathData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			SimpleDraweeView id_item_editcard_pic;
			ImageView iv_select_photo_cancle;
			LinearLayout ll_item_publish;
		}

		/**
		 * Views are recycled through ViewHolder; the position is stored as the tag of both the
		 * image and the remove icon so onClick knows which cell was hit.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_publish_pic, null);
				holder.id_item_editcard_pic = (SimpleDraweeView) convertView
						.findViewById(R.id.id_item_publish_pic);
				holder.iv_select_photo_cancle = (ImageView) convertView
						.findViewById(R.id.iv_select_photo_cancle);
				holder.ll_item_publish = (LinearLayout) convertView
						.findViewById(R.id.ll_item_publish);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.id_item_editcard_pic.setTag(position);
			holder.id_item_editcard_pic.setOnClickListener(this);
			holder.id_item_editcard_pic.setBackgroundColor(Color.WHITE);
			holder.iv_select_photo_cancle.setOnClickListener(this);
			holder.iv_select_photo_cancle.setTag(position);

			if (mPicPathData == null || mPicPathData.isEmpty()) {
				Utils.LoadSimpleDraweeViewByRES(holder.id_item_editcard_pic,
						R.drawable.img_publish_add);
				holder.iv_select_photo_cancle.setVisibility(View.GONE);
			} else if (mPicPathData.size() <= MAX_PIC_PATH_SIZE) {
				// A position equal to the list size is the trailing add cell, which shows the add
				// image and hides the remove icon.
				if (mPicPathData.size() == position) {
					Utils.LoadSimpleDraweeViewByRES(holder.id_item_editcard_pic,
							R.drawable.img_publish_add);
					holder.iv_select_photo_cancle.setVisibility(View.GONE);
				} else {
					holder.iv_select_photo_cancle.setVisibility(View.VISIBLE);
					String s = mPicPathData.get(position);
					if (mPicPathData.get(position).startsWith("http://")) {
						
						Utils.LoadSimpleDraweeViewByUrl(
								holder.id_item_editcard_pic,
								mPicPathData.get(position), 100, 100);
					} else {

						Utils.LoadSimpleDraweeViewByUrl(
								holder.id_item_editcard_pic, "file://"+mPicPathData.get(position), 100, 100);
					}
				}
			}

			holder.id_item_editcard_pic
					.setLayoutParams(new RelativeLayout.LayoutParams(Utils
							.dip2px(mMainActivity, 100), Utils.dip2px(
							mMainActivity, 100)));
			return convertView;
		}

		/**
		 * Tapping the add cell, or the only cell of an empty list, opens the photo source menu;
		 * tapping an existing photo does nothing beyond hiding the keyboard.
		 */
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.id_item_publish_pic:
				mCurrentIndex = mGroupIndex;
				hideSoftInput();
				int position = (Integer) v.getTag();

				if (mPicPathData == null || mPicPathData.isEmpty()) {
					mPopMenu.showAsDropDown(mRootView);
					return;
				}

				if (mPicPathData.size() <= MAX_PIC_PATH_SIZE) {
					if (mPicPathData.size() == position) {
						mPopMenu.showAsDropDown(mRootView);
					}
				}

				break;

			case R.id.iv_select_photo_cancle:
				mCurrentIndex = mGroupIndex;
				int dPosition = (Integer) v.getTag();
				// Removes the photo at the tapped position from the shared list, so the store's
				// own photo list changes as well.
				mPhotoData.get(mCurrentIndex).remove(dPosition);
				mAdapterList.get(mCurrentIndex).setData(
						mPhotoData.get(mCurrentIndex));
				mAdapterList.get(mCurrentIndex).notifyDataSetChanged();
			default:
				break;
			}
		}
	}

	/**
	 * Runs after the upload finishes; each local path in every store's list is replaced in place
	 * by the value the upload map holds for it, then the store requests are sent.
	 */
	public void onEventMainThread(UpLoadAnyPhotos.UploadOverAnyImageEvent event) {
		HashMap<String, String> uploadPhotos = event.uploadPhotos;
		for (int i = 0; i < mPhotoData.size(); i++) {
			List<String> list = mPhotoData.get(i);
			for (int j = 0; j < list.size(); j++) {
				// A local path that is missing from the map is replaced by null.
				if (!list.get(j).startsWith("http://")) {
					list.set(j, uploadPhotos.get(list.get(j)));
				}
			}
		}
		editCardStore();
	}
}
