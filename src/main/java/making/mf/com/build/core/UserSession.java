/*
 * Holds the process-wide user and the server-pushed settings, and persists login fields through
 * SpUtil so the session can be rebuilt after a restart. saveUser stores an entity and hands its
 * token to HttpClient. restoreUser rebuilds a minimal UserEntity from the stored fields when there
 * is no user or the dirty flag is clear. Lollipops are reserved locally by tryReserveLollipop and
 * later deducted from the entity by consumeLollipop. applyPushConfig sets the hour window that
 * isStatusOpen and isVedioOpen check.
 */
package making.mf.com.build.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import com.google.gson.Gson;

import making.mf.com.build.net.HttpClient;
import making.mf.com.build.util.SpUtil;
import making.mf.com.build.data.ConstentValue;
import making.mf.com.build.data.entity.CacheData;
import making.mf.com.build.data.entity.UserEntity;
import making.mf.com.build.data.struct.PushResult;

public class UserSession
{
    /**
     * SpUtil keys for the persisted session fields; logout clears all stored preferences, not only
     * these.
     */
    private final String userIdKey = "Self_UserID";
    private final String tokenKey = "Self_Token";
    private final String phoneKey = "Self_UserPhone";
    private final String rcTokenKey = "Self_RcToken";
    private final String rcGenderKey = "Self_RcGender";
    private final String userPidKey = "Self_UserPid";

    private static UserSession instance;
    private UserEntity user;
    private boolean userDirty = false;
    private String lastToken = "";

    private int gender;
    /**
     * Lollipops reserved locally but not yet deducted from the user; getRemainLollipop subtracts
     * this from the user's count.
     */
    private int usedLollipop = 0;
    private int vedio;

    private int status;
    private int startTime;
    private int stopTime;

    private int platform;
    private int paySupport;

    private CacheData cacheData = null;

    private UserSession()
    {
        gender = 0;
        // Status 2 falls into the default branch of isStatusOpen, so the status stays closed until
        // applyPushConfig supplies a value.
        status = 2;
        vedio = 0;
        startTime = stopTime = 0;
        platform = paySupport = 0;
    }

    public static UserSession getInstance()
    {
        synchronized (UserSession.class)
        {
            if (null == instance)
                instance = new UserSession();
        }
        return instance;
    }

    /**
     * Deducts the smaller of count and usedLollipop from both the user and the pending counter.
     * With 3 pending and count 5 the user loses 3 and the counter becomes 0. With 5 pending and
     * count 2 the user loses 2 and 3 stay pending. A user must be set.
     */
    public void consumeLollipop(int count)
    {
        if (usedLollipop > count)
        {
            user.useLollipop(count);
            usedLollipop -= count;
        }
        else
        {
            user.useLollipop(usedLollipop);
            usedLollipop = 0;
        }
    }

    public void saveUser(Context context, UserEntity entity)
    {
        if (null != entity)
        {
            user = entity;

            if (!TextUtils.isEmpty(entity.getId()))
                SpUtil.put(context, userIdKey, entity.getId());

            if (!TextUtils.isEmpty(entity.getToken()))
            {
                HttpClient.getInstance().setToken(entity.getToken());
                SpUtil.put(context, tokenKey, entity.getToken());
            }

            if (!TextUtils.isEmpty(entity.getPhone()))
                SpUtil.put(context, phoneKey, entity.getPhone());

            // An entity without an rc token gets the stored one, so getRcToken keeps returning the
            // last saved value.
            if (!TextUtils.isEmpty(entity.getRc()))
                SpUtil.put(context, rcTokenKey, entity.getRc());
            else
                entity.setRc(SpUtil.getString(context, rcTokenKey));

            // Gender is persisted because restoreUser refuses a stored gender of -1.
            gender = user.getGender();
            SpUtil.put(context, rcGenderKey, gender);
        }
    }

    public void applyPushConfig(PushResult pushResult)
    {
        status = pushResult.getStatus();
        startTime = pushResult.getStartTime();
        stopTime = pushResult.getStopTime();
        platform = pushResult.getPlatform();
        paySupport = pushResult.getPaySupport();
        vedio = pushResult.getVedio();
    }

    public void setUserDirty(boolean value)
    {
        userDirty = value;
    }

    public boolean restoreUser(Context context)
    {
        boolean success = true;

        // When the flag is dirty and a user exists, the in-memory user is kept and the method
        // returns true. Otherwise any current user is replaced by one holding only the stored
        // fields.
        if (!userDirty || null == user)
        {
            String uid = SpUtil.getString(context, userIdKey);
            String token = SpUtil.getString(context, tokenKey);
            String rc = SpUtil.getString(context, rcTokenKey);
            String pid = SpUtil.getString(context, userPidKey);
            int savedGender = SpUtil.getInt(context, rcGenderKey);

            // If uid, token or rc is empty, or gender is -1, the method returns false and leaves
            // user unchanged.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(rc) && -1 != savedGender)
            {
                HttpClient.getInstance().setToken(token);

                user = new UserEntity();
                user.setId(uid);
                user.setToken(token);
                user.setRc(rc);
                user.setGender(savedGender);

                if (!TextUtils.isEmpty(pid))
                    user.setPid(pid);
                else
                    user.setPid("50");

                userDirty = false;
            }
            else
                success = false;
        }

        return success;
    }

