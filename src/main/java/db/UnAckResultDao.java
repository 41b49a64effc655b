package db;

/**
 * Access to the unack_result table.
 */
public interface UnAckResultDao {

    /** Deletes the row of one operation; the session id is the operation uuid. */
    void deleteBySessionId(String sessionId);
}
