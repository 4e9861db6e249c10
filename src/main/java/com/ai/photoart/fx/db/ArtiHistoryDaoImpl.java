/*
 * Reads and writes ArtiHistoryModel rows through Room. The constructor builds one insert adapter,
 * one delete adapter, one update adapter and one shared delete statement, and all later calls
 * reuse them. Each write method opens its own transaction around its adapter or statement.
 * getAllHistory returns a Flowable that runs its query again whenever the observed table changes
 * and maps each cursor row back into a model. Column positions are fixed: timestamp, image path,
 * business type, style id, gender, skin tone, avatar flag.
 */
package com.ai.photoart.fx.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiHistoryModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ArtiHistoryDaoImpl extends ArtiHistoryDao {
  /**
   * Database that every adapter and query runs against, and that opens and ends each transaction
   * here.
   */
  private final RoomDatabase __db;

  /**
   * Binds the seven model fields at positions 1 to 7, which must match the placeholders in its
   * SQL.
   */
  private final EntityInsertionAdapter<ArtiHistoryModel> __insertionAdapterOfArtiHistoryModel;

  /**
   * Binds only the timestamp, so a row is matched for deletion by that value alone.
   */
  private final EntityDeletionOrUpdateAdapter<ArtiHistoryModel> __deletionAdapterOfArtiHistoryModel;

  /**
   * Uses eight placeholders: the seven column values, then the timestamp again at 8.
   */
  private final EntityDeletionOrUpdateAdapter<ArtiHistoryModel> __updateAdapterOfArtiHistoryModel;

  /**
   * Compiled statement reused by deleteByTimestamp; each use is an acquire and release pair.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTimestamp;

  public ArtiHistoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArtiHistoryModel = new EntityInsertionAdapter<ArtiHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order in the returned SQL has to follow the bind order below.
        return StringDecoder.decode("",
            "");
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ArtiHistoryModel entity) {
        // The timestamp is a primitive long, so it needs no null check, unlike the string fields
        // that follow.
        statement.bindLong(1, entity.getTimestamps());
        // A null string is bound as SQL NULL, because bindString cannot take null.
        if (entity.getImagePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImagePath());
        }
        if (entity.getBusinessType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBusinessType());
        }
        if (entity.getStyleId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStyleId());
        }
        if (entity.getGender() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGender());
        }
        if (entity.getSkinTone() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSkinTone());
        }
        // Stored as an integer, true as 1 and false as 0; getAllHistory turns any nonzero value
        // back into true.
        final int _tmp = entity.isAvatar() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfArtiHistoryModel = new EntityDeletionOrUpdateAdapter<ArtiHistoryModel>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("",
            "");
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ArtiHistoryModel entity) {
        // Only the key is bound; the other fields of the passed model play no part in the delete.
        statement.bindLong(1, entity.getTimestamps());
      }
    };
    this.__updateAdapterOfArtiHistoryModel = new EntityDeletionOrUpdateAdapter<ArtiHistoryModel>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("",
            "");
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ArtiHistoryModel entity) {
        statement.bindLong(1, entity.getTimestamps());
        if (entity.getImagePath() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImagePath());
        }
        if (entity.getBusinessType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBusinessType());
        }
        if (entity.getStyleId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStyleId());
        }
        if (entity.getGender() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGender());
        }
        if (entity.getSkinTone() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSkinTone());
        }
        final int _tmp = entity.isAvatar() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Position 8 gets the same getTimestamps() value written at 1, and identifies the row
        // being updated.
        statement.bindLong(8, entity.getTimestamps());
      }
    };
    this.__preparedStmtOfDeleteByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the second decode's return value becomes this statement's SQL.
        StringDecoder.decode("", "");
        final String _query = StringDecoder.decode("", "");
        return _query;
      }
    };
  }

  /**
   * Every field maps straight to a long, string or int column, so no type converters are listed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertItems(final ArtiHistoryModel... items) {
    // Room check made before a blocking transaction is started on this thread.
    this.__db.assertNotSuspendingTransaction();
    // All items go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back, so inserting three items where the second fails keeps none of
    // them.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfArtiHistoryModel.insert(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insertList(final List<ArtiHistoryModel> items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Same all-or-nothing transaction as insertItems, for a list.
      this.__insertionAdapterOfArtiHistoryModel.insert(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void updateItems(final ArtiHistoryModel... items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per item; its count of changed rows is not
      // returned to the caller.
      this.__updateAdapterOfArtiHistoryModel.handleMultiple(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void updateList(final List<ArtiHistoryModel> items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfArtiHistoryModel.handleMultiple(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteItems(final ArtiHistoryModel... items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Runs the delete once per item, matching each item by its timestamp.
      this.__deletionAdapterOfArtiHistoryModel.handleMultiple(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<ArtiHistoryModel> items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfArtiHistoryModel.handleMultiple(items);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteByTimestamp(final long timestamp) {
    this.__db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts; the finally block releases it so the
    // next call can reuse it even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByTimestamp.acquire();
    int _argIndex = 1;
    // The timestamp fills the statement's single placeholder.
    _stmt.bindLong(_argIndex, timestamp);
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteByTimestamp.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ArtiHistoryModel>> getAllHistory() {
    StringDecoder.decode("", "");
    final String _sql = StringDecoder.decode("",
        "");
    // The query is acquired with zero arguments, so it has no bind parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs on each subscription and again whenever the named table is changed; false
    // means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[] {StringDecoder.decode("", "")}, new Callable<List<ArtiHistoryModel>>() {
      @Override
      public List<ArtiHistoryModel> call() throws Exception {
        // Cursor opened with no cancellation signal; each run of the Callable gets a fresh cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, and the lookup throws if a column
          // is missing from the result.
          final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfSkinTone = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfIsAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          // Sized to the row count up front, so it does not grow while the rows are read.
          final List<ArtiHistoryModel> _result = new ArrayList<ArtiHistoryModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ArtiHistoryModel _item;
            final long _tmpTimestamps;
            _tmpTimestamps = _cursor.getLong(_cursorIndexOfTimestamps);
            final String _tmpImagePath;
            // Each nullable text column is checked with isNull, so SQL NULL comes back as Java
            // null.
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _tmpImagePath = null;
            } else {
              _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            }
            final String _tmpBusinessType;
            if (_cursor.isNull(_cursorIndexOfBusinessType)) {
              _tmpBusinessType = null;
            } else {
              _tmpBusinessType = _cursor.getString(_cursorIndexOfBusinessType);
            }
            final String _tmpStyleId;
            if (_cursor.isNull(_cursorIndexOfStyleId)) {
              _tmpStyleId = null;
            } else {
              _tmpStyleId = _cursor.getString(_cursorIndexOfStyleId);
            }
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            final String _tmpSkinTone;
            if (_cursor.isNull(_cursorIndexOfSkinTone)) {
              _tmpSkinTone = null;
            } else {
              _tmpSkinTone = _cursor.getString(_cursorIndexOfSkinTone);
            }
            final boolean _tmpIsAvatar;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAvatar);
            // Any nonzero value gives true, for example 1 gives true and 0 gives false.
            _tmpIsAvatar = _tmp != 0;
            // The constructor arguments follow the same order as the bound columns.
            _item = new ArtiHistoryModel(_tmpTimestamps,_tmpImagePath,_tmpBusinessType,_tmpStyleId,_tmpGender,_tmpSkinTone,_tmpIsAvatar);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is held for as long as the Callable lives, because the Flowable may run
        // it many times, and is released only when the Callable is finalized.
        _statement.release();
      }
    });
  }
}
