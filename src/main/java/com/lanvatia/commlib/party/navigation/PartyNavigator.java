/*
 * Gathers the party module's screen launches in one place. Each method builds an Intent for one
 * activity and puts the extra keys that activity reads. It then either hands the Intent to start,
 * which adds FLAG_ACTIVITY_NEW_TASK for a context that is not an Activity, or starts it for a
 * result from an Activity. Many public methods are aliases that forward unchanged to another, so a
 * change to extras belongs in the method they forward to. Launches that return a result need an
 * Activity, and the caller's onActivityResult must match the request code used.
 */
package com.lanvatia.commlib.party.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.party.view.activity.ActivitySignListActivity;
import com.lanvatia.commlib.party.view.activity.AllPersonNewAdressActivity;
import com.lanvatia.commlib.party.view.activity.ChoiceOrganizeActivity;
import com.lanvatia.commlib.party.view.activity.GroupDetailActivity;
import com.lanvatia.commlib.party.view.activity.PartyAffairsManagerActivity;
import com.lanvatia.commlib.party.view.activity.PartyAuthenticationActivity;
import com.lanvatia.commlib.party.view.activity.PartyAuthenticationSelectActivity;
import com.lanvatia.commlib.party.view.activity.PartyCheckActivity;
import com.lanvatia.commlib.party.view.activity.PartyDetailsActivity;
import com.lanvatia.commlib.party.view.activity.PartyInfoModifyActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralAuditActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralAuditDetailActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralInputActivity;
import com.lanvatia.commlib.party.view.activity.PartyIntegralPlusAuditActivity;
import com.lanvatia.commlib.party.view.activity.PartyListSelectActivity;
import com.lanvatia.commlib.party.view.activity.PartyManagerActivity;
import com.lanvatia.commlib.party.view.activity.PartyOrgActiveActivity;
import com.lanvatia.commlib.party.view.activity.PartyOrgActiveCityActivity;
import com.lanvatia.commlib.party.view.activity.PartyOrgSelectActivity;
import com.lanvatia.commlib.party.view.activity.PartySourceSelectChildActivity;
import com.lanvatia.commlib.party.view.activity.PartySourceSelectParentActivity;
import com.lanvatia.commlib.party.view.activity.PartyVolunteerSuccessActivity;
import com.lanvatia.commlib.party.view.activity.PutApplyActivity;
import com.lanvatia.commlib.party.view.activity.SuggestListActivity;
import com.lanvatia.commlib.party.view.activity.TaskListDetailsPartyActivity;
import com.lanvatia.commlib.volunteers.activity.ZhiYuanZheOrgSelectActivity;

import java.util.ArrayList;

/**
 * 党建模块跳转路由. Each method starts one screen with the extras that screen reads.
 */
public class PartyNavigator {

    /**
     * Request code of the organisation picker opened by openBranchSelect. The picker answers with
     * result code 0 and the extras "chosename", "choiceID" and "areaid".
     */
    private static final int REQUEST_BRANCH_SELECT = 110;
    /**
     * Request code of the child rule screen. It answers with result code 200 after a pick, which
     * closes the parent rule screen too.
     */
    private static final int REQUEST_CHILD_SOURCE = 111;

    /**
     * Context may be any context; outside an Activity the screen starts in a new task.
     */
    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, so the flag is added only then; an Activity caller keeps its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- certification

    /**
     * The certification form: name and id card number, matched against the member registry.
     */
    public static void openCertification(Context context) {
        // No extras, so the form opens empty.
        start(context, new Intent(context, PartyAuthenticationActivity.class));
    }

    /**
     * Forwards unchanged to openCertification, as openBranchCertify below does too.
     */
    public static void openCertify(Context context) {
        openCertification(context);
    }

    public static void openBranchCertify(Context context) {
        openCertification(context);
    }

    /**
     * From a failed result, the form is filled in again from the start.
     */
    public static void restartAuthentication(Context context) {
        // Opens the same screen as a first attempt; no earlier input is passed, so the user types
        // it again.
        openCertification(context);
    }

    /**
     * The certification result screen. flag "0" passed, "1" pending, "2" failed to match.
     */
    public static void openAuthenticationStatus(Context context, String name, String idNumber, String branchName, String flag) {
        // Extra keys are case-sensitive: "Name", "ID", "partyBranch" and "flag" must match what
        // PartyDetailsActivity reads.
        Intent intent = new Intent(context, PartyDetailsActivity.class);
        intent.putExtra("Name", name);
        intent.putExtra("ID", idNumber);
        intent.putExtra("partyBranch", branchName);
        // flag is sent as text, so "2" must be read with getStringExtra, not as an int.
        intent.putExtra("flag", flag);
        start(context, intent);
    }

