/*
 * Shows one user's card profile, identified by `mId`. Two network requests, card info and group
 * list, start while the view is built. Their answers arrive in `onSuccess`, which fills the views
 * and keeps name, avatar, company and relation for the chat, share and follow actions. A pick from
 * the cover menu goes to the gallery or camera. `onActivityResult` then shows the chosen image
 * locally and uploads it, and the upload's answer triggers a card edit with the returned URL.
 * Tab-like pairs of text views swap colors and visibility. `StoreAdapter` lists the stores held in
 * `mStores`.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.CardGalleryAdapter;
import com.teldefen.android.dingdang.adapter.GroupCreatAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatPiontFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.AttentionData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.EditCardData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;
import com.teldefen.android.dingdang.net.model.group.GroupListData;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.ShareUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DScrollView;
import com.teldefen.android.dingdang.widget.FlowLayout;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * One object listens for HTTP answers, view clicks and popup-menu item clicks; each handler
 * branches on the answer's class or the view id.
 */
public class FmShowCardFragment extends BaseFragment implements Client.HttpLisener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView tv_cardinfo_groupcre;
    private TextView tv_cardinfo_ingroup;
    private TextView tv_labelindustry;
    private TextView tv_labelinterest;
    private TextView tv_labelfriend;
    private TextView tv_cardinfo_edit;
    private LinearLayout ll_cardinfo_groupin;
    private LinearLayout ll_cardinfo_groupcre;
    private LinearLayout ll_cardinfo_industry;
    private LinearLayout ll_cardinfo_interest;
    private LinearLayout ll_cardinfo_friend;
    private FlowLayout gv_cardinfo_labelindustry;
    private FlowLayout gv_cardinfo_labelinterest;
    private FlowLayout gv_cardinfo_labelfriend;
    /**
     * Only grows: `onSuccess` adds the industries of each card-info answer to this list. It is
     * created in `initView`, so the view must be built before an answer arrives.
     */
    private List<CardInfoData.Industry> industryList;
    /**
     * Kept from the last card-info answer so `changeTab(2)` can rebuild the friend labels later.
     * It may be null until then.
     */
    private List<CardInfoData.Impression> impressionList;
    private HorizontalListView hl_cardinfo_gallery;
    private HorizontalListView hl_cardinfo_groupin;
    private HorizontalListView hl_cardinfo_groupcre;
    private TextView tv_cardinfo_dongtai;
    private TextView tv_cardinfo_xiangce;
    private LinearLayout ll_cardinfo_dongtai;
    private TextView tv_friend_num;
    private TextView tv_points;
    private TextView tv_praise_num;
    private TextView tv_visit_num;
    private SimpleDraweeView iv_cardinfo_feed_cover;
    private TopicTextView tv_cardinfo_feed_content;
    private TextView tv_cardinfo_name;
    private TextView tv_cardinfo_number;
    private TextView tv_cardinfo_sex;
    private TextView tv_cardinfo_sign;
    private TextView tv_cardinfo_email;
    private TextView tv_cardinfo_tel;
    private TextView tv_cardinfo_company;
    private TextView tv_cardinfo_post;
    private TextView tv_cardinfo_city;
    private TextView tv_cardinfo_address;
    private TextView tv_cardinfo_hiscompanyname;
    private TextView tv_cardinfo_hisstart;
    private TextView tv_cardinfo_hisend;
    private TextView tv_cardinfo_hispost;
    private TextView tv_cardinfo_hisintro;
    private ImageView fragment_showcard_camera;
    private SimpleDraweeView iv_card_head_bg;
    /**
     * Absolute path of the image chosen for the cover. It is reset at the start of each
     * `onActivityResult`, so a stale path is never uploaded twice.
     */
    private String picPath;
    /**
     * Space-split words of the interest string from the card-info answer. `changeTab(3)` turns
     * them into labels, and the array stays null until an answer arrives.
     */
    private String[] interestList;
    @InjectView(R.id.ll_showcard_contact)
    LinearLayout ll_showcard_contact;
    /*
     * 用户id
     * */
    private int mId;
    private DScrollView id_sl_showcard;


    /**
     * Leaves `mId` at 0, so requests made in `initView` ask for user id 0.
     */
    public FmShowCardFragment() {
    }

    @InjectView(R.id.fl_card_head)
    FrameLayout fl_card_head;
    private LinearLayout ll_showcard_title_head;
    private ListView lv_showcard_stores;
    private GroupCreatAdapter mGroupInAdapter;
    private GroupCreatAdapter mGroupCreatAdapter;

    private Context mContext;
    private StoreAdapter mStoreAdapter;
    private List<CardInfoData.Store> mStores;
    private View mRootView;
    private ImageView iv_showcard_back;
    private TextView tv_showcard_follow;
    private TextView tv_showcard_chat;
    private TextView tv_showcard_share;
    /**
     * True when the shown user is followed. It is set from the relation in card info and flipped
     * locally on each follow click.
     */
    private boolean isFollow = false;
    private View ll_showcard_follow;
    private View ll_showcard_share;
    private String mName;
    private String mAvatar;
    private String mCompany;
    private String mPost;
    /**
     * Holds 100 until card info arrives. It is then overwritten by the card's relation, and by the
     * attention value in an `AttentionData` answer.
     */
    private int mRelation = 100;
    private MPopMenu mPopMenu;
    private List<String> mList;

    /**
     * Sets the id of the user whose card is shown; every request and action in this class uses it.
     */
    public FmShowCardFragment(int uid) {
        this.mId = uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are not applied from a
        // container. The root is kept for anchoring the photo menu.
        View view = inflater.inflate(R.layout.fragment_showcard, null);
        mRootView = view;
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must run before the `fl_card_head` and `ll_showcard_contact` uses below, since both are
        // filled only by injection.
        ButterKnife.inject(this, view);
        mContext = mMainActivity;
        // Menu order matters: `onItemClick` treats position 0 as "choose from album" and any other
        // position as "take photo".
        mPopMenu = Utils.getMPopMenu(this, new String[]{"从相册中选择", "拍照"});
        // Both requests are sent before the views below are looked up, so `onSuccess` relies on
        // the answer arriving after `initView` returns.
        CardInfoData cardInfoData = new CardInfoData(mId);
        Client.getInstance().post(cardInfoData, this);
        GroupListData cardinfo_grouplist = new GroupListData(mId);
        Client.getInstance().post(cardinfo_grouplist, this);
        ll_showcard_title_head = (LinearLayout) view
                .findViewById(R.id.ll_showcard_title_view_head);
        // The title bar starts fully transparent and fades in with scrolling.
        ll_showcard_title_head.getBackground().setAlpha(0);
        id_sl_showcard = (DScrollView) view.findViewById(R.id.id_sl_showcard);
        id_sl_showcard.setScrollViewListener(new DScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(DScrollView scrollView, int x, int y, int oldx, int oldy) {
                Log.e("dingdang", "滑动距离" + y);
                // Alpha takes 0 to 255, so scroll offsets past 255 are clamped. For example y =
                // 100 gives alpha 100, about 39% opaque, and y = 400 gives 255.
                if (y > 255) {
                    ll_showcard_title_head.getBackground().setAlpha(255);
                } else {
                    ll_showcard_title_head.getBackground().setAlpha(y);
                }

            }
        });
        ViewGroup.LayoutParams fl_layoutParams = fl_card_head.getLayoutParams();
        fl_layoutParams.width = Utils.getWindowWidth(mContext);
        // Height is about 8/9 of the screen width. For a 1080 px wide screen, 1080 × 0.8889 =
        // 960.01, truncated to 960 px.
        fl_layoutParams.height = (int) (Utils.getWindowWidth(mContext) * 0.8889);
        fl_card_head.setLayoutParams(fl_layoutParams);
        iv_card_head_bg = (SimpleDraweeView) view.findViewById(R.id.iv_card_head_bg);
        ViewGroup.LayoutParams layoutParams = iv_card_head_bg.getLayoutParams();
        layoutParams.width = Utils.getWindowWidth(mContext);
        layoutParams.height = (int) (Utils.getWindowWidth(mContext) * 0.8889);
        iv_card_head_bg.setLayoutParams(layoutParams);
        fragment_showcard_camera = (ImageView) view.findViewById(R.id.fragment_showcard_camera);
        fragment_showcard_camera.setOnClickListener(this);
        tv_cardinfo_edit = (TextView) view.findViewById(R.id.id_tv_mine_cardinfo_editcard);
        tv_cardinfo_edit.setOnClickListener(this);
        // The camera and edit controls show only on the signed-in user's own card; otherwise they
        // keep their layout visibility.
        if (mId == mMainActivity.mCurrentUid) {
            fragment_showcard_camera.setVisibility(View.VISIBLE);
            tv_cardinfo_edit.setVisibility(View.VISIBLE);
        }
        tv_cardinfo_name = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_name);
        tv_cardinfo_number = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_number);
        tv_cardinfo_sex = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_sex);
        tv_cardinfo_sign = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_sign);
        tv_friend_num = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_friend_num);
        tv_points = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_points);
        tv_praise_num = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_praise_num);
        tv_visit_num = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_visit_num);
        tv_cardinfo_company = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_company);
        tv_cardinfo_post = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_post);
        tv_cardinfo_city = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_city);
        tv_cardinfo_address = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_address);
        iv_cardinfo_feed_cover = (SimpleDraweeView) view
                .findViewById(R.id.id_iv_mine_cardinfo_feed_cover);
        tv_cardinfo_feed_content = (TopicTextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_feed_content);
        tv_cardinfo_dongtai = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_dongtai);
        tv_cardinfo_xiangce = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_xiangce);
        tv_cardinfo_dongtai.setOnClickListener(this);
        tv_cardinfo_xiangce.setOnClickListener(this);
        ll_cardinfo_dongtai = (LinearLayout) view
                .findViewById(R.id.id_ll_mine_cardinfo_dongtai);
        hl_cardinfo_gallery = (HorizontalListView) view
                .findViewById(R.id.id_hl_mine_cardinfo_gallery);
        tv_labelindustry = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_labelindustry);
        tv_labelinterest = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_labelinterest);
        tv_labelfriend = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_labelfriend);
        ll_cardinfo_industry = (LinearLayout) view
                .findViewById(R.id.id_ll_mine_cardinfo_industry);
        ll_cardinfo_friend = (LinearLayout) view
                .findViewById(R.id.id_ll_mine_cardinfo_friend);
        ll_cardinfo_interest = (LinearLayout) view
                .findViewById(R.id.id_ll_mine_cardinfo_interst);
        tv_labelindustry.setOnClickListener(this);
        tv_labelinterest.setOnClickListener(this);
        tv_labelfriend.setOnClickListener(this);
        gv_cardinfo_labelindustry = (FlowLayout) view
                .findViewById(R.id.id_gv_mine_cardinfo_labelindustry);
        gv_cardinfo_labelfriend = (FlowLayout) view
                .findViewById(R.id.id_gv_mine_cardinfo_labelfriend);
        gv_cardinfo_labelinterest = (FlowLayout) view
                .findViewById(R.id.id_gv_mine_cardinfo_labelinterest);
        tv_cardinfo_ingroup = (TextView) view.findViewById(R.id.id_tv_mine_cardinfo_ingroup);
        tv_cardinfo_groupcre = (TextView) view.findViewById(R.id.id_tv_mine_cardinfo_groupcre);
        tv_cardinfo_ingroup.setOnClickListener(this);
        tv_cardinfo_groupcre.setOnClickListener(this);
        hl_cardinfo_groupcre = (HorizontalListView) view.findViewById(R.id.id_hl_id_mine_cardinfo_groupcre);
        hl_cardinfo_groupin = (HorizontalListView) view.findViewById(R.id.id_hl_id_mine_cardinfo_groupin);
        ll_cardinfo_groupin = (LinearLayout) view.findViewById(R.id.id_ll_mine_cardinfo_groupin);
        ll_cardinfo_groupcre = (LinearLayout) view
                .findViewById(R.id.id_ll_mine_cardinfo_groupcre);
        tv_cardinfo_tel = (TextView) view.findViewById(R.id.id_tv_mine_cardinfo_tel);
        tv_cardinfo_email = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_email);
        tv_cardinfo_hiscompanyname = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_his_companyname);
        tv_cardinfo_hisstart = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_his_start);
        tv_cardinfo_hisend = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_his_end);
        tv_cardinfo_hispost = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_his_post);
        tv_cardinfo_hisintro = (TextView) view
                .findViewById(R.id.id_tv_mine_cardinfo_his_intro);
        lv_showcard_stores = (ListView) view
                .findViewById(R.id.lv_showcard_stores);
        // Starts empty so `StoreAdapter.getCount` returns 0 until card info replaces the list.
        mStores = new ArrayList<CardInfoData.Store>();
        mStoreAdapter = new StoreAdapter();
        lv_showcard_stores.setAdapter(mStoreAdapter);
        iv_showcard_back = (ImageView) view.findViewById(R.id.iv_showcard_back);
        iv_showcard_back.setOnClickListener(this);
        tv_showcard_follow = (TextView) view.findViewById(R.id.tv_showcard_follow);
        tv_showcard_chat = (TextView) view.findViewById(R.id.tv_showcard_chat);

        ll_showcard_share = view.findViewById(R.id.ll_showcard_share);
        ll_showcard_follow = view.findViewById(R.id.ll_showcard_follow);

        tv_showcard_share = (TextView) view.findViewById(R.id.tv_showcard_share);
        tv_showcard_share.setOnClickListener(this);
        // Both group adapters start empty and are refilled with `setData` when the group list
        // answer arrives.
        mGroupInAdapter = new GroupCreatAdapter(DDApplication.getInstance(), new ArrayList<GroupListData.Group>());
        hl_cardinfo_groupin.setAdapter(mGroupInAdapter);
        mGroupCreatAdapter = new GroupCreatAdapter(DDApplication.getInstance(), new ArrayList<GroupListData.Group>());
        hl_cardinfo_groupcre.setAdapter(mGroupCreatAdapter);
        // The contact block stays hidden unless the card-info answer's visibility rule allows it.
        ll_showcard_contact.setVisibility(View.GONE);
        industryList = new ArrayList<>();
        tv_showcard_follow.setOnClickListener(this);
        tv_showcard_chat.setOnClickListener(this);

        // On one's own card the share control replaces the follow control.
        if (mId == mMainActivity.mCurrentUid) {
            ll_showcard_share.setVisibility(View.VISIBLE);
            ll_showcard_follow.setVisibility(View.GONE);

        }
    }

    @Override
    protected boolean enableTitleBar() {
        return false;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
        // A group-list answer is split by role into two lists, which replace both adapters' data.
        if (basedata instanceof GroupListData) {
            GroupListData grouplistData = (GroupListData) basedata;
            List<GroupListData.Group> grouplist = grouplistData.getList();
            List<GroupListData.Group> handinGroup = new ArrayList<>();
            List<GroupListData.Group> createGroup = new ArrayList<>();
            for (int i = 0; i < grouplist.size(); i++) {
                GroupListData.Group group = grouplist.get(i);
                int role = group.getRole();
                // Roles 1 and 2 go to the list shown under the "in group" tab; every other role,
                // including 0, goes to the "created" list.
                if (role != 1 && role != 2) {
                    createGroup.add(group);
                } else {
                    handinGroup.add(group);
                }
            }
            mGroupInAdapter.setData(handinGroup);
            mGroupInAdapter.notifyDataSetChanged();
            mGroupCreatAdapter.setData(createGroup);
            mGroupCreatAdapter.notifyDataSetChanged();
        }
        if (basedata instanceof CardInfoData) {
            CardInfoData cardInfoData = (CardInfoData) basedata;
            // Kept in fields because chat, share and follow use them after this method returns.
            mName = cardInfoData.getName().toString();
            mAvatar = cardInfoData.getAvatar().toString();
            mCompany = cardInfoData.getCompany().toString();
            mPost = cardInfoData.getPost().toString();
            mRelation = cardInfoData.getRelation();
            String sign = cardInfoData.getSign().toString();
            // An empty signature is replaced by a stock line chosen by sex. Code 2 gets the "lady"
            // wording; every other code gets the "guy" wording.
            if (Utils.isNull(sign)) {
                if (cardInfoData.getSex() == 2) {
                    sign = "这位大姐很懒，啥也没留下";
                } else {
                    sign = "这位大哥很懒，啥也没留下";
                }
            }
            String sex;
            int sexNumber = cardInfoData.getSex();
            String cardNumber = String.valueOf(cardInfoData.getNumber());
            // Sex code 1 shows male, 2 female, and any other value "secret".
            if (sexNumber == 1) {
                sex = "男";
            } else if (sexNumber == 2) {
                sex = "女";
            } else {
                sex = "保密";
            }

            int relation = cardInfoData.getRelation();
            // Relations 0 and 2 count as already followed, so the button offers "unfollow". Any
            // other relation offers "follow".
            if (relation != 0 && relation != 2) {
                isFollow = false;
                tv_showcard_follow.setText("关注");
            } else {
                isFollow = true;
                tv_showcard_follow.setText("取消关注");
            }

            // The cover image comes from the answer. A locally picked image shown by
            // `onActivityResult` is replaced when a new card-info answer arrives.
            Utils.LoadSimpleDraweeViewByUrl(iv_card_head_bg, cardInfoData.getCover());

            tv_cardinfo_name.setText(mName);
            tv_cardinfo_sex.setText(sex);
            tv_cardinfo_number.setText(cardNumber);
            tv_cardinfo_sign.setText(sign);
            tv_cardinfo_city.setText(cardInfoData.getAddress());
            tv_friend_num.setText(String.valueOf(cardInfoData.getFriend_num()));
            tv_points.setText(String.valueOf(cardInfoData.getPoints()));
            tv_praise_num.setText(String.valueOf(cardInfoData.getPraise_num()));
            tv_visit_num.setText(String.valueOf(cardInfoData.getVisit_num()));
            CardInfoData.Feed feed = cardInfoData.getFeed();
            if (feed != null) {
                String coverURL = feed.getCover();
                // A feed without its own cover shows the user's avatar instead.
                if (TextUtils.isEmpty(coverURL)) {
                    coverURL = cardInfoData.getAvatar();
                }
                Utils.LoadSimpleDraweeViewByUrl(iv_cardinfo_feed_cover, coverURL, 100, 100);
                String feedcontent = feed.getContent();
                tv_cardinfo_feed_content.setTopicText(feedcontent);
            }
            //设置图库
            List<String> mphotoStrings = cardInfoData.getPhotos();
            // A missing photo list becomes empty, so the gallery adapter always gets a list.
            if (mphotoStrings == null) {
                mphotoStrings = new ArrayList<String>();
            }

            CardGalleryAdapter cardGalleryAdapter = new CardGalleryAdapter(mContext, mphotoStrings);
            hl_cardinfo_gallery.setAdapter(cardGalleryAdapter);

            // One blue label view is added per industry. Views already in the flow layout are not
            // removed first.
            if ((cardInfoData.getIndustry()) != null) {
                industryList.addAll(cardInfoData.getIndustry());
                if (industryList != null) {
                    for (int i = 0; i < industryList.size(); i++) {
                        TextView tv = new TextView(mContext);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(15, 10, 15, 10);
                        tv.setBackgroundDrawable(Utils.getDrawable(R.drawable.rectangle_bg));
                        tv.setText(industryList.get(i).getLabel());
                        tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                        gv_cardinfo_labelindustry.addView(tv);
                    }
                }
            }
            impressionList = cardInfoData.getImpression();
            String interest = cardInfoData.getInterest();
            // Splits on single spaces. For example "music  travel" gives three entries, one of
            // them empty, and each becomes a label in `changeTab(3)`.
            interestList = interest.split(" ");

            tv_cardinfo_tel.setText("电话：" + cardInfoData.getTel().toString());
            tv_cardinfo_email.setText("邮箱：" + cardInfoData.getEmail().toString());
            List<CardInfoData.Company> companysList = cardInfoData.getCompanys();
            // Only the first company in the list is shown; with an empty list those views keep
            // their layout text.
            if (companysList.size() > 0) {
                CardInfoData.Company company;
                company = companysList.get(0);
                String companyName = company.getCompany();
                tv_cardinfo_hiscompanyname.setText("公司名称：" + companyName);
                // Keeps the text up to and including the first "月". For example "2015年3月1日" gives
                // "2015年3月". If "月" is absent, indexOf gives -1 and substring(0, 0) gives an empty
                // string.
                tv_cardinfo_hisstart.setText("就职时间："
                        + company.getStart().substring(0,
                        company.getStart().indexOf("月") + 1));

                tv_cardinfo_hisend.setText(company.getEnd().substring(0,
                        company.getEnd().indexOf("月") + 1));

                tv_cardinfo_hispost.setText("工作职位：" + company.getPost());
                tv_cardinfo_hisintro.setText("工作简介：" + company.getIntro());

            }

            // 门店信息
            mStores = cardInfoData.getStore();
            // The adapter reads the `mStores` field on each call, so replacing the reference and
            // then notifying is enough to refresh it.
            if (mStores == null) {
                mStores = new ArrayList<CardInfoData.Store>();
            }
            mStoreAdapter.notifyDataSetChanged();
            // Runs after the adapter has been notified, so it works from the new store count.
            Utils.setListviewHeight(lv_showcard_stores);

            boolean isVisibleContact = false;
            // Contact details are shown for mode 0 always, for mode 1 when relation is 0, for mode
            // 2 when relation is 2, and for mode 3 when relation is 1. Any other mode keeps them
            // hidden.
            switch (cardInfoData.getContact_visible()) {
                case 0:
                    isVisibleContact = true;
                    break;
                case 1:
                    if (cardInfoData.getRelation() == 0) {
                        isVisibleContact = true;
                    }
                    break;
                case 2:
                    if (cardInfoData.getRelation() == 2) {
                        isVisibleContact = true;
                    }
                    break;
                case 3:
                    if (cardInfoData.getRelation() == 1) {
                        isVisibleContact = true;
                    }
                    break;
            }
            if (isVisibleContact) {
                ll_showcard_contact.setVisibility(View.VISIBLE);
                tv_cardinfo_company.setText(cardInfoData.getCompany().toString());
                tv_cardinfo_post.setText(cardInfoData.getPost().toString());
                tv_cardinfo_address.setText("地址：" + cardInfoData.getAddress().toString());
            }
        } else if (basedata instanceof UpLoadImageData) {
            // A finished upload starts the second step: the returned URL is posted as a card edit,
            // with this fragment as listener again.
            String url = ((UpLoadImageData) basedata).getUrl();
            EditCardData cardData = new EditCardData(url);
            Client.getInstance().post(cardData, this);

        } else if (basedata instanceof AttentionData) {
            AttentionData baseData = (AttentionData) basedata;
            // Only the stored relation changes here; the follow button text is managed by
            // `onClick` and the card-info branch.
            mRelation = baseData.getAttention();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showcard_back:
                onClickListenerBack();
                break;
            // Opens the editor for the signed-in user; this button is made visible only when `mId`
            // equals that user.
            case R.id.id_tv_mine_cardinfo_editcard:
                // 名片编辑
                mMainActivity.showFragment(new FmEditMineBaseCardFragment(
                        mMainActivity.mCurrentUid), true, true);
                break;
            case R.id.fragment_showcard_camera:
                mPopMenu.showAsDropDown(mRootView);
                break;
            // The label is flipped before the request is sent, and the request gets no listener.
            // The new state is sent as `!isFollow`, and `isFollow` itself is flipped afterwards.
            case R.id.tv_showcard_follow:
                if (isFollow) {
                    tv_showcard_follow.setText("关注");
                } else {
                    tv_showcard_follow.setText("取消关注");
                }
                AttentionData attentionData = new AttentionData(mId, Utils.boolean2Int(!isFollow));
                Client.getInstance().post(attentionData, null);
                isFollow = !isFollow;
                break;
            case R.id.tv_showcard_chat:
                // Passes the name and avatar saved from card info; before that answer they are
                // still null.
                mMainActivity.showFragment(new FmChatPiontFragment(mId, mName, mAvatar));
                break;
            case R.id.tv_showcard_share:
                // Builds the title from the user's name and the body from company and post, on two
                // lines.
                ShareUtils.shareCard(mMainActivity, mName + "的叮当名片", "公司：" + mCompany + "\n" + "职位：" + mPost, mAvatar, mId);
                break;
            case R.id.id_tv_mine_cardinfo_dongtai:
                tv_cardinfo_dongtai.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                tv_cardinfo_xiangce
                        .setTextColor(mMainActivity.getResources().getColor(
                                R.color.gray_card));
                ll_cardinfo_dongtai.setVisibility(View.VISIBLE);
                hl_cardinfo_gallery.setVisibility(View.GONE);
                break;
            case R.id.id_tv_mine_cardinfo_xiangce:
                tv_cardinfo_dongtai
                        .setTextColor(mMainActivity.getResources().getColor(
                                R.color.gray_card));
                tv_cardinfo_xiangce.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                ll_cardinfo_dongtai.setVisibility(View.GONE);
                hl_cardinfo_gallery.setVisibility(View.VISIBLE);
                break;
            // The industry tab is switched inline; `changeTab(1)` does nothing.
            case R.id.id_tv_mine_cardinfo_labelindustry:
                tv_labelindustry.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                tv_labelfriend.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray));
                tv_labelinterest.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray));
                ll_cardinfo_industry.setVisibility(View.VISIBLE);
                ll_cardinfo_friend.setVisibility(View.GONE);
                ll_cardinfo_interest.setVisibility(View.GONE);
                break;
            case R.id.id_tv_mine_cardinfo_labelfriend:
                // Friend and interest tabs also rebuild their labels, so that work lives in
                // `changeTab`.
                changeTab(2);
                break;
            case R.id.id_tv_mine_cardinfo_labelinterest:
                changeTab(3);
                break;
            case R.id.id_tv_mine_cardinfo_ingroup:
                tv_cardinfo_ingroup.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                tv_cardinfo_groupcre.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray_card));
                ll_cardinfo_groupin.setVisibility(View.VISIBLE);
                ll_cardinfo_groupcre.setVisibility(View.GONE);
                break;
            case R.id.id_tv_mine_cardinfo_groupcre:
                tv_cardinfo_ingroup
                        .setTextColor(mMainActivity.getResources().getColor(
                                R.color.gray_card));
                tv_cardinfo_groupcre.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                ll_cardinfo_groupin.setVisibility(View.GONE);
                ll_cardinfo_groupcre.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Type 2 shows the friend-impression labels and type 3 the interest labels. Each clears its
     * flow layout first, so repeated clicks do not duplicate labels. Types 1 and others do
     * nothing.
     */
    public void changeTab(int type) {
        switch (type) {
            case 1:
                break;
            case 2:
                tv_labelindustry.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray));
                tv_labelfriend.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                tv_labelinterest.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray));
                ll_cardinfo_industry.setVisibility(View.GONE);
                ll_cardinfo_friend.setVisibility(View.VISIBLE);
                ll_cardinfo_interest.setVisibility(View.GONE);
                // Labels come from the last card-info answer. A null list becomes empty, leaving
                // the layout blank.
                gv_cardinfo_labelfriend.removeAllViews();
                if (impressionList == null) {
                    impressionList = new ArrayList<>();
                }
                for (int i = 0; i < impressionList.size(); i++) {
                    TextView tv = new TextView(mContext);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(15, 10, 15, 10);
                    tv.setBackgroundDrawable(Utils.getDrawable(R.drawable.rectangle_bg));
                    tv.setText(impressionList.get(i).getLabel());
                    tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                    gv_cardinfo_labelfriend.addView(tv);
                }
                break;
            case 3:
                tv_labelindustry.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray));
                tv_labelfriend.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.gray));
                tv_labelinterest.setTextColor(mMainActivity.getResources()
                        .getColor(R.color.blue));
                ll_cardinfo_industry.setVisibility(View.GONE);
                ll_cardinfo_friend.setVisibility(View.GONE);
                ll_cardinfo_interest.setVisibility(View.VISIBLE);
                gv_cardinfo_labelinterest.removeAllViews();
                // The null check sits in the loop condition, so a click before card info arrives
                // adds no labels.
                for (int i = 0; interestList != null && i < interestList.length; i++) {
                    TextView tv = new TextView(mContext);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(15, 10, 15, 10);
                    tv.setBackgroundDrawable(Utils.getDrawable(R.drawable.rectangle_bg));
                    tv.setText(interestList[i]);
                    tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                    gv_cardinfo_labelinterest.addView(tv);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared so that only the two handled request codes below can lead to an upload.
        picPath = null;

        // Request code 2 is the one `onItemClick` passes to `takenPhoto`. The photo is read from
        // the temp file name held in `PictureTakenUtils`, not from the result intent.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
                    PictureTakenUtils.localTempImageFileName); // 从拍照时设定的临时文件中拿数据
            picPath = file.getAbsolutePath();
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            ContentResolver cr = mMainActivity.getContentResolver();
            // The cursor is closed in the `finally` block even if `getColumnIndexOrThrow` throws.
            Cursor c = cr.query(uri, proj, null, null, null);
            if (c != null) {
                try {
                    c.moveToFirst();
                    int column_index = c
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    picPath = c.getString(column_index);
                } finally {
                    c.close();
                }
            } else {
                if (uri != null && uri.toString().contains("file://")) {
                    picPath = uri.toString().replace("file://", "");
                }
            }
            try {
                // The picked image is copied to a fresh temp name under the same folder.
                // `localTempImageFileName` changes here, so a later camera result uses the new
                // name.
                PictureTakenUtils.localTempImageFileName = PictureTakenUtils
                        .getPhotoFileName();
                String path = PictureTakenUtils.FILE_PIC_SCREENSHOT
                        + File.separator
                        + PictureTakenUtils.localTempImageFileName;

                // If the copy throws, `picPath` keeps the source path, because the assignment
                // below is skipped.
                FileCache.getInstance().copyFile(picPath, path);
                picPath = path;
            } catch (Exception e) {
            }
        }
        // The image is shown from the local file at once. The upload's answer is handled in
        // `onSuccess`, which chains the card edit.
        if (!TextUtils.isEmpty(picPath)) {
            Utils.LoadSimpleDraweeViewByUrl(iv_card_head_bg, "file://" + picPath);
            UpLoadImageData imageData = new UpLoadImageData(picPath);
            Client.getInstance().post(imageData, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int parent_id = parent.getId();

        switch (parent_id) {
            case R.id.menu_listview:
                    // Matches the order given to `getMPopMenu`: position 0 is the album and every
                    // other position is the camera, with request code 2.
                    if (position == 0) {
                        PictureTakenUtils.selectImageForGallery(mMainActivity,
                                this);
                    } else {
                        PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
                    }
                // The menu is closed after either choice.
                if (mPopMenu != null) {
                    mPopMenu.dismiss();
                }
                break;
        }
    }

    /**
     * Shows each store as one row with its name, address, area and years, plus a horizontal
     * gallery of its photos. Items have no id or object; only the count and views are used.
     */
    class StoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field at call time, so it follows whichever list `onSuccess` last
            // assigned.
            return mStores.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {

            // Inflates the store row layout only when there is no view to reuse.
            if (convertView == null) {
                convertView = mMainActivity.getLayoutInflater().inflate(R.layout.item_showcard_sotre, null);
            }
            CardInfoData.Store store = mStores.get(positon);
            // Gets the holder from the view's tag, or builds a new one by looking up the five row
            // views.
            StoreViewHolder holder = StoreViewHolder.getStoreViewHolder(convertView);
            holder.item_cardinfo_store_name.setText("公司名称：" + store.getName());
            holder.item_cardinfo_store_address.setText("公司地址：" + store.getAddress());
            holder.item_cardinfo_store_area.setText("经营面积：" + String.valueOf(store.getArea()) + "平方米");
            holder.item_cardinfo_store_year.setText("经营年限：" + String.valueOf(store.getYear()) + "年");
            List<String> storePhotos = store.getPhotos();
            // A new gallery adapter is made on every bind, so a reused row never shows the
            // previous store's photos.
            CardGalleryAdapter storePhotoAdapter = new CardGalleryAdapter(mContext, storePhotos);
            holder.item_cardinfo_storephotos.setAdapter(storePhotoAdapter);
            return convertView;
        }
    }

    /**
     * Holds the five views of a store row. It can only be made through `getStoreViewHolder`,
     * because its constructor is private.
     */
    public static class StoreViewHolder {
        private TextView item_cardinfo_store_name;
        private TextView item_cardinfo_store_address;
        private TextView item_cardinfo_store_area;
        private TextView item_cardinfo_store_year;
        private HorizontalListView item_cardinfo_storephotos;

        private StoreViewHolder() {
        }

        /**
         * Returns the holder stored as the view's tag. When the tag is null, it looks up the five
         * views again and returns a new holder.
         */
        public static StoreViewHolder getStoreViewHolder(View itemview) {
            StoreViewHolder holder = (StoreViewHolder) itemview.getTag();
            if (holder == null) {
                holder = new StoreViewHolder();
                holder.item_cardinfo_store_name = (TextView) itemview.findViewById(R.id.item_cardinfo_store_name);
                holder.item_cardinfo_store_address = (TextView) itemview.findViewById(R.id.item_cardinfo_store_address);
                holder.item_cardinfo_store_area = (TextView) itemview.findViewById(R.id.item_cardinfo_store_area);
                holder.item_cardinfo_store_year = (TextView) itemview.findViewById(R.id.item_cardinfo_store_year);
                holder.item_cardinfo_storephotos = (HorizontalListView) itemview.findViewById(R.id.item_cardinfo_storephotos);
            }
            return holder;
        }
    }

}
