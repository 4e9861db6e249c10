/*
 * Keeps one shared access point to the stored art history. It opens the Room database and its DAO
 * lazily on first use, caches both, and passes inserts, deletes and the history query straight to
 * that DAO.
 */
package com.ai.photoart.fx.repository;

import androidx.room.Room;

import com.ai.photoart.effects.App;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.db.ArtiHistoryDao;
import com.ai.photoart.fx.db.ArtiHistoryDb;

import io.reactivex.Observable;

import java.util.List;

/**
 * History repository
 */
public class ArtiHistoryRepository {

    // Singleton instance
    private static ArtiHistoryRepository instance;


    private ArtiHistoryDb database;
    private ArtiHistoryDao historyDao;

    private ArtiHistoryRepository() {
    }

    /**
     * Builds the Room database on the first call only and then reuses it. Room applies the
     * registered one-to-two migration for that step, and fallbackToDestructiveMigration lets it
     * drop and recreate tables when no migration path exists for a schema change.
     */
    private ArtiHistoryDb buildDatabase() {
        if (null == database) {
            database = Room.databaseBuilder(
                            App.context(),
                            ArtiHistoryDb.class,
                            StringDecoder.decode("", "")
                    ).fallbackToDestructiveMigration()
                    .addMigrations(ArtiHistoryDb.migrationOneToTwo)
                    .build();
        }

        return database;
    }

    /**
     * The DAO is taken from the database once and cached, so every later call reuses the same DAO.
     */
    private ArtiHistoryDao getHistoryDao() {
        if (null == historyDao) {
            historyDao = buildDatabase().getArtiHistoryDao();
        }
        return historyDao;
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the outer test from each creating an instance.
     */
    public static ArtiHistoryRepository getInstance() {
        if (null == instance) {
            synchronized (ArtiHistoryRepository.class) {
                if (null == instance) {
                    instance = new ArtiHistoryRepository();
                }
            }
        }

        return instance;
    }

    public void insertAll(List<ArtiHistoryModel> list) {
        getHistoryDao().insertList(list);
    }

    public void insert(ArtiHistoryModel... models) {
        getHistoryDao().insertItems(models);
    }

    public Observable<List<ArtiHistoryModel>> getAllHistory() {
        // Wraps the DAO query as an Observable; nothing is read until a caller subscribes.
        return getHistoryDao().getAllHistory().toObservable();
    }

    public void delete(ArtiHistoryModel... models) {
        getHistoryDao().deleteItems(models);
    }

}
