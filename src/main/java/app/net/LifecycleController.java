package app.net;

/**
 * Represents an object with lifecycle. It provides replacements for the common cycle methods.
 */
public interface LifecycleController {

	public static interface ResultCallback {
		public void onResult(Object result);
	}
	
	void onCreate();
	void onStart();
	/**
	 * onResume is the only lifecycle method here declared to throw a checked exception.
	 */
	void onResume() throws Exception;
	void onPause();
	void onStop();
	void onDestroy();
	void onEnabled();
	boolean isEnabled();
	void setEnabled(boolean isEnabled);
	void enable();
	void disable();
	
}
