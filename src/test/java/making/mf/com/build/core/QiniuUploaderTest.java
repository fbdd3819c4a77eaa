/*
 * Tests QiniuUploader end to end against a local server process that is started once for the class
 * and issues upload tokens, accepts uploads and serves stored files. Before calling refreshToken,
 * most tests sign a user in through UserSession. Robolectric's main looper does not run on its
 * own, so the helpers poll it and idle it by hand until tasks posted from worker threads have run.
 * The upload token and its deadline are read back through SpUtil under MarkToken and DeadLine.
 */
package making.mf.com.build.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import making.mf.com.build.net.HttpClient;
import making.mf.com.build.util.SpUtil;

/**
 * Runs against stubs/QiniuStub.java, started here; stubs/hosts and its trust store are given to
 * this JVM in the pom.
 */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploaderTest
{
    private static Process stub;
    private final Context app = RuntimeEnvironment.getApplication();
    private final QiniuUploader uploader = QiniuUploader.getInstance();
    private ResponseInfo answer;

    @BeforeClass
    public static void startStub() throws Exception
    {
        // Runs the server's source file with this JVM's own java launcher and passes the stub.dir
        // system property as the directory for its key stores; stderr is merged so the readiness
        // line is read from one stream.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/QiniuStub.java",
                System.getProperty("stub.dir")).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        String line;
        // Blocks until the process prints ready; a null line means it ended first, which fails
        // class setup.
        while (!"ready".equals(line = out.readLine()))
            assertNotNull("the stand-in did not start", line);
    }

    @AfterClass
    public static void stopStub()
    {
        stub.destroy();
    }

    /** Waits for the first task another thread posts to the main looper, and runs it. */
    private static void awaitMainLooper() throws InterruptedException
    {
        // Polls at most 200 times 50 ms, about 10 s, while the queue is empty; idle then runs
        // whatever was posted, or nothing if the wait ran out.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signInAndRefresh() throws InterruptedException
    {
        // Signs in user 7 with token t7 before asking for an upload token; the looper wait then
        // runs the posted answer.
        UserSession.getInstance().saveUser(app, UserSessionTest.user("{id:'7',token:'t7',rc_token:'rc7'}"));
        uploader.refreshToken(app);
        awaitMainLooper();
    }

    private ResponseInfo upload(String key, String file) throws InterruptedException
    {
        // Cleared so the loop below waits for this upload's own completion.
        answer = null;
        uploader.upload(key, file, new UpCompletionHandler()
        {
            @Override public void complete(String key, ResponseInfo info, JSONObject response)
            {
                answer = info;
            }
        });
        // At most 400 rounds of 50 ms, about 20 s; each round idles the main looper so a
        // completion posted there runs. The method returns null if none arrived.
        for (int i = 0; i < 400 && null == answer; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    @Test
    public void refreshTokenFetchesAndStoresAToken() throws Exception
    {
        signInAndRefresh();

        assertFalse(SpUtil.getString(app, "MarkToken").isEmpty());
        // The stored deadline is in epoch seconds and must lie ahead of now.
        assertTrue(SpUtil.getInt(app, "DeadLine") > System.currentTimeMillis() / 1000L);
    }

    @Test
    public void withoutUserTokenNothingIsStored() throws Exception
    {
        // With an empty user token the server answers code 401, so nothing is stored and SpUtil's
        // defaults come back: an empty string and -1.
        HttpClient.getInstance().setToken("");
        uploader.refreshToken(app);
        awaitMainLooper();

        assertEquals("", SpUtil.getString(app, "MarkToken"));
        assertEquals(-1, SpUtil.getInt(app, "DeadLine"));
    }

    @Test
    public void storedTokenIsReusedWhileAheadOfItsDeadline() throws Exception
    {
        signInAndRefresh();
        // Plants a token ten minutes from expiry whose policy looks valid but whose signature was
        // not made with the server's secret.
        int deadline = (int) (System.currentTimeMillis() / 1000L) + 600;
        String policy = "{\"scope\":\"stub\",\"deadline\":" + deadline + "}";
        SpUtil.put(app, "MarkToken", "stub:forged:" + Base64.getUrlEncoder().encodeToString(policy.getBytes()));
        SpUtil.put(app, "DeadLine", deadline);

        uploader.refreshToken(app);
        Thread.sleep(300);
        // An idle main looper after 300 ms shows that no answer was posted, so refreshToken kept
        // the stored token.
        assertTrue("no request is sent", shadowOf(Looper.getMainLooper()).isIdle());

        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[] {1});
        // The upload carries the planted token, and the server's signature check rejects it with
        // 401, which shows that the stored token was the one used.
        assertEquals(401, upload(uploader.makePhotoKey("7"), file.getPath()).statusCode);
    }

    @Test
    public void uploadedFilesComeBackFromTheirUrls() throws Exception
    {
        signInAndRefresh();

        // Uploads one photo key and one file key for user 7, then fetches each from
        // QiniuUploader.toUrl and compares it byte for byte.
        for (String key : new String[] {uploader.makePhotoKey("7"), uploader.makeFileKey("7")})
        {
            File file = File.createTempFile(key, ".bin");
            byte[] data = ("contents of " + key).getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), data);

            ResponseInfo info = upload(key, file.getPath());
            assertTrue(info.toString(), info.isOK());
            try (InputStream in = new URL(QiniuUploader.toUrl(key)).openStream())
            {
                assertArrayEquals(data, in.readAllBytes());
            }
        }

        // A path with no file ends with ResponseInfo.ZeroSizeFile as its status code.
        assertEquals(ResponseInfo.ZeroSizeFile, upload("missing", "/no/such/file").statusCode);
    }
}
