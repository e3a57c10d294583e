/*
 * Keeps the Activity passed to init in a static field; it stays null until init runs.
 */
import android.app.Activity;

public class AndroidHelper
{
	static Activity mainActivity = null;

	public static void init(Activity activity) {
		mainActivity = activity;
	}
}
