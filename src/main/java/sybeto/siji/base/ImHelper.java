/*
 * Bridges the app's backend and the Rong IM kit through one shared object. connect installs user
 * and group info providers that answer lookups asynchronously: each lookup posts to the backend
 * and pushes the result into the kit's cache. It then fetches an IM token, caches it and connects
 * with it. fetchUnreadCount turns a backend message count into an unread number held in
 * unreadCount and gated by notifyEnabled, so callers see the stored count until the gate is opened
 * again. replaceExtensionModule swaps the kit's default extension module for one whose plugin list
 * holds only the image plugin.
 */
package sybeto.siji.base;

import android.content.Context;
import android.net.Uri;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sybeto.siji.model.UnReadModel;
import sybeto.siji.utils.ApiUrls;

public class ImHelper {

    private static ImHelper instance;

    /**
     * Last unread count worked out by fetchUnreadCount; it is reported as is when the request is
     * skipped or fails.
     */
    int unreadCount = 0;
    int pendingCount = 0;
    /**
     * Gate for fetchUnreadCount: true lets it query the backend, false makes it answer with
     * unreadCount alone. It is set false whenever a fetched count is above zero and is turned back
     * on only through setNotifyEnabled.
     */
    private boolean notifyEnabled = true;


    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static ImHelper getInstance() {
        if(instance == null){
            instance = new ImHelper();
        }
        return instance;
    }



    /**
     * One response body shared by both lookups: the user endpoint supplies name and head_img, and
     * the group endpoint supplies group_name and head_img.
     */
    private class UserProfile implements Serializable{
        String head_img;
        String name;
        String group_name;
    }

    /**
     * Posts the user id to the driver info endpoint. Only on success does it build a kit UserInfo
     * from the returned name and avatar URL and hand it to the callback; a failed request reports
     * nothing.
     */
    private void fetchUserInfo(final Context context,final String userId, final UserInfoCallback callback) {
        PostRequest<UserProfile> request = OkGo.<UserProfile>post(ApiUrls.getImDriverInfoUrl)
                .params("", userId);
        request.execute(new ApiCallback<UserProfile>(context, false, false) {
            @Override
            public void onSuccess(Response<UserProfile> response) {
                super.onSuccess(response);
                UserProfile profile = response.body();
                io.rong.imlib.model.UserInfo targetUserInfo = new io.rong.imlib.model.UserInfo(userId, profile.name, Uri.parse(profile.head_img));
                callback.onUserInfoLoaded(targetUserInfo);
            }
        });

    }

    /**
     * Same pattern as fetchUserInfo, for groups: it posts groupId, builds a Group from group_name
     * and head_img, and passes it on only when the request succeeds.
     */
    private void fetchGroupInfo(final Context context,final String groupId, final GroupCallback callback) {
        PostRequest<UserProfile> request = OkGo.<UserProfile>post(ApiUrls.getGroupInfoUrl)
                .params("groupId", groupId);
        request.execute(new ApiCallback<UserProfile>(context, false, false) {
            @Override
            public void onSuccess(Response<UserProfile> response) {
                super.onSuccess(response);
                UserProfile profile = response.body();
                Group group = new Group(groupId, profile.group_name, Uri.parse(profile.head_img));

                callback.onGroupLoaded(group);
            }
        });
    }


