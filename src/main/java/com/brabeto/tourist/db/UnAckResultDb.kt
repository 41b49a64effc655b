/*
 * Room database holding UnAckResultEntity rows, exposed through one lazily built process-wide
 * instance whose DAO is reached via getUnAckResultDao.
 */
package com.brabeto.tourist.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import db.UnAckResultDao
import entity.UnAckResultEntity

@Database(entities = [UnAckResultEntity::class], exportSchema = false, version = 1)
abstract class UnAckResultDb : RoomDatabase() {

    abstract fun getUnAckResultDao(): UnAckResultDao


    companion object {

        private var instance: UnAckResultDb? = null

        /**
         * Synchronized so concurrent first calls build only one database; later calls return the
         * cached instance and ignore their context.
         */
        @JvmStatic
        @Synchronized
        fun getDatabase(context: Context): UnAckResultDb {
            if (instance == null) {
                this.instance = Room.databaseBuilder(
                    context,
                    UnAckResultDb::class.java,
                    "unackresult.db"
                )
                    .allowMainThreadQueries()
                    .build()
            }
            return requireNotNull(instance)
        }

    }
}
