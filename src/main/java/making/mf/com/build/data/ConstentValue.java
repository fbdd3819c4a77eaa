/*
 * Shared constants: SpUtil preference keys, fixed user ids, action names and one int flag.
 * Interface fields are implicitly public static final, so classes read them as ConstentValue.X.
 * UserSession uses NoticeConfig for its cached JSON, LoginAccount to keep the phone across logout,
 * and UidDefault as the usual result of getDefaultUid.
 */
package making.mf.com.build.data;

public interface ConstentValue
{
    String UidService = "1000001";
    String UidSystem = "1000000";
    String UidDefault = "1000010";

    String NoticeConfig = "NoticeConfig";
    String FIRST_TEMPTIME = "FIRST_TEMPTIME";
    String PUSH_STATUS = "PUSH_STATUS";
    String SendDefault = "SendDefault";
    String InfoPwd = "InfoPwd";
    String PwdUold = "123456";

    /**
     * LoginAccount is the only key that UserSession.logout writes back after clearing all stored
     * preferences.
     */
    String LoginAccount = "LoginAccount";

    String LOCALLIST = "LOCALLIST";

    String PROVINCE = "province";
    String CITY = "city";

    String FIRSTLIST = "FIRSTLIST";
    String NEWLIST = "NEWLIST";

    String LoginDay = "LoginDay";
    String NoticePage = "NoticePage";
    String SetSound = "SetSound";
    String SetNotice = "SetNotice";
    String AnnounceMsg = "AnnounceMsg";

    String RecentList = "RecentList";
    String NewsUnread = "NewsUnread";

    String NotiList = "NotiList";
    String NotiWelcome = "NotiWelcome";
    String NotiTime = "NotiTime";
    String NotiCall = "NotiCall";
    String CacheData = "s20pew3";

    String Action_Used = "Action_Used";
    String Action_Announce = "Action_Announce";
    String Action_VName = "Action_VName";
    String Action_VUrl = "Action_VUrl";
    String Action_Vedio = "Action_Vedio";
    String SendMark = "SendMark";
    String Action_Pay_Type = "Action_Pay_Type";
    String Action_Pay = "Action_Pay";
    String Action_Config = "Action_Config";
    String Action_Chat = "Action_Chat";

    int Flag_Logout = 9000;
    String ActionLogout = "ActionLogout";
}
