package next.wt.glitter.livewallpaper;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list whose chosen value is stored as an int, for the settings the wallpaper reads with
 * getInt (totalbubbles, velocitybubble).
 */
@SuppressWarnings("deprecation")
public class NextIntListPreference extends ListPreference {

	public NextIntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		if (!getSharedPreferences().contains(getKey())) {
			return defaultReturnValue;
		}
		return String.valueOf(getPersistedInt(0));
	}
}
