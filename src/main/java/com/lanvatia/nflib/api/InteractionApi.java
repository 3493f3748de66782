/*
 * Static wrappers over ApiClient for praise, comment, collect and follow calls, most of which pass
 * their arguments straight through. The collect and cancel calls share postCollect, which builds
 * the same signed three-field body and differs only in the URL it posts to.
 */
package com.lanvatia.nflib.api;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Praise, collection and follow actions on a post or answer.
 */
public class InteractionApi {

    /** Whether userId has praised the post; reply ispraise (1 = yes) and the praise record id. */
    public static void loadByTypeDefault(String circleId, String userId, StringCallback cb) {
        ApiClient.loadByTypeDefault(circleId, userId, cb);
    }

    /** Praises (remarkType 0) or comments on a post of the given theme. */
    public static void postCommentByType(String content, String userId, String circleId, int remarkType,
                                         String themeAlias, CachedStringCallback callback) {
        ApiClient.postCommentByType(content, userId, circleId, remarkType, themeAlias, callback);
    }

    /** Whether userId has collected the item of this collect type; reply iscollect (1 = yes). */
    public static void loadByUrl(String collectType, String userId, String id, StringCallback cb) {
        ApiClient.loadByUrl(collectType, userId, id, cb);
    }

    /** Collects the item (collect type "6" is an answer). */
    public static void loadAreaPageDefault(String collectType, String userId, String id, CachedStringCallback cb) {
        // Posts to AppConfig.getCircleMembersByTypeUrl; the same body sent to collectCancelUrl
        // undoes it.
        postCollect(AppConfig.getCircleMembersByTypeUrl(), collectType, userId, id, cb);
    }

    /** Cancels the collection of the item. */
    public static void loadPageByCode(String collectType, String userId, String id, CachedStringCallback cb) {
        postCollect(AppConfig.collectCancelUrl(), collectType, userId, id, cb);
    }

    /**
     * Maps collectType to circletype, userId to userid and id to circleid, signs the map with
     * buildSignedBody and posts it as JSON. The callers' CachedStringCallback is accepted here as
     * a StringCallback.
     */
    private static void postCollect(String url, String collectType, String userId, String id, StringCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("circletype", collectType);
        params.put("userid", userId);
        params.put("circleid", id);
        ApiClient.postJson(url, ApiClient.buildSignedBody(params), cb);
    }

    /** Whether userId follows followId; reply isfollow. */
    public static void followUserMap(String userId, String followId, StringCallback cb) {
        // userId comes first here, the reverse of the order in followUser and unfollowUser.
        ApiClient.followUserMap(userId, followId, cb);
    }

    /**
     * followId comes before userId, and both go unchanged to ApiClient.followUser.
     */
    public static void followUser(String followId, String userId, StringCallback cb) {
        ApiClient.followUser(followId, userId, cb);
    }

    /**
     * Takes the same argument order as followUser, so the same pair of ids can be passed to undo a
     * follow.
     */
    public static void unfollowUser(String followId, String userId, StringCallback cb) {
        ApiClient.unfollowUser(followId, userId, cb);
    }
}
