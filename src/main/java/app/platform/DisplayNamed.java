/*
 * Contract for a type that reports a display name string.
 */
package app.platform;

public interface DisplayNamed {
	String getDisplayName();
}
