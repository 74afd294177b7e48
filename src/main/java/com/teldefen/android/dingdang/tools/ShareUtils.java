/*
 * Opens the OnekeyShare panel for four kinds of content: an invitation tied to a user id, a circle
 * topic, a member card and an activity. Each method builds a share URL from an id and fills title,
 * text, URL, title URL, comment, site and site URL. It then picks a network image or a freshly
 * saved screenshot, turns off SSO during authorization and shows the panel on the given activity.
 * Only the invitation and topic shares add a custom logo entry to the panel, and only the topic
 * share gives that entry a click action.
 */
package com.teldefen.android.dingdang.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.circle.FmTopicForwardFragment;

/**
 * 分享相关的工具类
 */
public class ShareUtils {

    //分享到-微信、QQ
    public static void showOnekeyShare(final Activity mContext,String title,String text,final String imgUrl,int mCurrentUid) {
        // The uid is placed straight into the path, so each user gets a separate invitation page.
        final String shareurl = "http://203.0.113.10/ddc_web/index.php/share/share/outside_invite/" + mCurrentUid + ".html";

        OnekeyShare oks = new OnekeyShare();

        // The same drawable is decoded twice to supply both bitmaps that setCustomerLogo takes.
        Bitmap logo1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssdk_oks_teldefen);
        Bitmap  logo2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssdk_oks_teldefen);
        final String label = mContext.getResources().getString(R.string.s_tv_dingdang_circle);
        // In this share the custom entry does nothing when tapped.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        oks.setCustomerLogo(logo1,logo2,label, listener);
        // address是接收人地址，仅在信息和邮件使用，否则可以不提供
        oks.setAddress("");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）和人人网和QQ空间和
        // 一些使用html编辑器的产品中使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信（包括好友、朋友圈收藏）和易信（包括好友、朋友圈收藏）中使用，否则可以不提供
        oks.setUrl(shareurl);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
        oks.setTitleUrl(shareurl);
        // 有图片地址时用网络图片，否则截屏保存后用本地图片
        if (!Utils.isNull(imgUrl)) {
            oks.setImageUrl(imgUrl);
        }else{
            // The screenshot is saved before its path is read, so setImagePath receives a path
            // read after the save has run.
            PictureTakenUtils.saveBimaptoFile(mContext);
            String mPathString = PictureTakenUtils.getScreenshotSDPath(mContext);
            oks.setImagePath(mPathString);
        }
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用，否则可以不提供
        oks.setComment(text);
        // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
        oks.setSite("叮当汽车");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
        oks.setSiteUrl(shareurl);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 启动分享GUI
        oks.show(mContext);
    }

    //分享叮当圈
    public static void shareCircle(final MainActivity mContext, final String title,final String text,
                                   final String imgUrl,final int topicID,final int topicoID){
        // topicID goes into the tid query value with .html appended right after the id.
        final String shareurl = "http://share.carapp.example/share/topic?tid="+topicID+".html";
        /*logo1 就是三方 分享面板上的提示logo
        logo2 就是自己加载的logo 提示分享 (比如 叮当汽车提供分享)*/
        OnekeyShare oks = new OnekeyShare();
        Bitmap logo1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssdk_oks_teldefen);
        Bitmap  logo2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ssdk_oks_teldefen);
        final String label = mContext.getResources().getString(R.string.s_tv_dingdang_circle);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the forwarding prefix from title and topic id. For example, title "abc",
                // topicID 42 and text "hi" give "[[[abc|42]]]:hi", which is passed with both ids
                // and imgUrl to FmTopicForwardFragment.
                String atstr = "[[["+title+"|"+topicID+"]]]:";
                // Tapping the custom logo skips the third-party platforms and opens the in-app
                // forward page on this MainActivity, which is why the method takes MainActivity
                // rather than Activity.
                mContext.showFragment(new FmTopicForwardFragment(topicID,topicoID,atstr+text,imgUrl));
            }
        };
        oks.setCustomerLogo(logo1,logo2,label, listener);
        // address是接收人地址，仅在信息和邮件使用，否则可以不提供
        oks.setAddress("");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）和人人网和QQ空间和
        // 一些使用html编辑器的产品中使用
        oks.setTitle(title+"的叮当圈动态");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信（包括好友、朋友圈收藏）和易信（包括好友、朋友圈收藏）中使用，否则可以不提供
        oks.setUrl(shareurl);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
        oks.setTitleUrl(shareurl);
        // 有图片地址时用网络图片，否则截屏保存后用本地图片
        if (!Utils.isNull(imgUrl)) {
            oks.setImageUrl(imgUrl);
        }else{
            PictureTakenUtils.saveBimaptoFile(mContext);
            String mPathString = PictureTakenUtils.getScreenshotSDPath(mContext);
            oks.setImagePath(mPathString);
        }
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用，否则可以不提供
        oks.setComment(text);
        // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
        oks.setSite("叮当汽车");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
        oks.setSiteUrl(shareurl);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 启动分享GUI
        oks.show(mContext);
    }


    //分享名片
    public static void shareCard(final MainActivity mContext, final String title, final String text,
                                   final String avatar, int cardId){
        // Same URL pattern as the topic share, but with the card id in a uid parameter. No custom
        // logo entry is added, so the panel shows only the platform targets.
        final String shareurl = "http://share.carapp.example/share/card?uid="+cardId+".html";
        OnekeyShare oks = new OnekeyShare();
        // address是接收人地址，仅在信息和邮件使用，否则可以不提供
        oks.setAddress("");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）和人人网和QQ空间和
        // 一些使用html编辑器的产品中使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信（包括好友、朋友圈收藏）和易信（包括好友、朋友圈收藏）中使用，否则可以不提供
        oks.setUrl(shareurl);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
        oks.setTitleUrl(shareurl);
        // 有头像地址时用网络图片，否则截屏保存后用本地图片
        if (!Utils.isNull(avatar)) {
            // Uses the avatar as the share image when Utils.isNull reports it present.
            oks.setImageUrl(avatar);
        }else{
            PictureTakenUtils.saveBimaptoFile(mContext);
            String mPathString = PictureTakenUtils.getScreenshotSDPath(mContext);
            oks.setImagePath(mPathString);
        }
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用，否则可以不提供
        oks.setComment(text);
        // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
        oks.setSite("叮当汽车");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
        oks.setSiteUrl(shareurl);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 启动分享GUI
        oks.show(mContext);
    }

    //分享活动
    public static void shareActivity(final MainActivity mContext, final String title, final String text,
                                 final String avatar, int activityId){
        // Activity shares reuse the tid parameter name with the activity id, and the rest of the
        // setup matches shareCard.
        final String shareurl = "http://share.carapp.example/share/activity?tid="+activityId+".html";
        OnekeyShare oks = new OnekeyShare();
        // address是接收人地址，仅在信息和邮件使用，否则可以不提供
        oks.setAddress("");
        // title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）和人人网和QQ空间和
        // 一些使用html编辑器的产品中使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信（包括好友、朋友圈收藏）和易信（包括好友、朋友圈收藏）中使用，否则可以不提供
        oks.setUrl(shareurl);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
        oks.setTitleUrl(shareurl);
        // 有头像地址时用网络图片，否则截屏保存后用本地图片
        if (!Utils.isNull(avatar)) {
            oks.setImageUrl(avatar);
        }else{
            PictureTakenUtils.saveBimaptoFile(mContext);
            // Falls back to the saved screenshot path the same way as the other three methods.
            String mPathString = PictureTakenUtils.getScreenshotSDPath(mContext);
            oks.setImagePath(mPathString);
        }
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用，否则可以不提供
        oks.setComment(text);
        // site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
        oks.setSite("叮当汽车");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
        oks.setSiteUrl(shareurl);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 启动分享GUI
        oks.show(mContext);
    }
}
