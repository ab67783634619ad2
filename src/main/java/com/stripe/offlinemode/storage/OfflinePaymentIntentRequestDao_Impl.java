/*
 * Stores offline payment intent requests in the SQLite table offline_payment_intent through Room,
 * mapping each OfflinePaymentIntentRequestEntity to nine columns and back. Each write runs through
 * CoroutinesRoom.execute inside an explicit transaction on the shared RoomDatabase, so a thrown
 * error rolls that write back. Reads bind their arguments on the calling thread, then turn cursor
 * rows into entities with the same column-by-column mapping. One-shot reads release their query
 * when done, while the two Flow reads keep theirs and re-run it whenever the table changes. The
 * request type enum is stored as its constant name through a pair of private converters, and soft
 * deletion sets deleted to 1, which only fetchNextPaymentToForward filters out.
 */
package com.stripe.offlinemode.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest.PaymentIntentRequestType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the DAO interface over one RoomDatabase; every method here reads or writes the single
 * table offline_payment_intent.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflinePaymentIntentRequestDao_Impl implements OfflinePaymentIntentRequestDao {
  // Shared by every adapter, statement and query in this class; writes open and close their
  // transactions on it.
  private final RoomDatabase __db;

  // Used by insert and insertAll; its bind order must match the column list in its INSERT text,
  // position for position.
  private final EntityInsertionAdapter<OfflinePaymentIntentRequestEntity> __insertionAdapterOfOfflinePaymentIntentRequestEntity;

  // Finds the row only by the entity's id, so every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<OfflinePaymentIntentRequestEntity> __deletionAdapterOfOfflinePaymentIntentRequestEntity;

  // Rewrites all nine columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<OfflinePaymentIntentRequestEntity> __updateAdapterOfOfflinePaymentIntentRequestEntity;

  // Holds one compiled DELETE that deleteByRowId borrows with acquire and hands back with release,
  // so calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRowId;

  // Only sets up the adapters and the shared statement with their SQL text and binding rules; no
  // SQL runs here.
  public OfflinePaymentIntentRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflinePaymentIntentRequestEntity = new EntityInsertionAdapter<OfflinePaymentIntentRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo the statement; nullif turns an id of
        // 0 into NULL, and with an integer primary key SQLite then assigns the next row id.
        return "INSERT OR ABORT INTO `offline_payment_intent` (`offline_id`,`connection_id`,`payment_intent_id`,`account_id`,`type`,`deleted`,`data_blob`,`iv_blob`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePaymentIntentRequestEntity value) {
        if (value.getOfflineId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOfflineId());
        }
        // connection_id is a primitive long, so it is never bound as NULL.
        stmt.bindLong(2, value.getConnectionId());
        if (value.getPaymentIntentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaymentIntentId());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountId());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          // The enum goes in as its constant name, the same text that
          // paymentIntentRequestTypeFromString expects when reading back.
          stmt.bindString(5, paymentIntentRequestTypeToString(value.getType()));
        }
        // The boolean is stored as 1 or 0; reads treat any nonzero value as true.
        final int _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getEncryptedData() == null) {
          stmt.bindNull(7);
        } else {
          // The encrypted payload and its IV are written as raw blobs, byte for byte.
          stmt.bindBlob(7, value.getEncryptedData());
        }
        if (value.getEncryptionIv() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getEncryptionIv());
        }
        // An id of 0 here reaches nullif and becomes NULL, while any other id is inserted as
        // given.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfOfflinePaymentIntentRequestEntity = new EntityDeletionOrUpdateAdapter<OfflinePaymentIntentRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes at most one row, since it matches on id alone.
        return "DELETE FROM `offline_payment_intent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePaymentIntentRequestEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfOfflinePaymentIntentRequestEntity = new EntityDeletionOrUpdateAdapter<OfflinePaymentIntentRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with a unique constraint on another row,
        // SQLite deletes that other row instead of failing.
        return "UPDATE OR REPLACE `offline_payment_intent` SET `offline_id` = ?,`connection_id` = ?,`payment_intent_id` = ?,`account_id` = ?,`type` = ?,`deleted` = ?,`data_blob` = ?,`iv_blob` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePaymentIntentRequestEntity value) {
        // Same bind order as the insert adapter for placeholders 1 to 9, followed by one extra
        // placeholder for the WHERE clause.
        if (value.getOfflineId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOfflineId());
        }
        stmt.bindLong(2, value.getConnectionId());
        if (value.getPaymentIntentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPaymentIntentId());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountId());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, paymentIntentRequestTypeToString(value.getType()));
        }
        final int _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getEncryptedData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.getEncryptedData());
        }
        if (value.getEncryptionIv() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getEncryptionIv());
        }
        stmt.bindLong(9, value.getId());
        // Placeholders 9 and 10 both take the entity's id, so an update never moves a row to a
        // different id; an entity whose id matches no row changes nothing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByRowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but it takes a bare row id instead of an entity.
        final String _query = "DELETE FROM offline_payment_intent WHERE id =?";
        return _query;
      }
    };
  }

  // Returns the exact enum constant name for each known value; null maps to null, which the bind
  // code never passes in because it checks for null first.
  private String paymentIntentRequestTypeToString(PaymentIntentRequestType value) {
    if (value == null) {
      return null;
    }
    switch (value) {
      case CREATE_PAYMENT_INTENT:
        return "CREATE_PAYMENT_INTENT";
      case PROCESS_PAYMENT_INTENT:
        return "PROCESS_PAYMENT_INTENT";
      default:
        // Reached only by an enum constant not listed above; the write then throws before anything
        // is stored.
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
    }
  }

  // Reverses the mapping above, so both switches must list the same names for rows to round-trip.
  private PaymentIntentRequestType paymentIntentRequestTypeFromString(String __value) {
    if (__value == null) {
      return null;
    } else {
      switch (__value) {
        case "CREATE_PAYMENT_INTENT": {
          return PaymentIntentRequestType.CREATE_PAYMENT_INTENT;
        }
        case "PROCESS_PAYMENT_INTENT": {
          return PaymentIntentRequestType.PROCESS_PAYMENT_INTENT;
        }
        default: {
          // Matching is exact and case-sensitive; a stored value that matches no case throws here,
          // and the whole read fails rather than skipping that row.
          throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + __value);
        }
      }
    }
  }

  @Override
  public Object insert(final OfflinePaymentIntentRequestEntity paymentIntent,
      final Continuation<? super Long> continuation) {
    // The true flag runs the callable on Room's transaction dispatcher as a suspending call; the
    // body still opens its own transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the new row id; on a constraint conflict it throws, setTransactionSuccessful
          // is skipped, and endTransaction rolls back.
          final Long _result = __insertionAdapterOfOfflinePaymentIntentRequestEntity.insertAndReturnId(paymentIntent);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Always ends the transaction, so the insert is committed only if
          // setTransactionSuccessful ran first.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final OfflinePaymentIntentRequestEntity[] paymentIntents,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities share one transaction: if the second of three conflicts, none is kept.
          // The returned ids follow the order of the array.
          final List<Long> _result = __insertionAdapterOfOfflinePaymentIntentRequestEntity.insertAndReturnIdsList(paymentIntents);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final OfflinePaymentIntentRequestEntity paymentIntent,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows that handle reports is dropped, so updating an id that is
          // not in the table completes without error.
          __updateAdapterOfOfflinePaymentIntentRequestEntity.handle(paymentIntent);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final OfflinePaymentIntentRequestEntity paymentIntent,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As with update, deleting an entity whose id is absent completes silently.
          __deletionAdapterOfOfflinePaymentIntentRequestEntity.handle(paymentIntent);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByRowId(final long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the shared statement and binds the id before the transaction starts; the
        // statement must not be used by two calls at once.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRowId.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released only after the transaction ends, so the next deleteByRowId can reuse the same
          // compiled statement.
          __preparedStmtOfDeleteByRowId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object softDeleteByOfflineId(final String[] offlineId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Builds the IN list at call time because its length depends on how many offline ids are
        // passed.
        _stringBuilder.append("UPDATE offline_payment_intent SET deleted = 1 WHERE offline_id in (");
        final int _inputSize = offlineId.length;
        // Adds one placeholder per element; for three ids the SQL ends with "in (?,?,?)", and the
        // loop below binds them from 1 to 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call, since the placeholder count can differ from one call to the
        // next.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : offlineId) {
          // A null element is bound as NULL, which IN never matches, so it marks no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // Rows stay in the table with deleted set to 1; getAll, getByAccountId, getByPaymentId
          // and hasMorePaymentsFor still return them, and only fetchNextPaymentToForward skips
          // them.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final int limit, final int offset, final String accountId,
      final Continuation<? super List<OfflinePaymentIntentRequestEntity>> continuation) {
    // Pages through one account's rows in id order; for example, limit 20 with offset 40 returns
    // the 41st to 60th rows.
    final String _sql = "SELECT * FROM offline_payment_intent WHERE account_id = ? ORDER BY id LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null account id binds NULL, and account_id = NULL is never true in SQL, so the result is
    // an empty list.
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflinePaymentIntentRequestEntity>>() {
      @Override
      public List<OfflinePaymentIntentRequestEntity> call() throws Exception {
        // The query runs on the dispatcher thread, with the arguments already bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is looked up once by name before the loop; a missing column
          // throws instead of reading the wrong one.
          final int _cursorIndexOfOfflineId = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_id");
          final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfPaymentIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_intent_id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfEncryptedData = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfEncryptionIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_blob");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The row count is known up front, so the list is sized once.
          final List<OfflinePaymentIntentRequestEntity> _result = new ArrayList<OfflinePaymentIntentRequestEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflinePaymentIntentRequestEntity _item;
            final String _tmpOfflineId;
            if (_cursor.isNull(_cursorIndexOfOfflineId)) {
              _tmpOfflineId = null;
            } else {
              _tmpOfflineId = _cursor.getString(_cursorIndexOfOfflineId);
            }
            final long _tmpConnectionId;
            _tmpConnectionId = _cursor.getLong(_cursorIndexOfConnectionId);
            final String _tmpPaymentIntentId;
            if (_cursor.isNull(_cursorIndexOfPaymentIntentId)) {
              _tmpPaymentIntentId = null;
            } else {
              _tmpPaymentIntentId = _cursor.getString(_cursorIndexOfPaymentIntentId);
            }
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            final PaymentIntentRequestType _tmpType;
            final String _tmp;
            // No null check here: the converter maps a null type to null and throws on any unknown
            // name.
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = paymentIntentRequestTypeFromString(_tmp);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            // Any nonzero value in deleted reads back as true.
            _tmpDeleted = _tmp_1 != 0;
            final byte[] _tmpEncryptedData;
            if (_cursor.isNull(_cursorIndexOfEncryptedData)) {
              _tmpEncryptedData = null;
            } else {
              _tmpEncryptedData = _cursor.getBlob(_cursorIndexOfEncryptedData);
            }
            final byte[] _tmpEncryptionIv;
            if (_cursor.isNull(_cursorIndexOfEncryptionIv)) {
              _tmpEncryptionIv = null;
            } else {
              _tmpEncryptionIv = _cursor.getBlob(_cursorIndexOfEncryptionIv);
            }
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // Constructor arguments follow the same column order that the insert adapter binds.
            _item = new OfflinePaymentIntentRequestEntity(_tmpOfflineId,_tmpConnectionId,_tmpPaymentIntentId,_tmpAccountId,_tmpType,_tmpDeleted,_tmpEncryptedData,_tmpEncryptionIv,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This query is used only once, so it goes back to Room's pool as soon as the cursor is
          // closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<OfflinePaymentIntentRequestEntity>> getByAccountId(final String accountId) {
    // Same row mapping as getAll, with no paging, emitted again after each change to the table.
    final String _sql = "SELECT * FROM offline_payment_intent WHERE account_id = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    // The Flow re-runs the callable each time offline_payment_intent is written, including soft
    // deletes, so collectors always see the latest full list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"offline_payment_intent"}, new Callable<List<OfflinePaymentIntentRequestEntity>>() {
      @Override
      public List<OfflinePaymentIntentRequestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOfflineId = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_id");
          final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfPaymentIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_intent_id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfEncryptedData = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfEncryptionIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_blob");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<OfflinePaymentIntentRequestEntity> _result = new ArrayList<OfflinePaymentIntentRequestEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflinePaymentIntentRequestEntity _item;
            final String _tmpOfflineId;
            if (_cursor.isNull(_cursorIndexOfOfflineId)) {
              _tmpOfflineId = null;
            } else {
              _tmpOfflineId = _cursor.getString(_cursorIndexOfOfflineId);
            }
            final long _tmpConnectionId;
            _tmpConnectionId = _cursor.getLong(_cursorIndexOfConnectionId);
            final String _tmpPaymentIntentId;
            if (_cursor.isNull(_cursorIndexOfPaymentIntentId)) {
              _tmpPaymentIntentId = null;
            } else {
              _tmpPaymentIntentId = _cursor.getString(_cursorIndexOfPaymentIntentId);
            }
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            final PaymentIntentRequestType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = paymentIntentRequestTypeFromString(_tmp);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            final byte[] _tmpEncryptedData;
            if (_cursor.isNull(_cursorIndexOfEncryptedData)) {
              _tmpEncryptedData = null;
            } else {
              _tmpEncryptedData = _cursor.getBlob(_cursorIndexOfEncryptedData);
            }
            final byte[] _tmpEncryptionIv;
            if (_cursor.isNull(_cursorIndexOfEncryptionIv)) {
              _tmpEncryptionIv = null;
            } else {
              _tmpEncryptionIv = _cursor.getBlob(_cursorIndexOfEncryptionIv);
            }
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new OfflinePaymentIntentRequestEntity(_tmpOfflineId,_tmpConnectionId,_tmpPaymentIntentId,_tmpAccountId,_tmpType,_tmpDeleted,_tmpEncryptedData,_tmpEncryptionIv,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the bound statement has to outlive this emission.
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getByPaymentId(final String paymentId,
      final Continuation<? super List<OfflinePaymentIntentRequestEntity>> continuation) {
    // The same text is checked against both id columns, so a request can be found by its offline
    // id or by its payment intent id. Neither account nor deleted filters the result.
    final String _sql = "SELECT * FROM offline_payment_intent WHERE offline_id =? OR payment_intent_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (paymentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paymentId);
    }
    // Placeholder 2 repeats the value bound to placeholder 1, since the OR needs it twice.
    _argIndex = 2;
    if (paymentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paymentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflinePaymentIntentRequestEntity>>() {
      @Override
      public List<OfflinePaymentIntentRequestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOfflineId = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_id");
          final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfPaymentIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_intent_id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfEncryptedData = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfEncryptionIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_blob");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<OfflinePaymentIntentRequestEntity> _result = new ArrayList<OfflinePaymentIntentRequestEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflinePaymentIntentRequestEntity _item;
            final String _tmpOfflineId;
            if (_cursor.isNull(_cursorIndexOfOfflineId)) {
              _tmpOfflineId = null;
            } else {
              _tmpOfflineId = _cursor.getString(_cursorIndexOfOfflineId);
            }
            final long _tmpConnectionId;
            _tmpConnectionId = _cursor.getLong(_cursorIndexOfConnectionId);
            final String _tmpPaymentIntentId;
            if (_cursor.isNull(_cursorIndexOfPaymentIntentId)) {
              _tmpPaymentIntentId = null;
            } else {
              _tmpPaymentIntentId = _cursor.getString(_cursorIndexOfPaymentIntentId);
            }
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            final PaymentIntentRequestType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = paymentIntentRequestTypeFromString(_tmp);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            final byte[] _tmpEncryptedData;
            if (_cursor.isNull(_cursorIndexOfEncryptedData)) {
              _tmpEncryptedData = null;
            } else {
              _tmpEncryptedData = _cursor.getBlob(_cursorIndexOfEncryptedData);
            }
            final byte[] _tmpEncryptionIv;
            if (_cursor.isNull(_cursorIndexOfEncryptionIv)) {
              _tmpEncryptionIv = null;
            } else {
              _tmpEncryptionIv = _cursor.getBlob(_cursorIndexOfEncryptionIv);
            }
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new OfflinePaymentIntentRequestEntity(_tmpOfflineId,_tmpConnectionId,_tmpPaymentIntentId,_tmpAccountId,_tmpType,_tmpDeleted,_tmpEncryptedData,_tmpEncryptionIv,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object hasMorePaymentsFor(final String paymentId, final long excludeId,
      final String accountId, final Continuation<? super Boolean> continuation) {
    // Asks whether some other row of the same account shares the payment id; for example, with
    // rows 5 and 9 both holding offline_id "a", excludeId 5 gives true, and with only row 5 it
    // gives false.
    final String _sql = "SELECT EXISTS (SELECT * FROM offline_payment_intent WHERE id !=? AND account_id =? AND (offline_id =? OR payment_intent_id =?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The row being looked at is left out through its id, so it never counts as a match for
    // itself.
    _statement.bindLong(_argIndex, excludeId);
    _argIndex = 2;
    // A null account id or a null payment id binds NULL, which never equals anything, so the
    // answer becomes false.
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    _argIndex = 3;
    if (paymentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paymentId);
    }
    _argIndex = 4;
    if (paymentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paymentId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // EXISTS yields a single row whose first column holds 0 or 1.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // Any nonzero value reads as true.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<OfflinePaymentIntentRequestEntity> fetchNextPaymentToForward(final String accountId) {
    // Selects the oldest pending row of the account, meaning the lowest id with deleted equal to
    // 0. With ids 3 (deleted), 4 and 7, it emits row 4.
    final String _sql = "SELECT * FROM offline_payment_intent WHERE account_id = ? AND deleted = 0 ORDER BY id LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    // Re-runs on every write to the table; after row 4 is soft-deleted or deleted, the Flow emits
    // row 7.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"offline_payment_intent"}, new Callable<OfflinePaymentIntentRequestEntity>() {
      @Override
      public OfflinePaymentIntentRequestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOfflineId = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_id");
          final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
          final int _cursorIndexOfPaymentIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_intent_id");
          final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfEncryptedData = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfEncryptionIv = CursorUtil.getColumnIndexOrThrow(_cursor, "iv_blob");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final OfflinePaymentIntentRequestEntity _result;
          // Only the first row is mapped, and LIMIT 1 means there is at most one.
          if(_cursor.moveToFirst()) {
            final String _tmpOfflineId;
            if (_cursor.isNull(_cursorIndexOfOfflineId)) {
              _tmpOfflineId = null;
            } else {
              _tmpOfflineId = _cursor.getString(_cursorIndexOfOfflineId);
            }
            final long _tmpConnectionId;
            _tmpConnectionId = _cursor.getLong(_cursorIndexOfConnectionId);
            final String _tmpPaymentIntentId;
            if (_cursor.isNull(_cursorIndexOfPaymentIntentId)) {
              _tmpPaymentIntentId = null;
            } else {
              _tmpPaymentIntentId = _cursor.getString(_cursorIndexOfPaymentIntentId);
            }
            final String _tmpAccountId;
            if (_cursor.isNull(_cursorIndexOfAccountId)) {
              _tmpAccountId = null;
            } else {
              _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
            }
            final PaymentIntentRequestType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = paymentIntentRequestTypeFromString(_tmp);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            final byte[] _tmpEncryptedData;
            if (_cursor.isNull(_cursorIndexOfEncryptedData)) {
              _tmpEncryptedData = null;
            } else {
              _tmpEncryptedData = _cursor.getBlob(_cursorIndexOfEncryptedData);
            }
            final byte[] _tmpEncryptionIv;
            if (_cursor.isNull(_cursorIndexOfEncryptionIv)) {
              _tmpEncryptionIv = null;
            } else {
              _tmpEncryptionIv = _cursor.getBlob(_cursorIndexOfEncryptionIv);
            }
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new OfflinePaymentIntentRequestEntity(_tmpOfflineId,_tmpConnectionId,_tmpPaymentIntentId,_tmpAccountId,_tmpType,_tmpDeleted,_tmpEncryptedData,_tmpEncryptionIv,_tmpId);
          } else {
            // Emits null when the account has no pending rows, which collectors must handle.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists no converter classes, since enum conversion is done by this class's own private methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
