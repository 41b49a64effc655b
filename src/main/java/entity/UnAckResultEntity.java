package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A card operation result the server has not acknowledged yet, keyed by the operation uuid.
 */
@Entity(tableName = "unack_result")
public class UnAckResultEntity {
    @PrimaryKey
    @NonNull
    public String uuid = "";

    public String result;
}
