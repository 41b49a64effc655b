/*
 * setEnabled calls onEnabled only when turning the flag on, while enable sets the flag without
 * calling it.
 */
package app.net;

/**
 * An abstract base for a controller.
 */
public abstract class BaseController implements LifecycleController {

	protected boolean enabled = false;
	
	@Override
	public void enable() {
		this.enabled = true;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		this.enabled = isEnabled;
		if (enabled)
			onEnabled();
	}
	
}