    /**
     * openAuthResult, openVerifyInfo, openCertifyState and openBranchAuth all forward here
     * unchanged, so one change covers all five names.
     */
    public static void openAuthResult(Context context, String name, String idNumber, String branchName, String flag) {
        openAuthenticationStatus(context, name, idNumber, branchName, flag);
    }

    public static void openVerifyInfo(Context context, String name, String idNumber, String branchName, String flag) {
        openAuthenticationStatus(context, name, idNumber, branchName, flag);
    }

    public static void openCertifyState(Context context, String name, String idNumber, String branchName, String flag) {
        openAuthenticationStatus(context, name, idNumber, branchName, flag);
    }

    public static void openBranchAuth(Context context, String name, String idNumber, String branchName, String flag) {
        openAuthenticationStatus(context, name, idNumber, branchName, flag);
    }

    /**
     * Certification by choosing the branch by hand, for a name and number the registry did not
     * match. reSelect true shows it as a resubmission of a pending request.
     */
    public static void resubmitAuthentication(Context context, String name, String idNumber, boolean reSelect) {
        // Reuses the "Name" and "ID" keys of openAuthenticationStatus; reSelect goes as a boolean
        // extra.
        Intent intent = new Intent(context, PartyAuthenticationSelectActivity.class);
        intent.putExtra("Name", name);
        intent.putExtra("ID", idNumber);
        intent.putExtra("reSelect", reSelect);
        start(context, intent);
    }

    /**
     * Forwards unchanged.
     */
    public static void openAuthRetry(Context context, String name, String idNumber, boolean reSelect) {
        resubmitAuthentication(context, name, idNumber, reSelect);
    }

    /**
     * The organisation picker; the choice comes back to the activity's onActivityResult.
     */
    public static void openBranchSelect(Activity activity) {
        // Needs an Activity rather than any Context, because only an Activity receives the result.
        Intent intent = new Intent(activity, ChoiceOrganizeActivity.class);
        // REQUEST_BRANCH_SELECT is private, so a caller's onActivityResult has to compare against
        // 110 itself.
        activity.startActivityForResult(intent, REQUEST_BRANCH_SELECT);
    }

    // ---------------------------------------------------------------- management

    /**
     * 党务管理.
     */
    public static void openPartyManage(Context context) {
        start(context, new Intent(context, PartyAffairsManagerActivity.class));
    }

    public static void openPartyAffairs(Context context) {
        // Forwards unchanged to openPartyManage.
        openPartyManage(context);
    }

    /**
     * Member management with the tab at index selected: 0 members to check, 1 approved members
     * (where members are removed), 2 members not active.
     */
    public static void openMemberAuth(Context context, int index) {
        Intent intent = new Intent(context, PartyManagerActivity.class);
        // index selects the starting tab; for example, 2 opens on members not active.
        intent.putExtra("index", index);
        start(context, intent);
    }

    public static void openMemberCertification(Context context, int index) {
        // openMemberCertification, openPartyHome and openPartyVerify all forward here unchanged.
        openMemberAuth(context, index);
    }

    public static void openPartyHome(Context context, int index) {
        openMemberAuth(context, index);
    }

    public static void openPartyVerify(Context context, int index) {
        openMemberAuth(context, index);
    }

