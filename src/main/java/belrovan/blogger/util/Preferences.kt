/*
 * Reads and writes a few app settings in the default SharedPreferences of the application context.
 * The getter fetches the preferences anew on each access. Writes use apply, which commits
 * asynchronously, so a read right after a write in the same process already sees the new value.
 */
package belrovan.blogger.util

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class Preferences(context: Context) {
    private val appContext = context.applicationContext

    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this.appContext)

    /**
     * Removes every key in the default file, so all the getters below fall back to their defaults
     * afterward.
     */
    fun clearPreferences() = preferences.edit().clear().apply()

    fun setRateCounter(counter: Int) {
        preferences.edit().putInt("samplewriter.blogger.KEY_RATE_COUNTER", counter).apply()
    }

    /**
     * -1 means no counter has been stored yet.
     */
    fun getRateCounter(): Int = preferences.getInt("samplewriter.blogger.KEY_RATE_COUNTER", -1)

    fun getStartClicked(): Boolean = preferences.getBoolean("samplewriter.blogger.KEY_START_CLICKED", false)

    fun setStartClicked(clicked: Boolean) {
        preferences.edit().putBoolean("samplewriter.blogger.KEY_START_CLICKED", clicked).apply()
    }

    /**
     * The "EXTRA_" keys are only read here, and missing keys give the defaults shown.
     */
    fun getPullToRefresh(): Boolean = preferences.getBoolean("EXTRA_PULL_TO_REFRESH", true)

    fun getShowZoomButtons(): Boolean = preferences.getBoolean("EXTRA_SHOW_ZOOM_BUTTONS", false)

    fun getDisableRateAppPopup(): Boolean = preferences.getBoolean("EXTRA_DISABLE_RATE_APP_POPUP", false)

    fun getShowDesktopMode(): Boolean = preferences.getBoolean("EXTRA_SHOW_AS_DESKTOP", false)
}
