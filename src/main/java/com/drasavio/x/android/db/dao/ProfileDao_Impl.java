/*
 * Stores and reads three SQLite tables (user, temp_user_info and user_energy) for the ProfileDao
 * interface through one RoomDatabase. The constructor builds one INSERT OR REPLACE adapter and one
 * reusable DELETE statement per table, and the insert and delete methods each run one of these
 * inside their own transaction. Each read method acquires a RoomSQLiteQuery up front, and a
 * Callable maps the cursor rows back into entities, using the same column names the inserts write.
 * These reads are handed to RxJava as a one-shot Maybe, except getEnergyWithSubscribe, which uses
 * RxRoom to re-run the query whenever user_energy changes.
 */
package com.drasavio.x.android.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavio.x.android.db.table.EnergyEntity;
import com.drasavio.x.android.db.table.TempUserInfoEntity;
import com.drasavio.x.android.db.table.UserEntity;
import com.drasavio.x.android.db.table.UserExpEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are raw EntityInsertionAdapter types used with typed entities, which
 * would otherwise raise unchecked warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  // Every adapter, delete statement, transaction and query in this class runs against this one
  // database, set once in the constructor.
  private final RoomDatabase __db;

  // Built once and reused by every insertProfile call; its bind method fixes how each UserEntity
  // getter maps to a column.
  private final EntityInsertionAdapter __insertionAdapterOfUserEntity;

  // Reused by insertTempUserInfo; it writes temp_user_info rows with nullable id, level and
  // costume id.
  private final EntityInsertionAdapter __insertionAdapterOfTempUserInfoEntity;

  // Reused by insertEnergy; every column it writes comes from a primitive, so it never binds NULL.
  private final EntityInsertionAdapter __insertionAdapterOfEnergyEntity;

  // A shared statement is acquired before use and released afterwards so the compiled DELETE can
  // be reused across calls; deleteProfile releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProfile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTempUserInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEnergy;

  // Only creates the adapter and statement objects and stores the database; no SQL is executed
  // here.
  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // The 25 placeholders are filled in the order of this column list, so adding or moving a
        // column means changing both this list and the bind positions below. With OR REPLACE, a
        // row that conflicts on a unique or primary key replaces the stored row instead of
        // failing.
        return "INSERT OR REPLACE INTO `user`(`id`,`token`,`login`,`email`,`status`,`reg_method`,`role`,`native_lang`,`foreign_lang`,`costume_id`,`money`,`premium`,`tariff_expire`,`timezone`,`utm_source`,`utm_medium`,`utm_campaign`,`energy`,`until_refill`,`max_energy`,`refill_interval`,`expId`,`module`,`level`,`stars`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // The id comes from a primitive getter, so it is bound directly with no null branch.
        stmt.bindLong(1, value.getId());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogin());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getRegMethod() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegMethod());
        }
        if (value.getRole() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRole());
        }
        if (value.getNativeLang() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNativeLang());
        }
        if (value.getForeignLang() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getForeignLang());
        }
        // The costume id is an Integer, so it gets a null check, unlike money, which is bound
        // straight after it.
        if (value.getCostumeId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCostumeId());
        }
        stmt.bindLong(11, value.getMoney());

        // SQLite has no boolean type, so premium is stored as 1 or 0. For example, true is written
        // as 1, and getProfile turns any non-zero value back into true.
        final int _tmp = value.getPremium() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getTariffExpire() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTariffExpire());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTimezone());
        }
        if (value.getUtmSource() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUtmSource());
        }
        if (value.getUtmMedium() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUtmMedium());
        }
        if (value.getUtmCampaign() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUtmCampaign());
        }
        // The four energy columns (positions 18 to 21) are nullable numbers, and getProfile reads
        // them back as Integer or Long.
        if (value.getEnergy() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getEnergy());
        }
        if (value.getUntilRefill() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUntilRefill());
        }
        if (value.getMaxEnergy() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getMaxEnergy());
        }
        if (value.getRefillInterval() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getRefillInterval());
        }
        // The experience object is flattened into columns 22 to 25. When it is null all four are
        // written as NULL, which is the exact case getProfile treats as no experience object.
        final UserExpEntity _tmpUserExpEntity = value.getUserExpEntity();
        if (_tmpUserExpEntity != null) {
          stmt.bindLong(22, _tmpUserExpEntity.getExpId());
          stmt.bindLong(23, _tmpUserExpEntity.getModule());
          stmt.bindLong(24, _tmpUserExpEntity.getLevel());
          stmt.bindLong(25, _tmpUserExpEntity.getStars());
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    // Only temp_user_info rows go through this adapter; its parameters fill the ten columns in
    // listed order.
    this.__insertionAdapterOfTempUserInfoEntity = new EntityInsertionAdapter<TempUserInfoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `temp_user_info`(`id`,`native_lang`,`foreign_lang`,`timezone`,`utm_source`,`utm_medium`,`utm_campaign`,`level`,`costume_id`,`push_token`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TempUserInfoEntity value) {
        // Unlike user, the id here is a nullable Integer, so a missing id is bound as NULL rather
        // than a number.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getNativeLang() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNativeLang());
        }
        if (value.getForeignLang() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForeignLang());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTimezone());
        }
        if (value.getUtmSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUtmSource());
        }
        if (value.getUtmMedium() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUtmMedium());
        }
        if (value.getUtmCampaign() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUtmCampaign());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getLevel());
        }
        if (value.getCostumeId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCostumeId());
        }
        // The push token is bound last, at position 10, matching the final column in the insert
        // list.
        if (value.getPushToken() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPushToken());
        }
      }
    };
    // Every energy column comes from a primitive, so no NULL is ever written by this adapter.
    this.__insertionAdapterOfEnergyEntity = new EntityInsertionAdapter<EnergyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_energy`(`id`,`available`,`max`,`time_from_refill`,`time_to_refill`,`is_infinite`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnergyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAvailable());
        stmt.bindLong(3, value.getMax());
        stmt.bindLong(4, value.getTimeFromRefill());
        stmt.bindLong(5, value.getTimeToRefill());

        // is_infinite uses the same 1/0 encoding as premium, and both energy readers map any
        // non-zero value back to true.
        final int _tmp = value.isInfinite() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    // The query has no WHERE clause, so it clears every row in user, not one profile.
    this.__preparedStmtOfDeleteProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from user";
        return _query;
      }
    };
    // Likewise clears every row in temp_user_info.
    this.__preparedStmtOfDeleteTempUserInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from temp_user_info";
        return _query;
      }
    };
    // Likewise clears every row in user_energy, which also makes both energy readers see an empty
    // table.
    this.__preparedStmtOfDeleteEnergy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from user_energy";
        return _query;
      }
    };
  }

  // Writes one profile synchronously on the calling thread. The insert sits between
  // beginTransaction and setTransactionSuccessful, so if it throws, the success flag is never set
  // and endTransaction in the finally block rolls the transaction back. endTransaction must run
  // even on failure, or the transaction would stay open on this thread.
  @Override
  public void insertProfile(UserEntity profile) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertProfile, applied to temp_user_info.
  @Override
  public void insertTempUserInfo(TempUserInfoEntity tempUserInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempUserInfoEntity.insert(tempUserInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertProfile, applied to user_energy.
  @Override
  public void insertEnergy(EnergyEntity energy) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnergyEntity.insert(energy);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the user table in one transaction.
  @Override
  public void deleteProfile() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it returns to the shared holder even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfile.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned but ignored here, so an already empty table is not
      // treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProfile.release(_stmt);
    }
  }

  // Same acquire, transaction and release order as deleteProfile, applied to temp_user_info.
  @Override
  public void deleteTempUserInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTempUserInfo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTempUserInfo.release(_stmt);
    }
  }

  // Same acquire, transaction and release order as deleteProfile, applied to user_energy.
  @Override
  public void deleteEnergy() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEnergy.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEnergy.release(_stmt);
    }
  }

  // The query object is acquired when this method is called, but the SELECT only runs when the
  // Maybe is subscribed. Because the returned list is never null, the Maybe always succeeds, and
  // an empty user table gives an empty list rather than an empty Maybe.
  @Override
  public Maybe<List<UserEntity>> getProfile() {
    final String _sql = "SELECT * from user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are resolved by name once, before the row loop. getColumnIndexOrThrow
          // throws if a column is missing, for example when the table schema and these names
          // disagree.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRegMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_method");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfNativeLang = CursorUtil.getColumnIndexOrThrow(_cursor, "native_lang");
          final int _cursorIndexOfForeignLang = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_lang");
          final int _cursorIndexOfCostumeId = CursorUtil.getColumnIndexOrThrow(_cursor, "costume_id");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "premium");
          final int _cursorIndexOfTariffExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_expire");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfUtmSource = CursorUtil.getColumnIndexOrThrow(_cursor, "utm_source");
          final int _cursorIndexOfUtmMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "utm_medium");
          final int _cursorIndexOfUtmCampaign = CursorUtil.getColumnIndexOrThrow(_cursor, "utm_campaign");
          final int _cursorIndexOfEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "energy");
          final int _cursorIndexOfUntilRefill = CursorUtil.getColumnIndexOrThrow(_cursor, "until_refill");
          final int _cursorIndexOfMaxEnergy = CursorUtil.getColumnIndexOrThrow(_cursor, "max_energy");
          final int _cursorIndexOfRefillInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "refill_interval");
          final int _cursorIndexOfExpId = CursorUtil.getColumnIndexOrThrow(_cursor, "expId");
          final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfStars = CursorUtil.getColumnIndexOrThrow(_cursor, "stars");
          // The list is sized to the cursor's row count so it does not grow while rows are added.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          // Maps every row rather than just the first, so the caller receives all stored users.
          while(_cursor.moveToNext()) {
            final UserEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpLogin;
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpRegMethod;
            _tmpRegMethod = _cursor.getString(_cursorIndexOfRegMethod);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            final String _tmpNativeLang;
            _tmpNativeLang = _cursor.getString(_cursorIndexOfNativeLang);
            final String _tmpForeignLang;
            _tmpForeignLang = _cursor.getString(_cursorIndexOfForeignLang);
            final Integer _tmpCostumeId;
            // Nullable number columns are checked with isNull first, so SQL NULL becomes a null
            // Integer instead of a number.
            if (_cursor.isNull(_cursorIndexOfCostumeId)) {
              _tmpCostumeId = null;
            } else {
              _tmpCostumeId = _cursor.getInt(_cursorIndexOfCostumeId);
            }
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final boolean _tmpPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPremium);
            // Reverses the 1/0 encoding used on insert. Any non-zero value counts as true, so 1
            // gives true and 0 gives false.
            _tmpPremium = _tmp != 0;
            final String _tmpTariffExpire;
            _tmpTariffExpire = _cursor.getString(_cursorIndexOfTariffExpire);
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final String _tmpUtmSource;
            _tmpUtmSource = _cursor.getString(_cursorIndexOfUtmSource);
            final String _tmpUtmMedium;
            _tmpUtmMedium = _cursor.getString(_cursorIndexOfUtmMedium);
            final String _tmpUtmCampaign;
            _tmpUtmCampaign = _cursor.getString(_cursorIndexOfUtmCampaign);
            final Integer _tmpEnergy;
            if (_cursor.isNull(_cursorIndexOfEnergy)) {
              _tmpEnergy = null;
            } else {
              _tmpEnergy = _cursor.getInt(_cursorIndexOfEnergy);
            }
            // until_refill and refill_interval are read as Long, while energy and max_energy are
            // read as Integer, matching the entity's constructor types.
            final Long _tmpUntilRefill;
            if (_cursor.isNull(_cursorIndexOfUntilRefill)) {
              _tmpUntilRefill = null;
            } else {
              _tmpUntilRefill = _cursor.getLong(_cursorIndexOfUntilRefill);
            }
            final Integer _tmpMaxEnergy;
            if (_cursor.isNull(_cursorIndexOfMaxEnergy)) {
              _tmpMaxEnergy = null;
            } else {
              _tmpMaxEnergy = _cursor.getInt(_cursorIndexOfMaxEnergy);
            }
            final Long _tmpRefillInterval;
            if (_cursor.isNull(_cursorIndexOfRefillInterval)) {
              _tmpRefillInterval = null;
            } else {
              _tmpRefillInterval = _cursor.getLong(_cursorIndexOfRefillInterval);
            }
            final UserExpEntity _tmpUserExpEntity;
            // The experience object is rebuilt unless all four of its columns are NULL. A row
            // where only stars is set still produces an object, whereas a null object written by
            // the insert adapter (all four NULL) comes back as null.
            if (!(_cursor.isNull(_cursorIndexOfExpId) && _cursor.isNull(_cursorIndexOfModule) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfStars))) {
              final int _tmpExpId;
              _tmpExpId = _cursor.getInt(_cursorIndexOfExpId);
              final int _tmpModule;
              _tmpModule = _cursor.getInt(_cursorIndexOfModule);
              final int _tmpLevel;
              _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
              final int _tmpStars;
              _tmpStars = _cursor.getInt(_cursorIndexOfStars);
              _tmpUserExpEntity = new UserExpEntity(_tmpExpId,_tmpModule,_tmpLevel,_tmpStars);
            } else {
              _tmpUserExpEntity = null;
            }
            // The constructor arguments follow the column order of the insert statement, ending
            // with the rebuilt experience object.
            _item = new UserEntity(_tmpId,_tmpToken,_tmpLogin,_tmpEmail,_tmpStatus,_tmpRegMethod,_tmpRole,_tmpNativeLang,_tmpForeignLang,_tmpCostumeId,_tmpMoney,_tmpPremium,_tmpTariffExpire,_tmpTimezone,_tmpUtmSource,_tmpUtmMedium,_tmpUtmCampaign,_tmpEnergy,_tmpUntilRefill,_tmpMaxEnergy,_tmpRefillInterval,_tmpUserExpEntity);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in the finally block, so it is released even if mapping a row
          // throws.
          _cursor.close();
        }
      }

      // The query is released only when the Callable is garbage-collected, not after call, so
      // resubscribing to the same Maybe can run the query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot read of every temp_user_info row. It follows getProfile's pattern, so it always
  // succeeds, with an empty list when the table is empty.
  @Override
  public Maybe<List<TempUserInfoEntity>> getTempUserInfo() {
    final String _sql = "SELECT * from temp_user_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<TempUserInfoEntity>>() {
      @Override
      public List<TempUserInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNativeLang = CursorUtil.getColumnIndexOrThrow(_cursor, "native_lang");
          final int _cursorIndexOfForeignLang = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_lang");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfUtmSource = CursorUtil.getColumnIndexOrThrow(_cursor, "utm_source");
          final int _cursorIndexOfUtmMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "utm_medium");
          final int _cursorIndexOfUtmCampaign = CursorUtil.getColumnIndexOrThrow(_cursor, "utm_campaign");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCostumeId = CursorUtil.getColumnIndexOrThrow(_cursor, "costume_id");
          final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "push_token");
          final List<TempUserInfoEntity> _result = new ArrayList<TempUserInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TempUserInfoEntity _item;
            final Integer _tmpId;
            // The id is read through isNull, mirroring the nullable id the insert adapter can
            // write.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpNativeLang;
            _tmpNativeLang = _cursor.getString(_cursorIndexOfNativeLang);
            final String _tmpForeignLang;
            _tmpForeignLang = _cursor.getString(_cursorIndexOfForeignLang);
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
            final String _tmpUtmSource;
            _tmpUtmSource = _cursor.getString(_cursorIndexOfUtmSource);
            final String _tmpUtmMedium;
            _tmpUtmMedium = _cursor.getString(_cursorIndexOfUtmMedium);
            final String _tmpUtmCampaign;
            _tmpUtmCampaign = _cursor.getString(_cursorIndexOfUtmCampaign);
            final Integer _tmpLevel;
            if (_cursor.isNull(_cursorIndexOfLevel)) {
              _tmpLevel = null;
            } else {
              _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            }
            final Integer _tmpCostumeId;
            if (_cursor.isNull(_cursorIndexOfCostumeId)) {
              _tmpCostumeId = null;
            } else {
              _tmpCostumeId = _cursor.getInt(_cursorIndexOfCostumeId);
            }
            final String _tmpPushToken;
            // A NULL push_token comes back as a null String from getString with no explicit check.
            _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
            _item = new TempUserInfoEntity(_tmpId,_tmpNativeLang,_tmpForeignLang,_tmpTimezone,_tmpUtmSource,_tmpUtmMedium,_tmpUtmCampaign,_tmpLevel,_tmpCostumeId,_tmpPushToken);
            _result.add(_item);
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

  // RxRoom.createFlowable watches the user_energy table and runs the Callable again each time that
  // table is invalidated, so subscribers receive fresh energy after insertEnergy or deleteEnergy.
  // When the table is empty the Callable returns null, and RxRoom emits nothing for that run
  // instead of passing a null on.
  @Override
  public Flowable<EnergyEntity> getEnergyWithSubscribe() {
    final String _sql = "SELECT * from user_energy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument says the query is not run inside a transaction. The String array names
    // the only table whose changes trigger a re-query.
    return RxRoom.createFlowable(__db, false, new String[]{"user_energy"}, new Callable<EnergyEntity>() {
      @Override
      public EnergyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfTimeFromRefill = CursorUtil.getColumnIndexOrThrow(_cursor, "time_from_refill");
          final int _cursorIndexOfTimeToRefill = CursorUtil.getColumnIndexOrThrow(_cursor, "time_to_refill");
          final int _cursorIndexOfIsInfinite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_infinite");
          final EnergyEntity _result;
          // Only the first row is mapped, and any further rows are ignored. The query has no ORDER
          // BY, so this code does not fix which row comes first.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpAvailable;
            _tmpAvailable = _cursor.getInt(_cursorIndexOfAvailable);
            final int _tmpMax;
            _tmpMax = _cursor.getInt(_cursorIndexOfMax);
            final long _tmpTimeFromRefill;
            _tmpTimeFromRefill = _cursor.getLong(_cursorIndexOfTimeFromRefill);
            final long _tmpTimeToRefill;
            _tmpTimeToRefill = _cursor.getLong(_cursorIndexOfTimeToRefill);
            final boolean _tmpIsInfinite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsInfinite);
            // Same non-zero-is-true decoding as in getProfile.
            _tmpIsInfinite = _tmp != 0;
            _result = new EnergyEntity(_tmpId,_tmpAvailable,_tmpMax,_tmpTimeFromRefill,_tmpTimeToRefill,_tmpIsInfinite);
          } else {
            // No row yields null, which the caller never receives as a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Tied to the Callable's lifetime, so the query stays usable for every re-query of the
      // stream.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot counterpart of getEnergyWithSubscribe that uses the same mapping. Because
  // Maybe.fromCallable treats a null result as completion without a value, an empty user_energy
  // table completes the Maybe empty instead of emitting.
  @Override
  public Maybe<EnergyEntity> getEnergy() {
    final String _sql = "SELECT * from user_energy";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<EnergyEntity>() {
      @Override
      public EnergyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
          final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "max");
          final int _cursorIndexOfTimeFromRefill = CursorUtil.getColumnIndexOrThrow(_cursor, "time_from_refill");
          final int _cursorIndexOfTimeToRefill = CursorUtil.getColumnIndexOrThrow(_cursor, "time_to_refill");
          final int _cursorIndexOfIsInfinite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_infinite");
          final EnergyEntity _result;
          // As in the stream version, only the first row is read, in whatever order SQLite returns
          // rows.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpAvailable;
            _tmpAvailable = _cursor.getInt(_cursorIndexOfAvailable);
            final int _tmpMax;
            _tmpMax = _cursor.getInt(_cursorIndexOfMax);
            final long _tmpTimeFromRefill;
            _tmpTimeFromRefill = _cursor.getLong(_cursorIndexOfTimeFromRefill);
            final long _tmpTimeToRefill;
            _tmpTimeToRefill = _cursor.getLong(_cursorIndexOfTimeToRefill);
            final boolean _tmpIsInfinite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsInfinite);
            _tmpIsInfinite = _tmp != 0;
            _result = new EnergyEntity(_tmpId,_tmpAvailable,_tmpMax,_tmpTimeFromRefill,_tmpTimeToRefill,_tmpIsInfinite);
          } else {
            // This null is what makes the returned Maybe complete empty.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at garbage collection, so the Maybe can be subscribed more than once.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
