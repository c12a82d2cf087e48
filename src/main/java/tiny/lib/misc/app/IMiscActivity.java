/*
 * Reports an activity's destroyed and paused states and its instance id.
 */
package tiny.lib.misc.app;

public interface IMiscActivity {
	public boolean isDestroyed();

	public boolean isPaused();

	public int getActivityInstanceId();
}
