/*
 * User account data on top of InfoEntity. UserSession reads it for tokens, the lollipop balance,
 * vip level, expiry and auth status. The gender used in getAuth_status comes from InfoEntity.
 */
package making.mf.com.build.data.entity;

public class UserEntity extends InfoEntity
{
    private String phone;
    private String wechat;
    private String pid;
    private String token;
    private String rc_token;
    private String background;
    private int lollipop;
    private int vip_level;
    private int topic_num;
    /**
     * Compared against epoch seconds in UserSession.isAuthorized; zero or less counts as not set.
     */
    private int vip_expire_time;
    /**
     * Starts at -1, which is not 2, so non-gender-1 users are unauthorized until a status is set.
     */
    private int auth_status = -1;
    private int created = 0;

    public String getPhone()
    {
        return phone;
    }

    public String getWechat()
    {
        return wechat;
    }

    public String getPid()
    {
        return pid;
    }

    public String getToken()
    {
        return token;
    }

    public String getRc()
    {
        return rc_token;
    }

    public int getLollipop()
    {
        return lollipop;
    }

    public int getVip_level()
    {
        return vip_level;
    }

    public int getTopic_num()
    {
        return topic_num;
    }

    public int getExpire()
    {
        return vip_expire_time;
    }

    public int getAuth_status()
    {
        // For gender 0 an auth_status of 0 is reported as 1; other cases pass through unchanged.
        // For example, gender 1 with status 0 returns 0.
        return (0 == gender) && (0 == auth_status) ? 1 : auth_status;
    }

    public int getRegist()
    {
        return created;
    }

    public String getBackground()
    {
        return background;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setRc(String rc)
    {
        this.rc_token = rc;
    }

    public void setBackground(String background)
    {
        this.background = background;
    }

    public void setTopic_num(int topic_num)
    {
        this.topic_num = topic_num;
    }

    public void useLollipop(int use)
    {
        // The balance never goes below zero. Owning 5 and using 2 leaves 3; owning 5 and using 5,
        // or owning 3 and using 5, leaves 0.
        if (lollipop > use)
            lollipop -= use;
        else
            lollipop = 0;
    }
}
