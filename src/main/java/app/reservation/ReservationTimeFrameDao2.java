/*
 * Stores and looks up ReservationTimeFrame rows in the reservations_time_frame table through Room.
 * One DateTimeConverters instance turns ZonedDateTime values into strings for every bind and back
 * for every read, so stored times and query arguments are compared in the same text form. insert
 * and insertAll write through the insert adapter inside a transaction. findTimeFrames binds its
 * three arguments into a pooled query, maps each cursor row back into a ReservationTimeFrame, and
 * releases the cursor and query when done.
 */
package app.reservation;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.DateTimeConverters;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReservationTimeFrameDao2 implements ReservationTimeFrameDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReservationTimeFrame> __insertionAdapterOfReservationTimeFrame;

  private final EntityDeletionOrUpdateAdapter<ReservationTimeFrame> __deletionAdapterOfReservationTimeFrame;

  private final EntityDeletionOrUpdateAdapter<ReservationTimeFrame> __updateAdapterOfReservationTimeFrame;

  /**
   * Shared by the adapters and findTimeFrames; both sides must produce identical strings for the
   * equality tests in the query to match.
   */
  private final DateTimeConverters dateTimeConverters = new DateTimeConverters();

  public ReservationTimeFrameDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservationTimeFrame = new EntityInsertionAdapter<ReservationTimeFrame>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL for the key column to fill in, and OR REPLACE
        // overwrites a row whose id already exists.
        return "INSERT OR REPLACE INTO `reservations_time_frame` (`id`,`zoneId`,`startTime`,`endTime`,`geoHash`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReservationTimeFrame value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        // A time the converter maps to null is stored as SQL NULL; otherwise its string form is
        // stored.
        final String _tmp = dateTimeConverters.fromZonedDateTime(value.getStartTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = dateTimeConverters.fromZonedDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (value.getGeoHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGeoHash());
        }
      }
    };
    this.__deletionAdapterOfReservationTimeFrame = new EntityDeletionOrUpdateAdapter<ReservationTimeFrame>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `reservations_time_frame` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReservationTimeFrame value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReservationTimeFrame = new EntityDeletionOrUpdateAdapter<ReservationTimeFrame>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `reservations_time_frame` SET `id` = ?,`zoneId` = ?,`startTime` = ?,`endTime` = ?,`geoHash` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReservationTimeFrame value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getZoneId());
        final String _tmp = dateTimeConverters.fromZonedDateTime(value.getStartTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = dateTimeConverters.fromZonedDateTime(value.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (value.getGeoHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGeoHash());
        }
        // Placeholder 6 repeats the id for the WHERE clause, so the updated row keeps its key.
        statement.bindLong(6, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ReservationTimeFrame> findTimeFrames(String geoHash, ZonedDateTime startTime,
      ZonedDateTime endTime) {
    // startTime and endTime must equal the stored strings exactly, while geoHash is a prefix match
    // on the lowercased stored value: an argument of u33d matches stored u33dc or U33DC. A null
    // geoHash makes the concatenation NULL, and a null time makes the equality unknown, so either
    // case returns no rows. A % or _ inside geoHash acts as a wildcard.
    final String _sql = "SELECT * FROM reservations_time_frame where startTime = ? and endTime = ? and LOWER(geoHash) like ? || '%'";
    // Takes a statement with 3 argument slots from Room's pool; release in the finally block hands
    // it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = dateTimeConverters.fromZonedDateTime(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = dateTimeConverters.fromZonedDateTime(endTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    if (geoHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, geoHash);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly in this method; the null last argument means no cancellation
    // signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfGeoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "geoHash");
      // The list is sized to the cursor's row count up front.
      final List<ReservationTimeFrame> _result = new ArrayList<ReservationTimeFrame>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReservationTimeFrame _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpZoneId;
        _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        final ZonedDateTime _tmpStartTime;
        final String _tmp_2;
        // A NULL column reaches the converter as a null string, and whatever the converter returns
        // for null becomes the start time.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartTime);
        }
        _tmpStartTime = dateTimeConverters.toZonedDateTime(_tmp_2);
        final ZonedDateTime _tmpEndTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndTime);
        }
        _tmpEndTime = dateTimeConverters.toZonedDateTime(_tmp_3);
        final String _tmpGeoHash;
        // geoHash is read as stored, not lowercased; the LOWER in the query affects only matching.
        if (_cursor.isNull(_cursorIndexOfGeoHash)) {
          _tmpGeoHash = null;
        } else {
          _tmpGeoHash = _cursor.getString(_cursorIndexOfGeoHash);
        }
        _item = new ReservationTimeFrame(_tmpId,_tmpZoneId,_tmpStartTime,_tmpEndTime,_tmpGeoHash);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both calls run even if reading a row throws, so the cursor is closed and the statement is
      // returned to the pool on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(ReservationTimeFrame... timeFrames) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in one transaction that commits only if every frame was written; otherwise
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservationTimeFrame.insert(timeFrames);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ReservationTimeFrame> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservationTimeFrame.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
