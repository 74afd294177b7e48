/*
 * Turns user attribute codes (identity, gender, friend status, visibility flags) into Chinese
 * display strings, and resolves a uid to a display name and portrait. Resolution checks the local
 * friend table first, then the general user table, then the network; the blocking variant returns
 * an EaseUser, one variant reports through IDDUser, and two write straight into views. The friend
 * table, reached through the DDApplication singleton, is shared state: the blocking lookup stores
 * network results there with friend_status "0", and isFriend and getFriendRemark read it. Friend
 * rows always prefer a non-empty remark over the nickname.
 */
package com.teldefen.android.dingdang.tools;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.db.friend.FriendDBM;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.net.NetManager;
import com.teldefen.android.dingdang.net.NetRespListener;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.PlatformResult;
import com.teldefen.android.dingdang.net.model.UserInfoNamePortrait;
import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;

public class UserUtils {

    /**
     * 设置显示的昵称
     *
     * @param ismine
     * @param nickname
     * @param real_name
     * @param visible
     * @param not_friend_visible
     * @param friend_status
     * @return
     */
    public static String showName(boolean ismine, String nickname, String real_name, String visible, String not_friend_visible, String friend_status) {
        // The chosen field is never swapped for the other: a friend with visible "0" and an empty
        // nickname shows "未设置" even if real_name is set. Example: ismine false, friend_status "2",
        // visible "1", not_friend_visible "0", nickname "A" gives "A", because a non-friend shows
        // the real name only when both flags are "1".
        String name = "未设置";
        if (ismine) {
            // 显示自己的名字,
            if (!Utils.isNull(real_name)) {
                name = real_name;
            }
        } else {
            // 显示别人的名字，
            if ("3".equals(friend_status)) {
                // 如果是好友，显示真实名字
                if ("1".equals(visible)) {
                    if (!Utils.isNull(real_name)) {
                        name = real_name;
                    }
                } else {
                    // 显示昵称，如果昵称没有设置，显示未设置
                    if (!Utils.isNull(nickname)) {
                        name = nickname;
                    }
                }
            } else {
                // 如果不是好友
                if ("1".equals(visible) && "1".equals(not_friend_visible)) {
                    if (!Utils.isNull(real_name)) {
                        name = real_name;
                    }
                } else {
                    // 显示昵称，如果昵称没有设置，显示未设置
                    if (!Utils.isNull(nickname)) {
                        name = nickname;
                    }
                }
            }
        }

        return name;
    }

    /**
     * 显示用户是经理还是技师
     *
     * @param identity 身份
     * @return 名称
     */
    public static String identity2Name(String identity) {
        // Null, empty or any code other than "1" yields the default, so the "2" branch returns the
        // same text as every unknown code.
        String name = "技师";
        if (!Utils.isNull(identity)) {
            if ("1".equals(identity)) {
                name = "经理";
            } else if ("2".equals(identity)) {
                name = "技师";
            }
        }
        return name;
    }

    public static String friendStatus2Name(String friendStatus) {
        // Only the exact code "1" clears the label; null, empty or any other value shows "加好友".
        String name = "加好友";
        if (!Utils.isNull(friendStatus) && "1".equals(friendStatus)) {
            name = "";
        }
        return name;
    }

    public static String gender2Name(String gender) {
        // Unrecognised codes, null and empty all give an empty string, not "保密".
        String name = "";
        if (!Utils.isNull(gender)) {
            if ("1".equals(gender)) {
                name = "男";
            } else if ("2".equals(gender)) {
                name = "女";
            } else if ("0".equals(gender)) {
                // 保密
                name = "保密";
            }
        }
        return name;
    }

    public static ArrayList<PlatformResult> userPlatformResults(String friend, String credit, String time) {
        // Always three entries, in the order friends, credit, login days; a missing count becomes
        // "0", so friend null and credit "12" give "0位" and "12分".
        ArrayList<PlatformResult> platformResults = new ArrayList<PlatformResult>();
        if (Utils.isNull(friend)) {
            friend = "0";
        }
        if (Utils.isNull(credit)) {
            credit = "0";
        }
        if (Utils.isNull(time)) {
            time = "0";
        }
        PlatformResult platformResultFriend = new PlatformResult("结交好友", String.valueOf(friend) + "位");
        PlatformResult platformResultCredit = new PlatformResult("拥有积分", String.valueOf(credit) + "分");
        PlatformResult platformResultTime = new PlatformResult("登录天数", String.valueOf(time) + "天");

        platformResults.add(platformResultFriend);
        platformResults.add(platformResultCredit);
        platformResults.add(platformResultTime);

        return platformResults;
    }

