package making.mf.com.build.data.struct;

/**
 * The server's answer to an upload token request: code 200, the token and its deadline in epoch
 * seconds.
 */
public class QnResult
{
    private int code;
    private String token;
    private int deadline;

    public boolean isRequestOk()
    {
        return 200 == code;
    }

    public String getToken()
    {
        return token;
    }

    public int getDeadline()
    {
        return deadline;
    }
}
