package db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The DAO as room-compiler 2.2.5 would write it.
 */
public final class UnackResultDaoImpl implements UnAckResultDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

    public UnackResultDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM unack_result WHERE uuid = ?";
            }
        };
    }

    @Override
    public void deleteBySessionId(String sessionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
        if (sessionId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, sessionId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBySessionId.release(_stmt);
        }
    }
}