    /**
     * 获取用户头像和昵称
     */
    public static EaseUser getPortraitNickName(String uid) {
        // Built up front but only used on the network path.
        UserInfoNamePortrait infoList = new UserInfoNamePortrait(uid);
        // 本地查询好友列表
        FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
        Friend friend = friendDBM.getOneById(uid);
        EaseUser easeUser;
        // Lookup order is friend table, user table, then network; the first hit decides the
        // result.
        if (friend == null) {
            // 如果不是好友，查询用户库
            UserDBM userDBM = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
            User user = userDBM.getOneById(uid);
            if (user != null) {
                // The account username goes to the constructor, while the nickname is what
                // setUsername receives.
                easeUser = new EaseUser(user.getUsername());
                easeUser.setAvatar(user.getPortrait());
                easeUser.setUsername(user.getNickname());
            } else {
                // 如果不是好友，用户库也没有，从网络获取
                UserInfoNamePortrait usern = NetManager.getInstance().requestSync(infoList);
                UserInfoNamePortrait.sUserInfo userInfo = usern.getUserInfo();
                if (userInfo == null) {
                    // Nothing is cached on this path, so a later call for the same uid goes to the
                    // network again.
                    return new EaseUser(uid);
                }
                easeUser = new EaseUser(userInfo.nickname);
                easeUser.setAvatar(userInfo.portrait);
                easeUser.setUsername(userInfo.nickname);
                // The fetched user is cached in the friend table with friend_status "0". Later
                // lookups then stop at the first step; isFriend does not count this row as a friend.
                Friend friendsA = new Friend();
                friendsA.portrait = userInfo.portrait;
                friendsA.friend_id = userInfo.uid;
                friendsA.nickname = userInfo.nickname;
                friendsA.friend_status = "0";
                // Because this row is written to the friend table, the next call for this uid
                // returns from the friend branch, and setNickName and setPortraitNickName also
                // stop there.
                friendDBM.createOrUpdate(friendsA);
            }
        } else {
            // The nickname goes to the constructor; the display name set next is the remark when
            // non-empty, otherwise the nickname.
            easeUser = new EaseUser(friend.nickname);
            easeUser.setAvatar(friend.portrait);
            if (!TextUtils.isEmpty(friend.friend_remark)) {
                easeUser.setUsername(friend.friend_remark);
            } else {
                easeUser.setUsername(friend.nickname);
            }

        }

        return easeUser;
    }


    /**
     * Same lookup order as the blocking variant, but the result goes to idduser: local hits call
     * it before this method returns, a network hit calls it later from onSuccess. Nothing is
     * written to the friend table here.
     */
    public static void getPortraitNickName(String uid, final IDDUser idduser) {
        final UserInfoNamePortrait infoList = new UserInfoNamePortrait(uid);
        // 本地查询好友列表
        FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
        Friend friend = friendDBM.getOneById(uid);
        if (friend == null) {
            // 如果不是好友，查询用户库
            UserDBM userDBM = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
            User user = userDBM.getOneById(uid);
            if (user != null) {
                idduser.setUserName(user.getNickname(), user.getPortrait());
            } else {
                // 如果不是好友，用户库也没有，从网络获取
                UserInfoNamePortrait request = NetManager.getInstance().requestSync(infoList);
                // idduser is called only from onSuccess with non-null user info; on a network
                // error, a failure or a missing user info it is never called.
                NetManager.getInstance().requestByTask(request, new NetRespListener() {
                    @Override
                    public void onSuccess(BaseData data) {
                        UserInfoNamePortrait usern = (UserInfoNamePortrait) data;
                        UserInfoNamePortrait.sUserInfo userInfo = usern.getUserInfo();
                        if (userInfo != null) {
                            idduser.setUserName(userInfo.nickname, userInfo.portrait);
                        }
                    }

                    @Override
                    public void onNetError(BaseData data) {

                    }

                    @Override
                    public boolean onFailed(BaseData data) {
                        return false;
                    }
                });
            }
        } else {
            // The EaseUser only applies the remark-or-nickname choice; its username and avatar are
            // then handed to idduser.
            EaseUser easeUser;
            easeUser = new EaseUser(friend.nickname);
            easeUser.setAvatar(friend.portrait);
            if (!TextUtils.isEmpty(friend.friend_remark)) {
                easeUser.setUsername(friend.friend_remark);
            } else {
                easeUser.setUsername(friend.nickname);
            }
            idduser.setUserName(easeUser.getUsername(), easeUser.getAvatar());
        }
    }


