/*
 * Builds URLs for the party service, joining ApiHost.PARTY_HOST with fixed paths around the given
 * code. ApiHost resolves unqualified because the class extends AppConfig. orgRankUrl is the
 * exception: it uses ApiHost.getWebHost() and adds its own leading slash.
 */
package com.lanvatia.nflib.api2;

import com.lanvatia.nflib.data.AppConfig;

/**
 * All builders are static, and the codes are inserted as given.
 */
public class PartyUrls extends AppConfig {

    public static String partyMemberListUrl(String partyCode) {
        return ApiHost.PARTY_HOST + "party/partymember/partycode/" + partyCode + "/list.html";
    }

    public static String integralRuleUrl(String type) {
        return ApiHost.PARTY_HOST + "member/line/integral/rule/" +type+ ".html";
    }
    /**
     * Takes the same rule code as integralRuleParentListUrl, but the path ends in onelist rather
     * than parentlist.
     */
    public static String integralRuleOneListUrl(String rulecode) {
        return ApiHost.PARTY_HOST + "member/line/integral/rule/"+rulecode+"/onelist.html";
    }
    public static String integralRuleParentListUrl(String rulecode) {
        return ApiHost.PARTY_HOST + "member/line/integral/rule/"+rulecode+"/parentlist.html";
    }
    /**
     * The party code sits between the record and audit path segments.
     */
    public static String integralAuditListUrl(String partycode) {
        return ApiHost.PARTY_HOST + "member/line/integral/record/partycode/"+partycode+"/audit/list.html";
    }
    public static String registerStatisticsUrl(String partyCode) {
        return ApiHost.PARTY_HOST + "party/register/statistics/"+partyCode+".html";
    }

    public static String activeParentStatisticsUrl(String partycode){
        return ApiHost.PARTY_HOST + "party/active/parent/statistics/"+partycode+"/list.html";
    }
    public static String nextLevelPartyStatisticsUrl(String partycode){
        return ApiHost.PARTY_HOST + "party/register/next/level/party/statistics/"+partycode+"/list.html";
    }
    /**
     * Same path prefix as nextLevelPartyStatisticsUrl, with a different final segment before the
     * code.
     */
    public static String nextLevelCertificationScaleUrl(String partycode){
        return ApiHost.PARTY_HOST + "party/register/next/level/party/statisticsCertificationScale/"+partycode+"/list.html";
    }
    public static String orgRankUrl(String partycode,String partyname){
        // The party name goes into the orgname query value exactly as given.
        return ApiHost.getWebHost()+"/party/orgrank/"+partycode+".html?orgname="+partyname;
    }
    public static String taskRecordUrl(){
        return ApiHost.PARTY_HOST + "party/task/record.html";
    }
    public static String taskListUrl(String detailtypecode){
        return ApiHost.PARTY_HOST + "party/task/"+detailtypecode+"/list.html";
    }
    public static String taskGroupListUrl(String usercode){
        // Keyed by a user code rather than a party code.
        return ApiHost.PARTY_HOST + "party/task/group/"+usercode+"/list.html";
    }

    public static String partyTypeListUrl(String partycode) {
        return ApiHost.PARTY_HOST + "party/partyType/"+partycode+"/list.html";
    }
}
