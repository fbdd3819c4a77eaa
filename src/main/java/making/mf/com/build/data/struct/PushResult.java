/*
 * Read-only holder of six integer settings from the server's push configuration; with no setters
 * it is filled by Gson from JSON, as UserSessionTest does, and any field absent from that JSON
 * stays 0.
 */
package making.mf.com.build.data.struct;

/**
 * The server's push configuration: status and vedio switches, open hours and payment settings.
 */
public class PushResult
{
    private int status;
    private int startTime;
    private int stopTime;
    private int platform;
    private int paySupport;
    private int vedio;

    public int getStatus()
    {
        return status;
    }

    public int getStartTime()
    {
        return startTime;
    }

    public int getStopTime()
    {
        return stopTime;
    }

    public int getPlatform()
    {
        return platform;
    }

    public int getPaySupport()
    {
        return paySupport;
    }

    public int getVedio()
    {
        return vedio;
    }
}