    /**
     * Unlike getPortraitNickName, a uid missing from the friend table goes straight to the network
     * without checking the user table, and the result is not stored.
     */
    public static void setNickName(String uid, final TextView nickName) {
        final UserInfoNamePortrait info = new UserInfoNamePortrait(uid);
        // 本地查询好友列表
        FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
        Friend friend = friendDBM.getOneById(uid);
        if (friend == null) {
            NetManager.getInstance().requestByTask(info, new NetRespListener() {
                @Override
                public void onSuccess(BaseData data) {
                    // The instanceof check keeps an unexpected response type from being cast; in
                    // that case, or with no user info, the view keeps its current text.
                    if (data instanceof UserInfoNamePortrait) {
                        UserInfoNamePortrait infoList = (UserInfoNamePortrait) data;
                        UserInfoNamePortrait.sUserInfo info = infoList.getUserInfo();
                        if (info != null) {
                            nickName.setText(info.nickname);
                        }
                    }
                }

                @Override
                public void onNetError(BaseData data) {

                }

                @Override
                public boolean onFailed(BaseData data) {
                    return false;
                }
            });
        } else {
            if (TextUtils.isEmpty(friend.friend_remark)) {
                nickName.setText(friend.nickname);
            } else {
                nickName.setText(friend.friend_remark);
            }
        }
    }

    /**
     * Same flow as setNickName, with the portrait also loaded through Utils.LoadImageViewByUrl;
     * both views are updated together only on a non-null user info.
     */
    public static void setPortraitNickName(String uid, final ImageView userPortrait, final TextView nickName) {
        final UserInfoNamePortrait info = new UserInfoNamePortrait(uid);
        // 本地查询好友列表
        FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
        Friend friend = friendDBM.getOneById(uid);
        if (friend == null) {
            NetManager.getInstance().requestByTask(info, new NetRespListener() {
                @Override
                public void onSuccess(BaseData data) {
                    if (data instanceof UserInfoNamePortrait) {
                        UserInfoNamePortrait infoList = (UserInfoNamePortrait) data;
                        UserInfoNamePortrait.sUserInfo info = infoList.getUserInfo();
                        if (info != null) {
                            Utils.LoadImageViewByUrl(userPortrait, info.portrait);
                            nickName.setText(info.nickname);
                        }
                    }
                }

                @Override
                public void onNetError(BaseData data) {

                }

                @Override
                public boolean onFailed(BaseData data) {
                    return false;
                }
            });
        } else {
            Utils.LoadImageViewByUrl(userPortrait, friend.portrait);
            if (TextUtils.isEmpty(friend.friend_remark)) {
                nickName.setText(friend.nickname);
            } else {
                nickName.setText(friend.friend_remark);
            }
        }
    }

    /**
     * 获取好友备注
     *
     * @param uid
     * @return
     */
    public static String getFriendRemark(String uid) {
        // 本地查询好友列表
        FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
        // The remark wins when non-empty; otherwise the nickname is returned. An id with no row
        // in the friend table gives null.
        Friend friend = friendDBM.getOneById(uid);
        if (friend != null) {
            if (!TextUtils.isEmpty(friend.friend_remark)) {
                return friend.friend_remark;
            }
        }
        return friend != null ? friend.nickname : null;
    }

    /**
     * 是否为好友
     *
     * @param fId
     * @return
     */
    public static boolean isFriend(String fId) {
        // Any row in the friend table counts, except users cached with friend_status "0".
        boolean isF = false;
        // 本地查询好友列表
        FriendDBM friendDBM = DDApplication.getInstance().getDBDingdangUserHelper().getFriendDBM();
        Friend friend = friendDBM.getOneById(fId);
        // A row whose friend_status is null also counts, since "0".equals(null) is false; only the
        // exact string "0" is excluded.
        if (friend != null && !"0".equals(friend.friend_status)) {
            isF = true;
        }
        return isF;
    }

    /**
     * Receives a display name and the portrait value, the same kind of value other methods pass to
     * LoadImageViewByUrl; getPortraitNickName calls it at most once per call.
     */
    public interface IDDUser {
        void setUserName(String nickname, String portrait);
    }
}
