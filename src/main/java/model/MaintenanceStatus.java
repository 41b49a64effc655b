package model;

/**
 * The server's maintenance state: status ("NORMAL" or "MAINTENANCE") and the message to show.
 */
public class MaintenanceStatus {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
