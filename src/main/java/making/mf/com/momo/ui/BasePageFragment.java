package making.mf.com.momo.ui;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import making.mf.com.momo.R;

/**
 * Base of the app's page fragments: shows the page's title in the layout's title view.
 */
public class BasePageFragment extends Fragment {

	protected void bindContent(View view, String content) {
		((TextView) view.findViewById(R.id.tv_title)).setText(content);
	}

}
