/*
 * Stores and loads offer records in the `offer` SQLite table through Room, mapping each
 * OfferEntity to 22 columns and back. Writes go through two statement helpers built once in the
 * constructor: an insert-or-replace adapter and an update adapter keyed on `id`. Both flatten the
 * Title, the earned-costume id list, the EarnChest and the Product into strings with the four
 * converter fields, and store nullable Booleans as 1, 0 or NULL. Every write method wraps its work
 * in one transaction, and the two delete methods reuse shared compiled statements around that
 * transaction. The two read methods return RxJava Singles that run `SELECT *` when subscribed and
 * rebuild entities through the same converters in reverse.
 */
package com.drasavio.x.android.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavio.x.android.costume.Product;
import com.drasavio.x.android.db.converter.OfferEarnChestConverter;
import com.drasavio.x.android.db.converter.OfferEarnCostumeIdConverter;
import com.drasavio.x.android.db.converter.OfferTitleConverter;
import com.drasavio.x.android.db.converter.ProductConverter;
import com.drasavio.x.android.offer.EarnChest;
import com.drasavio.x.android.offer.OfferEntity;
import com.drasavio.x.android.offer.Title;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfferDao_Impl implements OfferDao {
  // Database that every method works through: each method checks it before blocking work, opens
  // its transactions on it or queries through it, and the adapters and shared statements are bound
  // to it in the constructor.
  private final RoomDatabase __db;

  // Binds the 22 OfferEntity values into the INSERT OR REPLACE statement; insertOffer and both
  // insert overloads use it.
  private final EntityInsertionAdapter<OfferEntity> __insertionAdapterOfOfferEntity;

  // One converter instance per DAO, shared by the insert adapter, the update adapter and both read
  // paths, so the `title` column is written and read with the same string mapping.
  private final OfferTitleConverter __offerTitleConverter = new OfferTitleConverter();

  // Turns the List<Long> of earned costume ids into the text stored in `earn_costumes_id`, and
  // that text back into a list when reading.
  private final OfferEarnCostumeIdConverter __offerEarnCostumeIdConverter = new OfferEarnCostumeIdConverter();

  // Maps an EarnChest to and from the text in the `earn_chest` column.
  private final OfferEarnChestConverter __offerEarnChestConverter = new OfferEarnChestConverter();

  // Maps a Product to and from the text in the `product` column, the last of the 22 columns.
  private final ProductConverter __productConverter = new ProductConverter();

  // Binds 23 values: the 22 SET columns followed by the id again for the WHERE clause; both update
  // overloads use it.
  private final EntityDeletionOrUpdateAdapter<OfferEntity> __updateAdapterOfOfferEntity;

  // Shared statement for deleteOffers; acquire and release let repeated calls reuse one compiled
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOffers;

  // Separate shared statement for deleteAll, running the same unfiltered delete as the
  // deleteOffers statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only creates the helper objects against the given database; no SQL runs here, and each helper
  // supplies its SQL through createQuery.
  public OfferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfferEntity = new EntityInsertionAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as the same id, is deleted and
        // the new row inserted, so inserting an existing offer overwrites every column instead of
        // failing. The placeholder order fixes the bind indexes 1 to 22 used below.
        return "INSERT OR REPLACE INTO `offer`(`id`,`product_id`,`type`,`trigger`,`name`,`template`,`title`,`text`,`date_since`,`date_until`,`duration`,`picture`,`background_picture`,`background_color`,`icon`,`earn_costumes_id`,`earn_chest`,`earn_energy`,`earn_premium`,`enabled`,`accepted`,`product`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        // Nullable Long values are checked first because bindLong takes a primitive long, and
        // unboxing a null would throw a NullPointerException; a null id is bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProductID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductID());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getTrigger() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrigger());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTemplate());
        }
        final String _tmp;
        // The converter's result decides the binding: a null result binds NULL at index 7, and any
        // other string is stored as text.
        _tmp = __offerTitleConverter.offerTitleToJsonString(value.getTitle());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText());
        }
        if (value.getDateSince() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateSince());
        }
        if (value.getDateUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDateUntil());
        }
        // Duration is a nullable Long, stored as an integer at index 11 or as NULL.
        if (value.getDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDuration());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPicture());
        }
        if (value.getBackgroundPicture() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackgroundPicture());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBackgroundColor());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIcon());
        }
        final String _tmp_1;
        // The id list becomes one string at index 16; a null result from the converter stores
        // NULL.
        _tmp_1 = __offerEarnCostumeIdConverter.offerEarnCostumeIdToJsonString(value.getEarnCostumesID());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2;
        // The EarnChest becomes one string at index 17 with the same null rule.
        _tmp_2 = __offerEarnChestConverter.offerEarnChestToJsonString(value.getEarnChest());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        if (value.getEarnEnergy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getEarnEnergy());
        }
        // Boolean columns pass through an Integer: true becomes 1, false becomes 0, and null stays
        // null, so SQL NULL stays distinct from false. Example: getEarnPremium() returning
        // Boolean.FALSE binds 0 at index 19.
        final Integer _tmp_3;
        if (value.getEarnPremium() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getEarnPremium() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        final Integer _tmp_4;
        // Same 1, 0 or NULL mapping for enabled at index 20.
        if (value.getEnabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getEnabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_4);
        }
        final Integer _tmp_5;
        // Same mapping for accepted at index 21.
        if (value.getAccepted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getAccepted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_5);
        }
        final String _tmp_6;
        // Product string goes to index 22; a null converter result binds NULL.
        _tmp_6 = __productConverter.productToJsonString(value.getProduct());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_6);
        }
      }
    };
    // Update helper for both update methods; it writes every column of the matched row, never a
    // subset.
    this.__updateAdapterOfOfferEntity = new EntityDeletionOrUpdateAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all 22 columns, id included, on the row whose id equals the 23rd argument. OR
        // REPLACE makes a unique-key clash delete the clashing row instead of aborting the
        // statement.
        return "UPDATE OR REPLACE `offer` SET `id` = ?,`product_id` = ?,`type` = ?,`trigger` = ?,`name` = ?,`template` = ?,`title` = ?,`text` = ?,`date_since` = ?,`date_until` = ?,`duration` = ?,`picture` = ?,`background_picture` = ?,`background_color` = ?,`icon` = ?,`earn_costumes_id` = ?,`earn_chest` = ?,`earn_energy` = ?,`earn_premium` = ?,`enabled` = ?,`accepted` = ?,`product` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        // Indexes 1 to 22 follow the SET list and use the same null checks and conversions as the
        // insert adapter, so a change to one column's binding has to be made in both adapters.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getProductID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProductID());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getTrigger() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTrigger());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTemplate());
        }
        final String _tmp;
        _tmp = __offerTitleConverter.offerTitleToJsonString(value.getTitle());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getText());
        }
        if (value.getDateSince() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateSince());
        }
        if (value.getDateUntil() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDateUntil());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDuration());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPicture());
        }
        if (value.getBackgroundPicture() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackgroundPicture());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBackgroundColor());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIcon());
        }
        final String _tmp_1;
        _tmp_1 = __offerEarnCostumeIdConverter.offerEarnCostumeIdToJsonString(value.getEarnCostumesID());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __offerEarnChestConverter.offerEarnChestToJsonString(value.getEarnChest());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        if (value.getEarnEnergy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getEarnEnergy());
        }
        final Integer _tmp_3;
        if (value.getEarnPremium() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getEarnPremium() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getEnabled() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getEnabled() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getAccepted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getAccepted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __productConverter.productToJsonString(value.getProduct());
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_6);
        }
        // Index 23 feeds WHERE `id` = ?. A null id binds NULL, and `id` = NULL is never true in
        // SQL, so such an entity updates no row.
        if (value.getId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getId());
        }
      }
    };
    // Its query has no placeholders, so the acquired statement is executed without any binding.
    this.__preparedStmtOfDeleteOffers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from offer";
        return _query;
      }
    };
    // Differs from the deleteOffers query only in keyword case, which SQLite ignores; both remove
    // every row of `offer`.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offer";
        return _query;
      }
    };
  }

  // Runs one insert-or-replace in its own transaction; it behaves exactly like
  // insert(OfferEntity).
  @Override
  public void insertOffer(final OfferEntity offer) {
    // Room check that this blocking method isn't called from inside a suspending transaction; it
    // runs before beginTransaction, so a failed check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfferEntity.insert(offer);
      // Marked successful only after the insert returns; if insert throws, this line is skipped
      // and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, committing or rolling back, so no transaction is left
      // open on the database.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final OfferEntity offer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfferEntity.insert(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All offers go in one transaction, so a failure on any row rolls back the whole batch; an empty
  // list commits without writing anything.
  @Override
  public void insert(final List<OfferEntity> offers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the statement once per entity, reusing one compiled
      // statement for the whole list.
      __insertionAdapterOfOfferEntity.insert(offers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matching the entity's id in its own transaction.
  @Override
  public void update(final OfferEntity offer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but that count is dropped here, so an update whose
      // id matches no row passes silently.
      __updateAdapterOfOfferEntity.handle(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every entity in one transaction, so a failure on any of them rolls back all of them.
  @Override
  public void update(final List<OfferEntity> offers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the update once per entity; each entity is located only by its own id.
      __updateAdapterOfOfferEntity.handleMultiple(offers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row of `offer` inside one transaction.
  @Override
  public void deleteOffers() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOffers.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but not used; an empty table
      // simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteOffers.release(_stmt);
    }
  }

  // Same flow as deleteOffers, using its own shared statement.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released inside finally for the same reuse reason as in deleteOffers.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Creates the query object now but runs nothing until the returned Single is subscribed; each
  // subscription runs the query again on the subscribing thread and reads the table as it is at
  // that moment.
  @Override
  public Single<List<OfferEntity>> getOffers() {
    final String _sql = "SELECT * from offer";
    // The 0 is the number of bind arguments, matching a query with no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable emits the list, or signals an error if the query or any conversion throws.
    return Single.fromCallable(new Callable<List<OfferEntity>>() {
      @Override
      public List<OfferEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before the loop, so the row mapping
          // doesn't depend on the table's column order; getColumnIndexOrThrow throws if a named
          // column is missing, failing the whole Single.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDateSince = CursorUtil.getColumnIndexOrThrow(_cursor, "date_since");
          final int _cursorIndexOfDateUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "date_until");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfBackgroundPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "background_picture");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfEarnCostumesID = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_costumes_id");
          final int _cursorIndexOfEarnChest = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_chest");
          final int _cursorIndexOfEarnEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_energy");
          final int _cursorIndexOfEarnPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_premium");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfferEntity _item;
            final Long _tmpId;
            // getLong returns 0 for a NULL cell, so isNull is checked first to keep null distinct
            // from 0 for id, product_id, duration and earn_energy.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpProductID;
            if (_cursor.isNull(_cursorIndexOfProductID)) {
              _tmpProductID = null;
            } else {
              _tmpProductID = _cursor.getLong(_cursorIndexOfProductID);
            }
            final String _tmpType;
            // Text columns need no null check because getString returns null for a NULL cell.
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTemplate;
            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
            final Title _tmpTitle;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTitle);
            // The stored string is handed to the same converter that wrote it; what a NULL or
            // unexpected value turns into is up to that converter.
            _tmpTitle = __offerTitleConverter.jsonStringToOfferTitle(_tmp);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpDateSince;
            _tmpDateSince = _cursor.getString(_cursorIndexOfDateSince);
            final String _tmpDateUntil;
            _tmpDateUntil = _cursor.getString(_cursorIndexOfDateUntil);
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final String _tmpPicture;
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
            final String _tmpBackgroundPicture;
            _tmpBackgroundPicture = _cursor.getString(_cursorIndexOfBackgroundPicture);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final List<Long> _tmpEarnCostumesID;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEarnCostumesID);
            // Rebuilds the earned costume id list from the `earn_costumes_id` text.
            _tmpEarnCostumesID = __offerEarnCostumeIdConverter.jsonStringToOfferEarnCostumeId(_tmp_1);
            final EarnChest _tmpEarnChest;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfEarnChest);
            // Rebuilds the EarnChest from the `earn_chest` text.
            _tmpEarnChest = __offerEarnChestConverter.jsonStringToOfferEarnChest(_tmp_2);
            final Long _tmpEarnEnergy;
            if (_cursor.isNull(_cursorIndexOfEarnEnergy)) {
              _tmpEarnEnergy = null;
            } else {
              _tmpEarnEnergy = _cursor.getLong(_cursorIndexOfEarnEnergy);
            }
            final Boolean _tmpEarnPremium;
            final Integer _tmp_3;
            // Booleans read back through an Integer to keep NULL as null rather than false.
            if (_cursor.isNull(_cursorIndexOfEarnPremium)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfEarnPremium);
            }
            if (_tmp_3 == null) {
              _tmpEarnPremium = null;
            } else {
              // Any nonzero value reads as true, so a stored 1 or 2 gives true, 0 gives false and
              // NULL gives null, mirroring the 1, 0 or NULL written by the adapters.
              _tmpEarnPremium = _tmp_3 != 0;
            }
            final Boolean _tmpEnabled;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            if (_tmp_4 == null) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _tmp_4 != 0;
            }
            final Boolean _tmpAccepted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAccepted);
            }
            if (_tmp_5 == null) {
              _tmpAccepted = null;
            } else {
              _tmpAccepted = _tmp_5 != 0;
            }
            final Product _tmpProduct;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfProduct);
            // Rebuilds the Product from the `product` text, completing the 22 values.
            _tmpProduct = __productConverter.jsonStringToProduct(_tmp_6);
            // Arguments follow the column order of the insert statement; swapping two same-typed
            // arguments here would still compile but silently put values into the wrong fields.
            _item = new OfferEntity(_tmpId,_tmpProductID,_tmpType,_tmpTrigger,_tmpName,_tmpTemplate,_tmpTitle,_tmpText,_tmpDateSince,_tmpDateUntil,_tmpDuration,_tmpPicture,_tmpBackgroundPicture,_tmpBackgroundColor,_tmpIcon,_tmpEarnCostumesID,_tmpEarnChest,_tmpEarnEnergy,_tmpEarnPremium,_tmpEnabled,_tmpAccepted,_tmpProduct);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when a column lookup or conversion
          // throws.
          _cursor.close();
        }
      }

      // The query object goes back to Room's pool only when this Callable is garbage-collected,
      // not after each run, which lets the same Single be subscribed more than once.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same read as getOffers; the SQL differs only in the case of FROM, which SQLite ignores, so
  // both return every row with identical mapping.
  @Override
  public Single<List<OfferEntity>> getAll() {
    final String _sql = "SELECT * FROM offer";
    // Acquired at call time, like in getOffers, and reused by every subscription to this Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<OfferEntity>>() {
      @Override
      public List<OfferEntity> call() throws Exception {
        // Runs the query each time the Single is subscribed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfDateSince = CursorUtil.getColumnIndexOrThrow(_cursor, "date_since");
          final int _cursorIndexOfDateUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "date_until");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfBackgroundPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "background_picture");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfEarnCostumesID = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_costumes_id");
          final int _cursorIndexOfEarnChest = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_chest");
          final int _cursorIndexOfEarnEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_energy");
          final int _cursorIndexOfEarnPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "earn_premium");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
          final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
          // The loop body repeats the getOffers mapping column for column; the two must change
          // together for both reads to return the same entities.
          while(_cursor.moveToNext()) {
            final OfferEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpProductID;
            if (_cursor.isNull(_cursorIndexOfProductID)) {
              _tmpProductID = null;
            } else {
              _tmpProductID = _cursor.getLong(_cursorIndexOfProductID);
            }
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpTemplate;
            _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
            final Title _tmpTitle;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTitle);
            _tmpTitle = __offerTitleConverter.jsonStringToOfferTitle(_tmp);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpDateSince;
            _tmpDateSince = _cursor.getString(_cursorIndexOfDateSince);
            final String _tmpDateUntil;
            _tmpDateUntil = _cursor.getString(_cursorIndexOfDateUntil);
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final String _tmpPicture;
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
            final String _tmpBackgroundPicture;
            _tmpBackgroundPicture = _cursor.getString(_cursorIndexOfBackgroundPicture);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final List<Long> _tmpEarnCostumesID;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEarnCostumesID);
            _tmpEarnCostumesID = __offerEarnCostumeIdConverter.jsonStringToOfferEarnCostumeId(_tmp_1);
            final EarnChest _tmpEarnChest;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfEarnChest);
            _tmpEarnChest = __offerEarnChestConverter.jsonStringToOfferEarnChest(_tmp_2);
            final Long _tmpEarnEnergy;
            if (_cursor.isNull(_cursorIndexOfEarnEnergy)) {
              _tmpEarnEnergy = null;
            } else {
              _tmpEarnEnergy = _cursor.getLong(_cursorIndexOfEarnEnergy);
            }
            final Boolean _tmpEarnPremium;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfEarnPremium)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfEarnPremium);
            }
            if (_tmp_3 == null) {
              _tmpEarnPremium = null;
            } else {
              _tmpEarnPremium = _tmp_3 != 0;
            }
            final Boolean _tmpEnabled;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            if (_tmp_4 == null) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _tmp_4 != 0;
            }
            final Boolean _tmpAccepted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAccepted);
            }
            if (_tmp_5 == null) {
              _tmpAccepted = null;
            } else {
              _tmpAccepted = _tmp_5 != 0;
            }
            final Product _tmpProduct;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfProduct);
            _tmpProduct = __productConverter.jsonStringToProduct(_tmp_6);
            // Same argument order as the constructor call in getOffers.
            _item = new OfferEntity(_tmpId,_tmpProductID,_tmpType,_tmpTrigger,_tmpName,_tmpTemplate,_tmpTitle,_tmpText,_tmpDateSince,_tmpDateUntil,_tmpDuration,_tmpPicture,_tmpBackgroundPicture,_tmpBackgroundColor,_tmpIcon,_tmpEarnCostumesID,_tmpEarnChest,_tmpEarnEnergy,_tmpEarnPremium,_tmpEnabled,_tmpAccepted,_tmpProduct);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on success and on error alike.
          _cursor.close();
        }
      }

      // Returns the query object to the pool once this Callable is garbage-collected, as in
      // getOffers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
