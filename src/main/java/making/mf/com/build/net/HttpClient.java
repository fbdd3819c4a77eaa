/*
 * Runs asynchronous JSON GET requests on a shared thread pool and delivers the parsed result on
 * the main thread. request reads the target type from the callback's subclass and takes the
 * singleton's token at call time. On a worker it then opens the URL with that token header, parses
 * the UTF-8 body with Gson and posts onResult to the main looper. Exceptions are only logged.
 */
package making.mf.com.build.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

/**
 * Process-wide singleton holding the signed-in user's token, which every request sends in its
 * "token" header. A failed request never reaches the callback.
 */
public class HttpClient
{
    /**
     * A cached pool gives each concurrent request a thread and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static HttpClient instance;
    /**
     * Starts empty, so requests made before setToken send an empty token header.
     */
    private String token = "";

    public static HttpClient getInstance()
    {
        synchronized (HttpClient.class)
        {
            if (null == instance)
                instance = new HttpClient();
        }
        return instance;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    /**
     * Asynchronous GET. The JSON answer is parsed into the callback's type argument and handed to
     * onResult on the main thread.
     */
    public static <T> void request(final String url, final ResultCallback<T> callback)
    {
        // Needs a callback subclass that fixes T, as in new ResultCallback<QnResult>() {...}; a
        // subclass declared with raw ResultCallback has a non-parameterized superclass, and the
        // cast throws here on the caller's thread.
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Read now, so a setToken call after this one does not change a request already queued.
        final String token = getInstance().token;

        executor.execute(new Runnable()
        {
            @Override public void run()
            {
                try
                {
                    URLConnection connection = new URL(url).openConnection();
                    connection.setRequestProperty("token", token);
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                    {
                        final T result = new Gson().fromJson(reader, type);
                        // An empty body parses to null, and then no callback is posted.
                        if (null != result)
                        {
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override public void run()
                                {
                                    callback.onResult(result);
                                }
                            });
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.w("HttpClient", "request failed: " + url, e);
                }
            }
        });
    }
}
