/*
 * Maps CostumeEntity objects to rows of the costume table and back through Room. Every write
 * checks that it is not inside a suspending transaction, opens a transaction, runs an insertion
 * adapter, update adapter or shared statement, marks success and ends the transaction in finally,
 * so a thrown error rolls the write back. The single-row statements are acquired from their
 * SharedSQLiteStatement holder and released after the transaction ends. Each read binds its
 * arguments into a pooled RoomSQLiteQuery when the method is called, runs it inside a Single's
 * Callable, and hands the query back only when that Callable is finalized.
 */
package com.drasavio.x.android.costume;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavio.x.android.db.converter.CostumePosesConverter;
import com.drasavio.x.android.db.converter.ProductConverter;
import com.drasavio.x.android.db.converter.StringConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the `costume` table. Writes run in their own transaction; reads are lazy
 * Singles whose query runs on each subscription. The list, poses and product columns are JSON
 * text through the database's converters. Insert and update share one bind, and both reads share
 * one row reader.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CostumeDao_Impl implements CostumeDao {
  // The database that every write and read goes through; its beginTransaction and endTransaction
  // calls wrap each write.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a row that clashes with the new one on a primary or unique
  // key is deleted and the new row takes its place instead of the insert failing.
  private final EntityInsertionAdapter<CostumeEntity> __insertionAdapterOfCostumeEntity;

  // Turns the pictures, parts_names and parts_pictures lists into JSON text and back; the same
  // instance serves binding and reading, so both directions use one format.
  private final StringConverter __stringConverter = new StringConverter();

  // Converts the poses column between CostumePoses and its JSON text in both directions.
  private final CostumePosesConverter __costumePosesConverter = new CostumePosesConverter();

  // Converts the product column between Product and its JSON text in both directions.
  private final ProductConverter __productConverter = new ProductConverter();

  // Matches rows by id; handle and handleMultiple bind each entity and run the UPDATE OR REPLACE
  // once per entity.
  private final EntityDeletionOrUpdateAdapter<CostumeEntity> __updateAdapterOfCostumeEntity;

  // Each of the four holders keeps one compiled statement that a method acquires, binds, executes
  // and releases, so repeated calls reuse it while no other call is using it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePartsOwned;

  // Has no placeholder: one execution resets parts_owned to 0 on every row at once.
  private final SharedSQLiteStatement __preparedStmtOfErasePartsOwned;

  // Only builds the adapters and statement holders; each supplies its SQL through createQuery, and
  // no SQL runs here.
  public CostumeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCostumeEntity = new EntityInsertionAdapter<CostumeEntity>(__db) {
      @Override
      public String createQuery() {
        // The 15 placeholders follow the column list of createAllTables in order.
        return "INSERT OR REPLACE INTO `costume`(`id`,`name`,`pictures`,`poses`,`parts`,`parts_owned`,`parts_names`,`parts_pictures`,`description`,`trigger`,`icon`,`icon_with_hand`,`max_energy`,`product`,`refill_interval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CostumeEntity value) {
        // Insert and update bind parameters 1 to 15 identically, so a column added to one SQL list
        // must also be added to the other and to __bindCostume.
        __bindCostume(stmt, value);
      }
    };
    this.__updateAdapterOfCostumeEntity = new EntityDeletionOrUpdateAdapter<CostumeEntity>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id take the same value, so an update can never move a row to a new id,
        // and an entity whose id has no row changes nothing.
        return "UPDATE OR REPLACE `costume` SET `id` = ?,`name` = ?,`pictures` = ?,`poses` = ?,`parts` = ?,`parts_owned` = ?,`parts_names` = ?,`parts_pictures` = ?,`description` = ?,`trigger` = ?,`icon` = ?,`icon_with_hand` = ?,`max_energy` = ?,`product` = ?,`refill_interval` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CostumeEntity value) {
        __bindCostume(stmt, value);
        // Parameter 16 feeds the WHERE clause with the same id as parameter 1.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM costume WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM costume";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePartsOwned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE costume SET parts_owned=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfErasePartsOwned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE costume SET parts_owned=0";
        return _query;
      }
    };
  }

  // Binds parameters 1 to 15 in the column order shared by the INSERT and the UPDATE's SET list,
  // e.g. an entity with id 7 binds 7 at 1 and its refill interval at 15. Nullable fields bind SQL
  // NULL when null; parts and parts_owned are primitives and are bound as they are.
  private void __bindCostume(SupportSQLiteStatement stmt, CostumeEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    final String _tmp;
    _tmp = __stringConverter.arrayListToJsonString(value.getPictures());
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmp);
    }
    // A null CostumePoses or Product is stored as "" by its converter, not as SQL NULL.
    final String _tmp_1;
    _tmp_1 = __costumePosesConverter.costumePosesToJsonString(value.getPoses());
    if (_tmp_1 == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp_1);
    }
    stmt.bindLong(5, value.getParts());
    stmt.bindLong(6, value.getPartsOwned());
    final String _tmp_2;
    _tmp_2 = __stringConverter.arrayListToJsonString(value.getPartsNames());
    if (_tmp_2 == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _tmp_2);
    }
    final String _tmp_3;
    _tmp_3 = __stringConverter.arrayListToJsonString(value.getPartsPictures());
    if (_tmp_3 == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, _tmp_3);
    }
    if (value.getDescription() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getDescription());
    }
    if (value.getTrigger() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getTrigger());
    }
    if (value.getIcon() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getIcon());
    }
    if (value.getIconWithHand() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, value.getIconWithHand());
    }
    // max_energy and refill_interval are boxed numbers, so a null stays NULL in the table rather
    // than becoming 0.
    if (value.getMaxEnergy() == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, value.getMaxEnergy());
    }
    final String _tmp_4;
    _tmp_4 = __productConverter.productToJsonString(value.getProduct());
    if (_tmp_4 == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, _tmp_4);
    }
    if (value.getRefillInterval() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindLong(15, value.getRefillInterval());
    }
  }

  // The adapter binds through __bindCostume and executes inside the transaction; an exception
  // skips setTransactionSuccessful, so endTransaction rolls the insert back.
  @Override
  public void insert(final CostumeEntity costume) {
    // Room's check that this blocking call is not made from within a suspending coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCostumeEntity.insert(costume);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<CostumeEntity> costumes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction: if any single insert throws, none of the list is kept.
      __insertionAdapterOfCostumeEntity.insert(costumes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CostumeEntity costume) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows is not used, so an entity whose id has no row is not an error.
      __updateAdapterOfCostumeEntity.handle(costume);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<CostumeEntity> costumes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per entity in the list, all committed or all rolled back together.
      __updateAdapterOfCostumeEntity.handleMultiple(costumes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String costumeId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the holder's cached statement or, if another call is using it, a fresh
    // one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id=NULL is never true in SQL, so nothing is deleted.
    if (costumeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, costumeId);
    }
    // The statement is bound before the transaction opens; only its execution happens inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in finally, so the shared statement is handed back even
      // when execution throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; running it on an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // A costumeId with no row means no change and no error.
  @Override
  public void updatePartsOwned(final int costumeId, final int partsOwned) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePartsOwned.acquire();
    // Placeholders follow their order in the SQL: parts_owned first, then id.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, partsOwned);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, costumeId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePartsOwned.release(_stmt);
    }
  }

  @Override
  public void erasePartsOwned() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfErasePartsOwned.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfErasePartsOwned.release(_stmt);
    }
  }

  // Nothing touches the database until the Single is subscribed; each subscription reruns the
  // query and builds a new list.
  @Override
  public Single<List<CostumeEntity>> getAll() {
    final String _sql = "SELECT * FROM costume";
    // Taken from Room's query pool with room for 0 arguments; the Callable's finalize returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CostumeEntity>>() {
      @Override
      public List<CostumeEntity> call() throws Exception {
        // Runs on the subscribing thread, and Room rejects queries on the main thread unless the
        // database allows them, so subscription belongs on a background scheduler.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // An empty table gives an empty list.
          final List<CostumeEntity> _result = new ArrayList<CostumeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__readCostume(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here rather than at the end of call keeps the query bound and usable for later
      // subscriptions of the same Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<CostumeEntity> getById(final int costumeId) {
    final String _sql = "SELECT * FROM costume WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound when getById is called, not on subscription, so every subscription of this
    // Single queries the same id.
    _statement.bindLong(_argIndex, costumeId);
    return Single.fromCallable(new Callable<CostumeEntity>() {
      @Override
      public CostumeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final CostumeEntity _result;
          // Only the first row is read; any further rows the query returns are ignored.
          if(_cursor.moveToFirst()) {
            _result = __readCostume(_cursor);
          } else {
            _result = null;
          }
          // No row: the Single fails instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getPartsOwned(final int costumeId) {
    // Selects only parts_owned, so it is cursor column 0 below.
    final String _sql = "SELECT parts_owned FROM costume WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, costumeId);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Checked before getInt, which would give 0 for NULL.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A stored NULL and a missing row both leave _result null, so both end in
          // EmptyResultSetException.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads the cursor's current row. The arguments follow CostumeEntity's constructor order.
  private CostumeEntity __readCostume(Cursor _cursor) {
    // Indexes are looked up by column name on each call, so the column order of SELECT * does not
    // matter; a column that is absent makes getColumnIndexOrThrow throw IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "pictures");
    final int _cursorIndexOfPoses = CursorUtil.getColumnIndexOrThrow(_cursor, "poses");
    final int _cursorIndexOfParts = CursorUtil.getColumnIndexOrThrow(_cursor, "parts");
    final int _cursorIndexOfPartsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "parts_owned");
    final int _cursorIndexOfPartsNames = CursorUtil.getColumnIndexOrThrow(_cursor, "parts_names");
    final int _cursorIndexOfPartsPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "parts_pictures");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
    final int _cursorIndexOfIconWithHand = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_with_hand");
    final int _cursorIndexOfMaxEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "max_energy");
    final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
    final int _cursorIndexOfRefillInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "refill_interval");
    final int _tmpId;
    _tmpId = _cursor.getInt(_cursorIndexOfId);
    final String _tmpName;
    _tmpName = _cursor.getString(_cursorIndexOfName);
    final List<String> _tmpPictures;
    // The list, poses and product columns are read as text and turned back into objects by the
    // same converters used when binding.
    _tmpPictures = __stringConverter.jsonStringToArrayList(_cursor.getString(_cursorIndexOfPictures));
    final CostumePoses _tmpPoses;
    _tmpPoses = __costumePosesConverter.jsonStringToCostumePoses(_cursor.getString(_cursorIndexOfPoses));
    final int _tmpParts;
    _tmpParts = _cursor.getInt(_cursorIndexOfParts);
    final int _tmpPartsOwned;
    _tmpPartsOwned = _cursor.getInt(_cursorIndexOfPartsOwned);
    final List<String> _tmpPartsNames;
    _tmpPartsNames = __stringConverter.jsonStringToArrayList(_cursor.getString(_cursorIndexOfPartsNames));
    final List<String> _tmpPartsPictures;
    _tmpPartsPictures = __stringConverter.jsonStringToArrayList(_cursor.getString(_cursorIndexOfPartsPictures));
    final String _tmpDescription;
    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    final String _tmpTrigger;
    _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
    final String _tmpIcon;
    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
    final String _tmpIconWithHand;
    _tmpIconWithHand = _cursor.getString(_cursorIndexOfIconWithHand);
    final Integer _tmpMaxEnergy;
    // Checked before getInt, which would give 0 for NULL; this keeps an absent max energy distinct
    // from a stored 0.
    if (_cursor.isNull(_cursorIndexOfMaxEnergy)) {
      _tmpMaxEnergy = null;
    } else {
      _tmpMaxEnergy = _cursor.getInt(_cursorIndexOfMaxEnergy);
    }
    final Product _tmpProduct;
    _tmpProduct = __productConverter.jsonStringToProduct(_cursor.getString(_cursorIndexOfProduct));
    final Integer _tmpRefillInterval;
    // Same NULL handling as max_energy, so a null refill interval survives a write and read.
    if (_cursor.isNull(_cursorIndexOfRefillInterval)) {
      _tmpRefillInterval = null;
    } else {
      _tmpRefillInterval = _cursor.getInt(_cursorIndexOfRefillInterval);
    }
    return new CostumeEntity(_tmpId,_tmpName,_tmpPictures,_tmpPoses,_tmpParts,_tmpPartsOwned,_tmpPartsNames,_tmpPartsPictures,_tmpDescription,_tmpTrigger,_tmpIcon,_tmpIconWithHand,_tmpMaxEnergy,_tmpProduct,_tmpRefillInterval);
  }
}