    public UserEntity getUser()
    {
        return user;
    }

    public void logout(Context context)
    {
        lastToken = "";

        // The phone is read before the wipe and written back under LoginAccount, so it survives
        // logout. This needs a non-null user.
        String phone = user.getPhone();

        user = null;
        userDirty = false;

        SpUtil.clear(context);

        if (!TextUtils.isEmpty(phone))
            SpUtil.put(context, ConstentValue.LoginAccount, phone);
    }

    public boolean tryReserveLollipop(boolean bSpend)
    {
        boolean success = true;

        // A vip_level of 999 always succeeds without counting. Otherwise a reservation succeeds
        // only while the user has more lollipops than are pending: with 2 owned and 2 pending it
        // fails. bSpend false only checks.
        if (999 != user.getVip_level())
        {
            if (user.getLollipop() > usedLollipop)
            {
                if (bSpend)
                    usedLollipop++;
            }
            else
                success = false;
        }

        return success;
    }

    public String getUserId()
    {
        return null != user ? user.getId() : "";
    }

    public CacheData loadCacheData(Context context)
    {
        synchronized (UserSession.class)
        {
            // Parsing is lazy. A missing or unparsable NoticeConfig leaves cacheData null, so the
            // method returns null and retries on the next call.
            if (null == cacheData)
            {
                String json = SpUtil.getString(context, ConstentValue.NoticeConfig);
                if (!TextUtils.isEmpty(json))
                {
                    try
                    {
                        cacheData = new Gson().fromJson(json, CacheData.class);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return cacheData;
    }

    public int getGender()
    {
        // Keeps the cached gender in step with the user, because isAuthorized reads the field
        // directly.
        if (null != user && user.getGender() != gender)
            gender = user.getGender();

        return gender;
    }

    public void saveCacheData(Context context)
    {
        SpUtil.put(context, ConstentValue.NoticeConfig, new Gson().toJson(cacheData));
    }

    public String getDefaultUid()
    {
        boolean bUnauthorized = !isAuthorized();
        // "50" is returned only for an unauthorized user with no remaining lollipops and none on
        // the user.
        return (bUnauthorized && getRemainLollipop() <= 0 && user.getLollipop() <= 0) ? "50" : ConstentValue.UidDefault;
    }

    public String getRcToken()
    {
        return null != user ? user.getRc() : "";
    }

    public boolean isUserDirty()
    {
        return userDirty;
    }

    public int getPaySupport()
    {
        return paySupport;
    }

    public int getPlatform()
    {
        return platform;
    }

    public boolean isStatusOpen()
    {
        boolean bOpen = false;

        switch (status)
        {
            case 0:
                bOpen = true;
                break;

            // Open outside the startTime to stopTime hours. With startTime 9 and stopTime 18 it is
            // open at hours 19–23 and 0–8 and closed at 9–18.
            case 1:
                // 当前小时
                int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                bOpen = (nowHour > stopTime || nowHour < startTime);

                break;

            default:
                break;
        }

        return bOpen;
    }

    public boolean isVedioOpen()
    {
        boolean bOpen = false;

        switch (vedio)
        {
            case 0:
                bOpen = true;
                break;

            // The video setting uses the same startTime and stopTime window as the status.
            case 1:
                // 当前小时
                int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                bOpen = (nowHour > stopTime || nowHour < startTime);

                break;

            default:
                break;
        }

        return bOpen;
    }

    public boolean isAuthorized()
    {
        boolean bAuthorized;

        if (null == user)
            bAuthorized = false;
        else
        {
            // For gender 1, access is granted when vip_level is 999 or when the expiry is positive
            // and later than the current epoch second. For other genders it needs getAuth_status()
            // to be 2.
            if (gender == 1)
            {
                bAuthorized = !(999 != user.getVip_level() && (user.getExpire() <= 0 || (user.getExpire() <= System.currentTimeMillis() / 1000L)));
            }
            else
                bAuthorized = user.getAuth_status() == 2;
        }

        return bAuthorized;
    }

    public int getRemainLollipop()
    {
        // Example: 5 owned and 2 pending gives 3. With no user, or a count of 0, the result is 0
        // regardless of pending.
        return null != user && 0 != user.getLollipop() ? user.getLollipop() - usedLollipop : 0;
    }

    public int getUsedLollipop()
    {
        return usedLollipop;
    }
}
