package app.safetynet;

/**
 * Reasons a device integrity or IP check can fail.
 */
public enum CheckFailure {
	/// Rooted phone
	ROOTED,
	/// Safetynet check cannot connect to server
	SAFETYNET_NO_CONNECTION,
	/// App service cancelled
	SERVICE_CANCELLED,
	/// Service not recoverable
	SERVICE_NOT_RECOVERABLE,
	/// IP Check backend does not respond
	IPCHECK_NO_CONNECTION,
	/// IP Check failed
	IPCHECK_FAILED
}
