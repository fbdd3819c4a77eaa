package making.mf.com.momo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import making.mf.com.momo.info.InfoActivity;

/**
 * Starts the app as Android does, through the launcher Activity that the manifest names, with the
 * page type given as -Dpage, and prints the title and body text the screen shows. Not part of the
 * test run: mvn test -Dtest=ShowPage -Dpage=12
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPage {

	public static Activity launch(int pageType) throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtra(InfoActivity.PAGE_TYPE, pageType);
		Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(start, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void show() throws ClassNotFoundException {
		Activity activity = launch(Integer.getInteger("page", 0));
		System.out.println("title: " + text(activity, R.id.tv_title));
		System.out.println("body: " + text(activity, R.id.tv_set_msg));
	}

}
