/*
 * Checks UserSession under Robolectric, which gives each test a fresh application and so empty
 * storage. It covers saving and restoring the user through SpUtil, the dirty flag, logout,
 * lollipop reservation, authorization by gender, the default uid, push configuration and the
 * cached notice configuration. Before each test the private singleton field is reset by
 * reflection. Users are built from lenient JSON with Gson.
 */
package making.mf.com.build.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Calendar;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import making.mf.com.build.data.ConstentValue;
import making.mf.com.build.data.entity.UserEntity;
import making.mf.com.build.data.struct.PushResult;
import making.mf.com.build.util.SpUtil;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest
{
    private final Context app = RuntimeEnvironment.getApplication();

    /** A new process: UserSession starts over, storage stays. */
    @Before
    public void newProcess() throws Exception
    {
        // Reaches the private static field named instance; renaming that field in UserSession
        // breaks every test here.
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A user as the app receives it from the server. */
    static UserEntity user(String json)
    {
        // Gson's lenient reader accepts the unquoted keys and single quotes used in these strings;
        // fields absent from the JSON keep whatever UserEntity starts them with.
        return new Gson().fromJson(json, UserEntity.class);
    }

    private UserSession signIn(String json)
    {
        UserSession session = UserSession.getInstance();
        session.saveUser(app, user(json));
        return session;
    }

    @Test
    public void savedUserIsRestoredInTheNextProcess() throws Exception
    {
        // Saves a full user and, after the simulated restart, restoreUser reads every field back;
        // pid was not in the JSON, so the expected 50 is supplied by the code itself.
        assertEquals("7", signIn("{id:'7',token:'t7',phone:'138',rc_token:'rc7',gender:1}").getUserId());

        newProcess();
        UserSession session = UserSession.getInstance();
        assertTrue(session.restoreUser(app));
        UserEntity restored = session.getUser();
        assertEquals("7", session.getUserId());
        assertEquals("t7", restored.getToken());
        assertEquals("rc7", session.getRcToken());
        assertEquals(1, restored.getGender());
        assertEquals("50", restored.getPid());
    }

    @Test
    public void restoreUserNeedsIdTokenRcAndGender() throws Exception
    {
        // With empty storage, restore fails and getUserId gives an empty string rather than null.
        assertFalse(UserSession.getInstance().restoreUser(app));
        assertEquals("", UserSession.getInstance().getUserId());

        // A user saved without rc_token cannot be restored in the next process.
        signIn("{id:'7',token:'t7',gender:0}");
        newProcess();
        assertFalse(UserSession.getInstance().restoreUser(app));

        // the rc token stored before is kept for a user that comes without one
        SpUtil.put(app, "Self_RcToken", "rc7");
        assertEquals("rc7", signIn("{id:'7',token:'t7',gender:0}").getRcToken());
        // Storage holding id, token and rc token but no gender still fails to restore, so gender
        // must be stored too.
        SpUtil.clear(app);
        SpUtil.put(app, "Self_UserID", "7");
        SpUtil.put(app, "Self_Token", "t7");
        SpUtil.put(app, "Self_RcToken", "rc7");
        newProcess();
        assertFalse(UserSession.getInstance().restoreUser(app));
    }

    @Test
    public void dirtyUserIsKeptOverStorage()
    {
        // While dirty, restoreUser answers from the user held in memory even with storage wiped,
        // and keeps the very same object.
        UserSession session = signIn("{id:'7',token:'t7',rc_token:'rc7'}");
        UserEntity held = session.getUser();
        SpUtil.clear(app);

        session.setUserDirty(true);
        assertTrue(session.isUserDirty());
        assertTrue(session.restoreUser(app));
        assertSame(held, session.getUser());

        // Once clean again, it reads the wiped storage and fails.
        session.setUserDirty(false);
        assertFalse(session.restoreUser(app));
    }

    @Test
    public void logoutWipesStorageAndKeepsThePhone() throws Exception
    {
        // After logout no user is held in memory or in storage, but the phone stays under
        // ConstentValue.LoginAccount.
        signIn("{id:'7',token:'t7',phone:'138',rc_token:'rc7'}").logout(app);

        assertNull(UserSession.getInstance().getUser());
        assertEquals("138", SpUtil.getString(app, ConstentValue.LoginAccount));
        newProcess();
        assertFalse(UserSession.getInstance().restoreUser(app));
    }

    @Test
    public void lollipopsAreReservedThenConsumed()
    {
        // With 3 lollipops, a reservation with false succeeds without counting, while each
        // reservation with true counts one until used reaches 3 and a fourth fails; remain is 3 -
        // 3 = 0.
        UserSession session = signIn("{id:'7',token:'t7',rc_token:'rc7',lollipop:3}");

        assertTrue(session.tryReserveLollipop(false));
        assertEquals(0, session.getUsedLollipop());
        assertTrue(session.tryReserveLollipop(true));
        assertTrue(session.tryReserveLollipop(true));
        assertTrue(session.tryReserveLollipop(true));
        assertFalse(session.tryReserveLollipop(true));
        assertEquals(3, session.getUsedLollipop());
        assertEquals(0, session.getRemainLollipop());

        // Consuming 2 takes them from both the balance and the reservation: 3 - 2 = 1 lollipop, 3
        // - 2 = 1 used, remain 1 - 1 = 0.
        session.consumeLollipop(2);
        assertEquals(1, session.getUser().getLollipop());
        assertEquals(1, session.getUsedLollipop());
        assertEquals(0, session.getRemainLollipop());

        // more than is reserved: only the reservation is deducted
        session.consumeLollipop(5);
        // Consuming 5 with 1 reserved deducts only 1, leaving balance 0 and used 0; with nothing
        // left, even a non-counting reservation fails.
        assertEquals(0, session.getUser().getLollipop());
        assertEquals(0, session.getUsedLollipop());
        assertFalse(session.tryReserveLollipop(false));
    }

    @Test
    public void vipReservesWithoutLollipops()
    {
        // With vip_level 999 a counting reservation succeeds without lollipops and leaves used at
        // 0.
        UserSession session = signIn("{id:'7',token:'t7',rc_token:'rc7',vip_level:999}");

        assertTrue(session.tryReserveLollipop(true));
        assertEquals(0, session.getUsedLollipop());
    }

    @Test
    public void authorizationDependsOnGender()
    {
        // Epoch seconds, the unit in which vip_expire_time is given below.
        long now = System.currentTimeMillis() / 1000L;
        UserSession session = signIn("{id:'7',token:'t7',rc_token:'rc7',gender:1,vip_level:999}");
        assertEquals(1, session.getGender());
        // Gender 1 is authorized by vip_level 999 or by a vip_expire_time an hour ahead, but not
        // by one an hour past; gender 2 is authorized by auth_status 2.
        assertTrue(session.isAuthorized());
        assertEquals(ConstentValue.UidDefault, session.getDefaultUid());

        assertTrue(signIn("{id:'7',gender:1,vip_expire_time:" + (now + 3600) + "}").isAuthorized());
        assertFalse(signIn("{id:'7',gender:1,vip_expire_time:" + (now - 3600) + "}").isAuthorized());

        session = signIn("{id:'7',gender:2,auth_status:2}");
        assertEquals(2, session.getGender());
        assertTrue(session.isAuthorized());
        // gender 0 reads a status of 0 as 1
        assertFalse(signIn("{id:'7',gender:0,auth_status:0}").isAuthorized());
    }

    @Test
    public void defaultUidOfUnauthorizedUserDependsOnLollipops()
    {
        // An unauthorized gender 2 user gets uid 50 with no lollipops and UidDefault with one.
        assertEquals("50", signIn("{id:'7',gender:2}").getDefaultUid());
        assertEquals(ConstentValue.UidDefault, signIn("{id:'7',gender:2,lollipop:1}").getDefaultUid());
    }

    /**
     * Builds the PushResult from JSON as the server answer arrives; platform 3 and paySupport 5
     * are fixed so they can be checked passing through.
     */
    private UserSession pushConfig(int status, int vedio, int startTime, int stopTime)
    {
        UserSession session = UserSession.getInstance();
        session.applyPushConfig(new Gson().fromJson("{status:" + status + ",vedio:" + vedio + ",startTime:" + startTime
                + ",stopTime:" + stopTime + ",platform:3,paySupport:5}", PushResult.class));
        return session;
    }

    @Test
    public void pushConfigSetsOpenHours()
    {
        // Hour of day, the unit in which startTime and stopTime are given below.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertFalse(UserSession.getInstance().isStatusOpen());

        // Status 0 is open whatever the hours, while vedio 2 with it still reads as closed.
        UserSession session = pushConfig(0, 2, 0, 0);
        assertTrue(session.isStatusOpen());
        assertFalse(session.isVedioOpen());
        assertEquals(3, session.getPlatform());
        assertEquals(5, session.getPaySupport());

        // 1: closed from startTime to stopTime, both included
        session = pushConfig(1, 1, hour, hour);
        assertFalse(session.isStatusOpen());
        assertFalse(session.isVedioOpen());
        // A window that starts at hour + 1 leaves the current hour outside it, so both switches
        // read open.
        session = pushConfig(1, 1, hour + 1, hour + 1);
        assertTrue(session.isStatusOpen());
        assertTrue(session.isVedioOpen());
        // Status 2 with vedio 0 reads as vedio open.
        assertTrue(pushConfig(2, 0, 0, 0).isVedioOpen());
    }

    @Test
    public void noticeConfigIsCachedOnceParsed()
    {
        UserSession session = UserSession.getInstance();
        // Nothing stored, or text that is not JSON, gives null; any valid JSON object, even {},
        // gives an object.
        assertNull(session.loadCacheData(app));

        SpUtil.put(app, ConstentValue.NoticeConfig, "not json");
        assertNull(session.loadCacheData(app));

        SpUtil.put(app, ConstentValue.NoticeConfig, "{}");
        assertNotNull(session.loadCacheData(app));

        // saveCacheData writes {} over the empty string, so it saves the object parsed earlier and
        // held in memory, not what storage holds now.
        SpUtil.put(app, ConstentValue.NoticeConfig, "");
        session.saveCacheData(app);
        assertEquals("{}", SpUtil.getString(app, ConstentValue.NoticeConfig));
    }
}
