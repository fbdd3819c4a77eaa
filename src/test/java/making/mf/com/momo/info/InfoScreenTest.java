/*
 * Launches the app through ShowPage.launch with a page type and reads the title and message views.
 * Page 12 shows both, page 13 shows an empty message, and the unknown type 99 falls back to page
 * 11's title.
 */
package making.mf.com.momo.info;

import static making.mf.com.momo.ShowPage.launch;
import static making.mf.com.momo.ShowPage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import making.mf.com.momo.R;

@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

	@Test
	public void launcherShowsTheGivenPage() throws Exception {
		Activity activity = launch(12);
		assertEquals("免责声明", text(activity, R.id.tv_title));
		assertTrue(text(activity, R.id.tv_set_msg).startsWith("1. 同城交友软件不保证"));
	}

	@Test
	public void titleOnlyPagesKeepTheLayoutText() throws Exception {
		Activity activity = launch(13);
		assertEquals("关于我们", text(activity, R.id.tv_title));
		assertEquals("", text(activity, R.id.tv_set_msg));
	}

	@Test
	public void unknownPageShowsTheTitleOfPage11() throws Exception {
		assertEquals("吐槽", text(launch(99), R.id.tv_title));
	}

}
