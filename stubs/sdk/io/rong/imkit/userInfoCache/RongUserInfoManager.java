// Stand-in for Rong Cloud's io.rong.imkit.userInfoCache.RongUserInfoManager (IM UI kit, not served): user and group
// info, from the cache (refreshUserInfoCache/refreshGroupInfoCache) or else from the providers the app registers.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager sInstance = new RongUserInfoManager();
    private final Map<String, UserInfo> mUsers = new HashMap<>();
    private final Map<String, Group> mGroups = new HashMap<>();
    private RongIM.UserInfoProvider mUserInfoProvider;
    private RongIM.GroupInfoProvider mGroupInfoProvider;
    private boolean mCacheUsers;
    private boolean mCacheGroups;

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        mUserInfoProvider = provider;
        mCacheUsers = cache;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean cache) {
        mGroupInfoProvider = provider;
        mCacheGroups = cache;
    }

    public void setUserInfo(UserInfo user) {
        mUsers.put(user.getUserId(), user);
    }

    public void setGroupInfo(Group group) {
        mGroups.put(group.getId(), group);
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo user = mUsers.get(userId);
        if (user == null && mUserInfoProvider != null) {
            user = mUserInfoProvider.getUserInfo(userId);
            if (user != null && mCacheUsers) {
                setUserInfo(user);
            }
        }
        return user;
    }

    public Group getGroupInfo(String groupId) {
        Group group = mGroups.get(groupId);
        if (group == null && mGroupInfoProvider != null) {
            group = mGroupInfoProvider.getGroupInfo(groupId);
            if (group != null && mCacheGroups) {
                setGroupInfo(group);
            }
        }
        return group;
    }
}