    /** After a login: user and group info from the backend, and the IM connected with the fetched token. */
    public void connect(final Context context) {
        // Shared by the provider and the post-connect step, so both routes end in
        // refreshUserInfoCache, which is how the kit receives info it could not get synchronously.
        final UserInfoCallback cacheUser = new UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(io.rong.imlib.model.UserInfo userInfo) {
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        };
        // The provider returns null at once and starts a backend fetch; the kit shows the user
        // once refreshUserInfoCache delivers the result. The true flag asks the kit to keep
        // fetched info cached.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                fetchUserInfo(context, userId, cacheUser);
                return null;
            }
        }, true);
        // Groups take the same async route: null now, refreshGroupInfoCache later.
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                fetchGroupInfo(context, groupId, new GroupCallback() {
                    @Override
                    public void onGroupLoaded(Group group) {
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                });
                return null;
            }
        }, true);
        // The providers are registered before the token request, so they are already in place when
        // the connection is made.
        fetchImToken(context, new TokenCallback() {
            @Override
            public void onToken(String token) {
                // Reached only when the token request succeeds; the userId given to onSuccess is
                // the connected user's own id.
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                        fetchUserInfo(context, userId, cacheUser); // the driver's own name on what he sends
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    @Override
                    public void onTokenIncorrect() {
                    }
                });
            }
        });
    }

    public void startPrivateConversation(final Context context, String targetId, String title) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, "" + targetId, title);
    }



    private interface UserInfoCallback {
        void onUserInfoLoaded(io.rong.imlib.model.UserInfo userInfo);
    }

    private interface GroupCallback {
        void onGroupLoaded(Group group);
    }

    private interface TokenCallback {
        void onToken(String token);
    }

    private class ImToken implements Serializable {
        String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }


    /**
     * Requests a token from the backend each time. On success the token is first stored under the
     * im_token cache key and then handed to the callback. On failure the callback is never
     * invoked, so connect stops here.
     */
    private void fetchImToken(final Context context,final TokenCallback callback) {
        String cache = (String) CacheUtils.get(context, "im_token", "");
        PostRequest<ImToken> request = OkGo.<ImToken>post(ApiUrls.getImTokenUrl);
        request.execute(new ApiCallback<ImToken>(context, false, false) {
            @Override
            public void onSuccess(Response<ImToken> response) {
                super.onSuccess(response);
                CacheUtils.put(context, "im_token", response.body().getToken());
                callback.onToken(response.body().getToken());
            }
        });
    }


    /**
     * Inherits all default module behaviour except the plugin list.
     */
    public class CustomExtensionModule extends DefaultExtensionModule {

        private ImagePlugin imagePlugin = new ImagePlugin();

        private LocationPluginImpl locationPlugin = new LocationPluginImpl();

        @Override
        public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

            // Builds a new list on every call holding only the shared image plugin, whatever the
            // conversation type, so the input panel offers just that one plugin.
            List<IPluginModule> moduleList = new ArrayList<>();

            moduleList.add(imagePlugin);

            return moduleList;
        }
    }

    private class LocationPluginImpl extends CombineLocationPlugin {
        public LocationPluginImpl() {
        }

    }

    public void replaceExtensionModule() {

        // Takes the first registered module that is a DefaultExtensionModule, unregisters it and
        // registers a CustomExtensionModule in its place. With a null list or no such module
        // nothing changes. Because CustomExtensionModule extends DefaultExtensionModule, a second
        // call finds the custom module and replaces it with a fresh instance.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
    }


    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void logoutIm() {
        RongIMClient.getInstance().logout();
    }

    public void setNotifyEnabled(boolean b) {
        notifyEnabled = b;
    }

    /**
     * This class calls only onUnreadCountAndTotal, always with a total of 0.
     */
    public interface UnreadCallback {
        void onUnreadCount(int unread);
        void onUnreadCountAndTotal(int unreadCount, int totalCount);
        void onStateChanged(int unreadCount, int totalCount);
    }

    public void fetchUnreadCount(final Context context,final UnreadCallback unreadCallback) {
        com.apkfuns.logutils.LogUtils.e(""+notifyEnabled);
        // While the gate is closed no request is made, and the last stored count is returned at
        // once.
        if(!notifyEnabled){
            unreadCallback.onUnreadCountAndTotal(unreadCount,0);
            return;
        }
        PostRequest<UnReadModel> request = OkGo.<UnReadModel>post(ApiUrls.messageUrl);
        request.execute(new ApiCallback<UnReadModel>(context,false) {
            @Override
            public void onSuccess(Response<UnReadModel> response) {
                UnReadModel model = response.body();
                // This is the id of the last notice the app recorded. A server id that differs
                // from it counts as one extra unread notice on top of the server count: a count of
                // 3 with a new id gives 4, and a matching id gives 3.
                String lastNoticeId = (String) CacheUtils.get(context,"lastNoticeID","");
                int finalCount = 0;
               if(response.body().getId().equals(lastNoticeId)){
                   finalCount = response.body().getCount();
               }else{
                   finalCount = response.body().getCount()+1;
               }
               unreadCount = finalCount;
               // Any positive count closes the gate, so later calls keep reporting this value
               // without polling until setNotifyEnabled(true).
               if (unreadCount > 0){
                   notifyEnabled = false;
               }
               unreadCallback.onUnreadCountAndTotal(unreadCount,0);
            }

            @Override
            public void onError(Response<UnReadModel> response) {
                super.onError(response);
                // Failures still answer the caller, using the previously stored count.
                unreadCallback.onUnreadCountAndTotal(unreadCount,0);
            }
        });
    }

}
