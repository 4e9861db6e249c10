/*
 * Room database declaration for the history entity at schema version 2. ArtiHistoryDb_Impl
 * supplies the DAO, and migrationOneToTwo upgrades databases still at version 1.
 */
package com.ai.photoart.fx.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.effects.StringDecoder;

/**
 * 本地历史记录数据库
 * room框架 sqlite映射
 */
@Database(entities = {ArtiHistoryModel.class}, version = 2)
public abstract class ArtiHistoryDb extends RoomDatabase {

    public abstract ArtiHistoryDao getArtiHistoryDao();

    // Runs its three decoded SQL statements in order, and only takes effect when it is registered
    // on the Room builder through addMigrations.
    public static final Migration migrationOneToTwo = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(StringDecoder.decode("",""));
            database.execSQL(StringDecoder.decode("",""));
            database.execSQL(StringDecoder.decode("",""));
        }
    };
}
