package making.mf.com.build.net;

/**
 * Receives a request's JSON answer, parsed into T, on the main thread.
 */
public abstract class ResultCallback<T>
{
    public abstract void onResult(T obj);
}
