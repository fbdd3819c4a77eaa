package making.mf.com.momo.info;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start: shows the info page whose type the Intent carries under PAGE_TYPE.
 */
public class InfoActivity extends Activity {

	public static final String PAGE_TYPE = "pageType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InfoFragment fragment = new InfoFragment();
		fragment.setPageType(getIntent().getIntExtra(PAGE_TYPE, 0));
		getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

}
