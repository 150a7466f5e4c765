/*
 * Empty callback: onChanged receives a screen-off flag and does nothing.
 */
package cynorel.wallpaperchanger;

public class SettingsCallback {

    public void onChanged(boolean changedScreenOff) {
    }

}
