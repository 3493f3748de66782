/*
 * Holds one feed post as deserialized public fields, with nested types for labels, praises,
 * comments, media and helpers, plus view-side state such as the topping flag, click position,
 * follow flag and text collapse state. The helper methods read the first image from content.imgs,
 * build the share title, link and text from textField and id, give a default info type, and bump
 * the praise counter in place. The praise and comment lists start empty, so items can be added
 * without a null check. The other lists stay null until something assigns them.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import com.lanvatia.nflib.links.VillageUrls;

import java.util.ArrayList;
import java.util.List;

public class FriendListBean {

    public String id;
    public String fid;
    public String PariseID;
    public String themealias;
    public ContentBean content;
    public String readnum;
    /**
     * Starts as an empty string rather than null, so comparing a freshly built bean's userId does
     * not hit a null.
     */
    public String userId = "";
    public String userNick;
    public String subhead;
    public String cmsinfotype;
    public String timestamp;
    public String topicId;
    public Integer ispraise;
    public String remarknum;
    public String infotypename;
    public String infotype;
    public String isPartyMember;
    public String userAvatar;
    public String addname;
    public String addusertype;
    public String addtime;
    public String subject;
    public String title;
    public String cadrename;
    public String villageJob;
    public String tel;
    public String name;
    public String address;
    public String areacode;
    public String areaname;
    public String classify;
    public String orgname;
    public String columnname;
    public String templateCode;
    public String helpaddress;
    public String helpmobile;
    public String helpcontent;
    public String helpinfotype;
    public String partyBranchname;
    public String village_job;
    public String headimg;
    public List<String> attachkey;
    public List<String> attachid;
    public List<String> coverimg;
    public List<String> imgs;
    public String username;
    public String praisenum;
    public List<LableBean> lableList;
    /**
     * Both lists are created here and are only replaced if deserialization supplies its own list,
     * so a post with no praises or comments still has a list that can be added to.
     */
    public List<PraiseListBean> praiseList = new ArrayList<>();
    public List<CommentListBean> commentList = new ArrayList<>();
    public HelpPeoplesBean helpPeoples;
    public String websiteId;

    public int isToping = 0;

    /**
     * Starts at -1, which lies outside any valid list index and marks that no position has been
     * stored.
     */
    public int clickPos = -1;

    public int isfollow = 0;

    /**
     * Each post gets its own TextStrategy instance, so expand or collapse state is tracked per
     * item and not shared across posts.
     */
    public TextStrategy textSrategy = new TextStrategy();

    public String textField;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Walks content, then content.imgs, then its size. It returns the first URL only when all
     * three checks pass, and otherwise returns an empty string, never null.
     */
    public String getFirstImgUrl() {
        if (content == null || content.imgs == null || content.imgs.size() <= 0) {
            return "";
        }
        return content.imgs.get(0);
    }

    /**
     * Makes the same three checks as getFirstImgUrl and gives the same result, written as separate
     * early returns.
     */
    public String getShareImgUrl() {
        if (content == null) {
            return "";
        }
        if (content.imgs == null) {
            return "";
        }
        if (content.imgs.size() <= 0) {
            return "";
        }
        return content.imgs.get(0);
    }

    public String getShareContent() {
        return textField;
    }

    public String getShareUrl() {
        // Passes the post id straight to VillageUrls. Whatever id holds, including null, is what
        // the link is built from.
        return VillageUrls.getShareUrl(id);
    }

    /**
     * Prepends a fixed bracketed prefix to textField. If textField is null, Java string
     * concatenation appends the text "null".
     */
    public String getShareTitle() {
        return "【乡村通】" + textField;
    }

    /**
     * A null or empty infotype is reported as "1", so callers always get a non-empty type string.
     */
    public String getInfoType() {
        if (TextUtils.isEmpty(infotype)) {
            return "1";
        }
        return infotype;
    }

    /**
     * True under exactly the condition in which getFirstImgUrl returns a real URL instead of "".
     */
    public boolean hasImgs() {
        return content != null && content.imgs != null && content.imgs.size() >= 1;
    }

    /**
     * Parses the stored count as a long, adds one and stores it back as text. For example "41"
     * becomes "42", and null or "" becomes "1". Text that is not a number makes Long.valueOf throw
     * NumberFormatException, and the count is left unchanged.
     */
    public void addPraiseNum() {
        if (TextUtils.isEmpty(praisenum)) {
            praisenum = "1";
        } else {
            praisenum = String.valueOf(Long.valueOf(praisenum) + 1);
        }
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String thumbnail;

    /**
     * State is a public field that only callers change. Nothing in this class moves it off
     * STATE_UNKNOW, so each post starts unmeasured.
     */
    public static class TextStrategy {
        /**
         * 内容状态:未知
         */
        public static final int STATE_UNKNOW = -1;
        /**
         * 内容状态:不需要展开收起
         */
        public static final int STATE_NOT_OVERFLOW = 1;
        /**
         * 内容状态:收起状态
         */
        public static final int STATE_COLLAPSED = 2;
        /**
         * 内容状态:展开状态
         */
        public static final int STATE_EXPANDED = 3;

        /**
         * 当前的状态
         */
        public int State = STATE_UNKNOW;

        /**
         * 当文本超过了几行需要展开收起
         */
        public static final int FriendListTextmaxLine = 6;
    }

    public static class LableBean {
        public String lableId;
        public String lableName;
    }

    public static class PraiseListBean {
        public String userNick;
        public String timestamp;
        public String userAvatar;
        public String isStudiouser;
        public String id;
        public String userId;
        public String username;
        public String circleid;

    }

    public static class CommentListBean {
        public String timestamp;
        public String userNick;
        public String content;
        public UserBBean userB;
        public String isStudiouser;
        public String id;
        public String userId;
        public String userAvatar;
        public String username;
        public String villageJob;
        public String circleid;

        /**
         * Kept as a plain int flag alongside the string fields. Its meaning is left to whoever
         * reads it.
         */
        public int canDelete;
        public Integer dataPositon;//评论在所有信息中的位置

        /**
         * Every field defaults to an empty string, so reading one from a UserBBean that has not
         * been filled gives "" instead of null.
         */
        public static class UserBBean {
            public String userNick = "";
            public String userAvatar = "";
            public String userId = "";
            public String username = "";
            public String villageJob = "";
        }
    }

    /**
     * imgs is what getFirstImgUrl, getShareImgUrl and hasImgs read. videos is not read anywhere in
     * this class.
     */
    public static class ContentBean {
        public List<String> imgs;
        public List<String> videos;
    }

    public static class HelpPeoplesBean {
        /**
         * A separate count, not worked out from helpList's size. The two are only as consistent as
         * the data that fills them.
         */
        public int helpNum;
        public List<HelpListBean> helpList;

        public static class HelpListBean {
            public String nickname;
            public String username;
            public List<String> headimg;
        }
    }
}