    /**
     * One member's certification request. isShowButton "1" shows the approve and reject buttons.
     */
    public static void openMemberDetail(Context context, String userId, String mobile, String name, String branchName,
                                        String id, String branchId, String isShowButton, String idCard) {
        // Several keys differ from the parameter names: mobile goes as "phone", branchName as
        // "partyname" and isShowButton as "isshowbut". Keep both in step when renaming.
        Intent intent = new Intent(context, PartyCheckActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("phone", mobile);
        intent.putExtra("name", name);
        intent.putExtra("partyname", branchName);
        intent.putExtra("id", id);
        intent.putExtra("partyBranchid", branchId);
        intent.putExtra("isshowbut", isShowButton);
        intent.putExtra("idcard", idCard);
        start(context, intent);
    }

    /**
     * Read-only use: without a request id or branch id nothing can be approved.
     */
    public static void openMemberDetail(Context context, String userId, String mobile, String name, String branchName,
                                        String isShowButton, String idCard) {
        // Passes null for id and branchId, so the screen reads null for "id" and "partyBranchid".
        openMemberDetail(context, userId, mobile, name, branchName, null, null, isShowButton, idCard);
    }

    /**
     * 组织成员: all members of the managed organisation.
     */
    public static void openOrgMember(Context context) {
        start(context, new Intent(context, AllPersonNewAdressActivity.class));
    }

    public static void openOrganizationMembers(Context context) {
        // Forwards unchanged to openOrgMember.
        openOrgMember(context);
    }

    /**
     * Edits the base information of the member with this id.
     */
    public static void openModifyPartyMember(Context context, String memberId) {
        Intent intent = new Intent(context, PartyInfoModifyActivity.class);
        // The key "id" carries a member id here but a request id in openMemberDetail; its meaning
        // depends on the screen.
        intent.putExtra("id", memberId);
        start(context, intent);
    }

    // ---------------------------------------------------------------- rankings

    /**
     * The city-wide activity ranking of branches; cityCode is the city's organisation code.
     */
    public static void openOrgRank(Context context, String cityCode) {
        Intent intent = new Intent(context, PartyOrgActiveCityActivity.class);
        // The city code goes under "orgCode", the same key openOrgIndex uses for a different
        // screen.
        intent.putExtra("orgCode", cityCode);
        start(context, intent);
    }

    /**
     * The activity ranking of the organisations under orgCode.
     */
    public static void openOrgIndex(Context context, String orgCode) {
        Intent intent = new Intent(context, PartyOrgActiveActivity.class);
        intent.putExtra("orgCode", orgCode);
        start(context, intent);
    }

    public static void openPartyOrgHome(Context context, String orgCode) {
        // Forwards unchanged to openOrgIndex.
        openOrgIndex(context, orgCode);
    }

    // ---------------------------------------------------------------- suggestions

    /**
     * 建言献策 for an area; an empty area code lists the user's own area.
     */
    public static void openSuggestion(Context context, String areaCode) {
        Intent intent = new Intent(context, SuggestListActivity.class);
        // An empty string, not null, selects the user's own area; both aliases below pass "".
        intent.putExtra("areacode", areaCode);
        start(context, intent);
    }

    public static void openAdviceList(Context context) {
        openSuggestion(context, "");
    }

    public static void startSuggestions(Context context) {
        openSuggestion(context, "");
    }

    // ---------------------------------------------------------------- points

    /**
     * 积分录入.
     */
    public static void openScoreEntry(Context context) {
        start(context, new Intent(context, PartyIntegralInputActivity.class));
    }

    /**
     * 加分审核.
     */
    public static void openScoreCheck(Context context) {
        start(context, new Intent(context, PartyIntegralPlusAuditActivity.class));
    }

    public static void openScoreReview(Context context) {
        // Forwards unchanged to openScoreCheck.
        openScoreCheck(context);
    }

    /**
     * Audits one point record; status 1 starts on pass, 2 on no pass.
     */
    public static void openIntegralAudit(Context context, IntegralsBean.IntegralBean integral, int status) {
        Intent intent = new Intent(context, PartyIntegralAuditActivity.class);
        // Sent as a Serializable, which IntegralBean implements; a field that cannot be serialized
        // would make writing the Intent fail.
        intent.putExtra("detail_integral", integral);
        // Sent as an int extra, to be read with getIntExtra.
        intent.putExtra("status", status);
        start(context, intent);
    }

    public static void openIntegralAuditDetail(Context context, IntegralsBean.IntegralBean integral) {
        Intent intent = new Intent(context, PartyIntegralAuditDetailActivity.class);
        // Same "detail_integral" key as openIntegralAudit, but with no status.
        intent.putExtra("detail_integral", integral);
        start(context, intent);
    }

    /**
     * Picks members by party type. The activity gets "selectPartys" and "partyType" back with
     * RESULT_OK.
     */
    public static void selectPartyMembers(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PartyListSelectActivity.class);
        // No extras go out; requestCode comes from the caller, whose onActivityResult uses it to
        // tell this pick from others.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks a point rule. The chosen IntegralSourceBean.ListBean is posted on the event bus.
     */
    public static void selectIntegralSource(Context context, String partyType) {
        Intent intent = new Intent(context, PartySourceSelectParentActivity.class);
        // Not started for a result, because the choice comes back over the event bus; any Context
        // works.
        intent.putExtra("partyType", partyType);
        start(context, intent);
    }

    /**
     * The child rules of parentId. Their names are shown as "parentName-name".
     */
    public static void openChildSourceSelect(Activity activity, String parentId, String parentName, String partyType) {
        Intent intent = new Intent(activity, PartySourceSelectChildActivity.class);
        // The key is "parentScoreName", although the parameter is parentName.
        intent.putExtra("parentId", parentId);
        intent.putExtra("parentScoreName", parentName);
        intent.putExtra("partyType", partyType);
        // Started from the parent rule screen passed as activity, so the 200 answer arrives there.
        activity.startActivityForResult(intent, REQUEST_CHILD_SOURCE);
    }

    // ---------------------------------------------------------------- tasks

    /**
     * The tasks of one status group; status 1 is unfinished, 0 finished.
     */
    public static void openTaskList(Context context, String name, int status) {
        Intent intent = new Intent(context, TaskListDetailsPartyActivity.class);
        // Keys "itemName" and "itemStatu"; status goes as an int, for example 1 for unfinished.
        intent.putExtra("itemName", name);
        intent.putExtra("itemStatu", status);
        start(context, intent);
    }

    public static void navigate(Context context, String name, int status) {
        // Alias of openTaskList with the same arguments.
        openTaskList(context, name, status);
    }

    /**
     * Applies for the completion of a task.
     */
    public static void startApplyComplete(Context context, String taskId, String taskTitle) {
        Intent intent = new Intent(context, PutApplyActivity.class);
        // The task's id and title go under "ApplyId" and "ApplyName".
        intent.putExtra("ApplyId", taskId);
        intent.putExtra("ApplyName", taskTitle);
        start(context, intent);
    }

    // ---------------------------------------------------------------- activities

    /**
     * Picks the branch and members taking part. The previous choice is shown as selected; the
     * activity gets "selectPartys" and "partyBranchBean" back with RESULT_OK.
     */
    public static void selectPartyOrMembers(Activity activity, String orgType, ArrayList<Partymember.ListBean> members,
                                            PartyBranchBean branch, int requestCode) {
        Intent intent = new Intent(activity, PartyOrgSelectActivity.class);
        intent.putExtra("orgType", orgType);
        // The previous choice goes out under the same "selectPartys" key that the answer uses;
        // this relies on ListBean being Parcelable.
        intent.putParcelableArrayListExtra("selectPartys", members);
        // PartyBranchBean is Serializable, so this resolves to the Serializable putExtra.
        intent.putExtra("partyBranchBean", branch);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPartyMemberSelect(Activity activity, String orgType, ArrayList<Partymember.ListBean> members,
                                              PartyBranchBean branch, int requestCode) {
        // Forwards unchanged.
        selectPartyOrMembers(activity, orgType, members, branch, requestCode);
    }

    /**
     * The add button of a member grid; partyId is the organisation type the members are listed
     * under.
     */
    public static void openAddMember(Activity activity, String partyId, ArrayList<Partymember.ListBean> members,
                                     PartyBranchBean branch, int requestCode) {
        // partyId is sent as orgType; it has no key of its own.
        selectPartyOrMembers(activity, partyId, members, branch, requestCode);
    }

    /**
     * Picks the organising society. The activity gets "partyBranchBean" back with RESULT_OK.
     */
    public static void startOrgSelect(Activity activity, String orgType, int requestCode) {
        Intent intent = new Intent(activity, ZhiYuanZheOrgSelectActivity.class);
        // A separate picker from selectPartyOrMembers that returns a branch and no members.
        intent.putExtra("orgType", orgType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The sign-in list of an activity. type "xiehui" lists volunteer sign-ins, any other type
     * theme day sign-ins; signedCount -1 means not known yet.
     */
    public static void openAttendanceEdit(Context context, String activityId, String index, int signedCount, String type) {
        Intent intent = new Intent(context, ActivitySignListActivity.class);
        intent.putExtra("id", activityId);
        // index is passed on as text; its meaning is left to the sign-in screen.
        intent.putExtra("index", index);
        // Int extra "signNum"; -1 when the caller does not yet know the count.
        intent.putExtra("signNum", signedCount);
        intent.putExtra("type", type);
        start(context, intent);
    }

    /**
     * Shown after a volunteer application was sent.
     */
    public static void openAfterVolunteerSign(Context context) {
        start(context, new Intent(context, PartyVolunteerSuccessActivity.class));
    }

    // ---------------------------------------------------------------- groups

    /**
     * The details of a group chat: members and notice. title may still carry the "||group" marker.
     */
    public static void openConversation(Context context, String title, String targetId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        // title is passed as received, including any "||group" marker.
        intent.putExtra("title", title);
        intent.putExtra("targetId", targetId);
        start(context, intent);
    }
}
