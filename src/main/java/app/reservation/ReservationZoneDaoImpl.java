/*
 * Stores reservation zones in the `reservation_zone` table and reads recent ones back together
 * with their redemption instructions, GPS points and price lines. Writes go through prebuilt
 * insertion, deletion and update statement adapters, each of which flattens a zone entity,
 * including its nested identifier and zone info objects, into one row of bound parameters. The
 * read path runs one query for the zone rows, gathers their zone ids, then runs one batched query
 * per child table and attaches the children to each zone before wrapping them in ReservationInfo.
 * The three child fetchers fill maps owned by the caller, so they must run after the keys are
 * collected and before the rows are assembled.
 */
package app.reservation;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.DateTimeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReservationZoneDaoImpl implements ReservationZoneDao {
  // The database that every adapter and query runs against; it also owns the transactions opened
  // by the insert methods.
  private final RoomDatabase __db;

  // Writes a full zone row with INSERT OR REPLACE, so inserting a zone whose row conflicts with an
  // existing one replaces that row instead of failing.
  private final EntityInsertionAdapter<ReservationZoneEntity> __insertionAdapterOfReservationZoneEntity;

  // Deletes by zoneId alone; every other field of the passed entity is ignored, so two entities
  // with the same zoneId delete the same row.
  private final EntityDeletionOrUpdateAdapter<ReservationZoneEntity> __deletionAdapterOfReservationZoneEntity;

  // Rewrites all 24 columns of the row matched by zoneId; a constraint conflict aborts the
  // statement rather than replacing anything.
  private final EntityDeletionOrUpdateAdapter<ReservationZoneEntity> __updateAdapterOfReservationZoneEntity;

  // Turns the cacheDate value into the text stored in column 11; the same instance serves both the
  // insert binder and the update binder.
  private final DateTimeConverters converter = new DateTimeConverters();

  // Builds the three statement adapters once against the given database, so every later write
  // reuses their SQL text and binding logic.
  public ReservationZoneDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservationZoneEntity = new EntityInsertionAdapter<ReservationZoneEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The 24 placeholders follow the column list order, and bind below fills them by the same
        // positions; adding or moving a column means changing the list and every bind position
        // together.
        return "INSERT OR REPLACE INTO `reservation_zone` (`zoneId`,`internalZoneCode`,`locationName`,`zoneServices`,`endDate`,`startDate`,`distanceMiles`,`latitude`,`longitude`,`geoHash`,`cacheDate`,`identifierId`,`identityType`,`number`,`reservation_info_id`,`street`,`city`,`state`,`country`,`zipCode`,`hoursOfOperation`,`description`,`zoneEntranceImageUrl`,`totalCost`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReservationZoneEntity value) {
        // Nullable text fields take an explicit bindNull branch when absent, while primitive
        // fields such as zoneId, latitude and longitude are always bound as values.
        statement.bindLong(1, value.getZoneId());
        if (value.getInternalZoneCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getInternalZoneCode());
        }
        if (value.getLocationName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocationName());
        }
        if (value.getZoneServices() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getZoneServices());
        }
        if (value.getEndDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEndDate());
        }
        if (value.getStartDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getStartDate());
        }
        if (value.getDistanceMiles() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDistanceMiles());
        }
        // Latitude and longitude are primitive doubles, so a stored zone always has a number in
        // these columns, never NULL.
        statement.bindDouble(8, value.getLatitude());
        statement.bindDouble(9, value.getLongitude());
        if (value.getGeoHash() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getGeoHash());
        }
        // The converter may yield null, in which case cacheDate is stored as NULL; such a row
        // never passes the 30-minute filter in findRecentByZoneIds, because a comparison with NULL
        // is never true.
        final String _tmp = converter.fromLocalDateTime(value.getCacheDate());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        // The identifier is flattened into columns 12 to 14; when it is absent all three are NULL,
        // which the read path takes to mean no identifier.
        final IdentifierEntity _tmpIdentifier = value.getIdentifier();
        if (_tmpIdentifier != null) {
          statement.bindLong(12, _tmpIdentifier.getIdentifierId());
          if (_tmpIdentifier.getIdentityType() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpIdentifier.getIdentityType());
          }
          if (_tmpIdentifier.getNumber() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpIdentifier.getNumber());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // Zone info occupies columns 15 to 24 and a missing zone info writes ten NULLs; the read
        // path still rebuilds a zone info object for such a row, with all its text fields null.
        final ReservationZoneInfoEntity _tmpZoneInfo = value.getZoneInfo();
        if (_tmpZoneInfo != null) {
          statement.bindLong(15, _tmpZoneInfo.getReservationInfoId());
          if (_tmpZoneInfo.getStreet() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpZoneInfo.getStreet());
          }
          if (_tmpZoneInfo.getCity() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmpZoneInfo.getCity());
          }
          if (_tmpZoneInfo.getState() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpZoneInfo.getState());
          }
          if (_tmpZoneInfo.getCountry() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpZoneInfo.getCountry());
          }
          if (_tmpZoneInfo.getZipCode() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpZoneInfo.getZipCode());
          }
          if (_tmpZoneInfo.getHoursOfOperation() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpZoneInfo.getHoursOfOperation());
          }
          if (_tmpZoneInfo.getDescription() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpZoneInfo.getDescription());
          }
          if (_tmpZoneInfo.getZoneEntranceImageUrl() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpZoneInfo.getZoneEntranceImageUrl());
          }
          if (_tmpZoneInfo.getTotalCost() == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, _tmpZoneInfo.getTotalCost());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
        }
      }
    };
    // Only the key is bound, which is why the delete statement has a single placeholder.
    this.__deletionAdapterOfReservationZoneEntity = new EntityDeletionOrUpdateAdapter<ReservationZoneEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `reservation_zone` WHERE `zoneId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReservationZoneEntity value) {
        statement.bindLong(1, value.getZoneId());
      }
    };
    // Shares the insert binder's layout for the SET part and adds the key once more for the WHERE
    // clause.
    this.__updateAdapterOfReservationZoneEntity = new EntityDeletionOrUpdateAdapter<ReservationZoneEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Positions 1 and 25 always carry the same zoneId, so an update can rewrite every other
        // column but never move a row to a different zoneId.
        return "UPDATE OR ABORT `reservation_zone` SET `zoneId` = ?,`internalZoneCode` = ?,`locationName` = ?,`zoneServices` = ?,`endDate` = ?,`startDate` = ?,`distanceMiles` = ?,`latitude` = ?,`longitude` = ?,`geoHash` = ?,`cacheDate` = ?,`identifierId` = ?,`identityType` = ?,`number` = ?,`reservation_info_id` = ?,`street` = ?,`city` = ?,`state` = ?,`country` = ?,`zipCode` = ?,`hoursOfOperation` = ?,`description` = ?,`zoneEntranceImageUrl` = ?,`totalCost` = ? WHERE `zoneId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReservationZoneEntity value) {
        // Positions 1 to 24 mirror the insert binder exactly; a change to one binder has to be
        // repeated in the other or the columns will shift.
        statement.bindLong(1, value.getZoneId());
        if (value.getInternalZoneCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getInternalZoneCode());
        }
        if (value.getLocationName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocationName());
        }
        if (value.getZoneServices() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getZoneServices());
        }
        if (value.getEndDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEndDate());
        }
        if (value.getStartDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getStartDate());
        }
        if (value.getDistanceMiles() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDistanceMiles());
        }
        statement.bindDouble(8, value.getLatitude());
        statement.bindDouble(9, value.getLongitude());
        if (value.getGeoHash() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getGeoHash());
        }
        final String _tmp = converter.fromLocalDateTime(value.getCacheDate());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        final IdentifierEntity _tmpIdentifier = value.getIdentifier();
        if (_tmpIdentifier != null) {
          statement.bindLong(12, _tmpIdentifier.getIdentifierId());
          if (_tmpIdentifier.getIdentityType() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpIdentifier.getIdentityType());
          }
          if (_tmpIdentifier.getNumber() == null) {
            statement.bindNull(14);
          } else {
            statement.bindString(14, _tmpIdentifier.getNumber());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
        }
        final ReservationZoneInfoEntity _tmpZoneInfo = value.getZoneInfo();
        if (_tmpZoneInfo != null) {
          statement.bindLong(15, _tmpZoneInfo.getReservationInfoId());
          if (_tmpZoneInfo.getStreet() == null) {
            statement.bindNull(16);
          } else {
            statement.bindString(16, _tmpZoneInfo.getStreet());
          }
          if (_tmpZoneInfo.getCity() == null) {
            statement.bindNull(17);
          } else {
            statement.bindString(17, _tmpZoneInfo.getCity());
          }
          if (_tmpZoneInfo.getState() == null) {
            statement.bindNull(18);
          } else {
            statement.bindString(18, _tmpZoneInfo.getState());
          }
          if (_tmpZoneInfo.getCountry() == null) {
            statement.bindNull(19);
          } else {
            statement.bindString(19, _tmpZoneInfo.getCountry());
          }
          if (_tmpZoneInfo.getZipCode() == null) {
            statement.bindNull(20);
          } else {
            statement.bindString(20, _tmpZoneInfo.getZipCode());
          }
          if (_tmpZoneInfo.getHoursOfOperation() == null) {
            statement.bindNull(21);
          } else {
            statement.bindString(21, _tmpZoneInfo.getHoursOfOperation());
          }
          if (_tmpZoneInfo.getDescription() == null) {
            statement.bindNull(22);
          } else {
            statement.bindString(22, _tmpZoneInfo.getDescription());
          }
          if (_tmpZoneInfo.getZoneEntranceImageUrl() == null) {
            statement.bindNull(23);
          } else {
            statement.bindString(23, _tmpZoneInfo.getZoneEntranceImageUrl());
          }
          if (_tmpZoneInfo.getTotalCost() == null) {
            statement.bindNull(24);
          } else {
            statement.bindString(24, _tmpZoneInfo.getTotalCost());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
          statement.bindNull(24);
        }
        // Bound last because it fills the placeholder after all the SET values; the update touches
        // only the stored row whose zoneId equals the entity's, and does nothing if there is none.
        statement.bindLong(25, value.getZoneId());
      }
    };
  }

  // Appends to each list in the map the GPS points whose zoneId equals that list's key. The caller
  // owns the map and its lists and this method only adds to them, so keys with no matching rows
  // keep whatever list they started with, normally empty.
  private void __fetchRelationshipGpsPoints(
      @NonNull final HashMap<Long, ArrayList<GpsPointEntity>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up, which also keeps the IN clause below from being
    // built with zero placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit the bind-parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each batch is a new map that holds the caller's own list objects, so rows added during the
      // recursive call land in the caller's lists. With Room's limit of 999, 2,100 keys are
      // queried as batches of 999, 999 and 102.
      HashMap<Long, ArrayList<GpsPointEntity>> _tmpInnerMap = new HashMap<Long, ArrayList<GpsPointEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final Iterator<Long> _mapIterator = __mapKeySet.iterator();
      while (_mapIterator.hasNext()) {
        final Long _key = _mapIterator.next();
        _tmpInnerMap.put(_key, _map.get(_key));
        _tmpIndex++;
        // Once a batch reaches the limit it is queried and replaced by a fresh map, and the
        // counter restarts at zero.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipGpsPoints(_tmpInnerMap);
          _tmpInnerMap = new HashMap<Long, ArrayList<GpsPointEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch; it is skipped when the key count is an exact multiple of
      // the limit, since every full batch was already sent inside the loop.
      if (_tmpIndex > 0) {
        __fetchRelationshipGpsPoints(_tmpInnerMap);
      }
      // Returns so the unbatched query below never runs with more keys than the bind limit allows.
      return;
    }
    // Builds the IN list with one placeholder per key; with three keys the statement gets three
    // arguments, bound at positions 1 to 3 in key-set iteration order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`zoneId`,`longitude`,`latitude` FROM `gps_points` WHERE `zoneId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      // A null key would be bound as SQL NULL, which matches no row under IN.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is found by name; if it is missing the method returns without adding
      // anything, and the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "zoneId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT column order literally; reordering the selected columns
      // requires updating them together.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfZoneId = 1;
      final int _cursorIndexOfLongitude = 2;
      final int _cursorIndexOfLatitude = 3;
      while (_cursor.moveToNext()) {
        // The row's zoneId chooses which caller list receives the point; the null check skips any
        // row whose zoneId has no list in this map.
        final ArrayList<GpsPointEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final int _tmpZoneId;
          // zoneId is narrowed to int for the entity even though the map keys are longs.
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          _tmpRelation.add(new GpsPointEntity(_tmpId,_tmpZoneId,_tmpLongitude,_tmpLatitude));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same batching and lookup pattern as the GPS point fetcher, applied to price_line rows; each
  // list gains its zone's price lines in cursor order.
  private void __fetchRelationshipPriceLine(
      @NonNull final HashMap<Long, ArrayList<PriceLineEntity>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit the bind-parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches of at most the bind limit are queried recursively, and because the batch maps hold
      // the caller's lists, results reach the caller without copying.
      HashMap<Long, ArrayList<PriceLineEntity>> _tmpInnerMap = new HashMap<Long, ArrayList<PriceLineEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final Iterator<Long> _mapIterator = __mapKeySet.iterator();
      while (_mapIterator.hasNext()) {
        final Long _key = _mapIterator.next();
        _tmpInnerMap.put(_key, _map.get(_key));
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPriceLine(_tmpInnerMap);
          _tmpInnerMap = new HashMap<Long, ArrayList<PriceLineEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipPriceLine(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`zoneId`,`label`,`value`,`type` FROM `price_line` WHERE `zoneId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing zoneId column ends the method silently, leaving every price line list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "zoneId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions mirror the order id, zoneId, label, value, type in the SELECT above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfZoneId = 1;
      final int _cursorIndexOfLabel = 2;
      final int _cursorIndexOfValue = 3;
      final int _cursorIndexOfType = 4;
      while (_cursor.moveToNext()) {
        final ArrayList<PriceLineEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final int _tmpZoneId;
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
          final String _tmpLabel;
          // Label, value and type may each be NULL in the table and are passed to the entity as
          // null rather than as empty text.
          if (_cursor.isNull(_cursorIndexOfLabel)) {
            _tmpLabel = null;
          } else {
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          }
          final String _tmpValue;
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _tmpRelation.add(new PriceLineEntity(_tmpId,_tmpZoneId,_tmpLabel,_tmpValue,_tmpType));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same pattern again for redemption instructions; the query has no ORDER BY, so each list holds
  // instructions in the order the query returns them, not sorted by sortOrder.
  private void __fetchRelationshipRedemption(
      @NonNull final HashMap<Long, ArrayList<RedemptionInstruction>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit the bind-parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batching mirrors the other fetchers: full batches of the bind limit are sent inside the
      // loop and the remainder afterwards.
      HashMap<Long, ArrayList<RedemptionInstruction>> _tmpInnerMap = new HashMap<Long, ArrayList<RedemptionInstruction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      final Iterator<Long> _mapIterator = __mapKeySet.iterator();
      while (_mapIterator.hasNext()) {
        final Long _key = _mapIterator.next();
        _tmpInnerMap.put(_key, _map.get(_key));
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipRedemption(_tmpInnerMap);
          _tmpInnerMap = new HashMap<Long, ArrayList<RedemptionInstruction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipRedemption(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // sortOrder is selected as the third column and stored, but it does not control the order of
    // the rows.
    _stringBuilder.append("SELECT `id`,`zoneId`,`sortOrder`,`instruction`,`imageUrl` FROM `zone_redemption_instructions` WHERE `zoneId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a zoneId column no instruction can be assigned to a zone, so the method returns
      // and the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "zoneId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfZoneId = 1;
      // The sortOrder column maps to the entity's order value at this position.
      final int _cursorIndexOfOrder = 2;
      final int _cursorIndexOfInstruction = 3;
      final int _cursorIndexOfImageUrl = 4;
      while (_cursor.moveToNext()) {
        final ArrayList<RedemptionInstruction> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final int _tmpZoneId;
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          final String _tmpInstruction;
          if (_cursor.isNull(_cursorIndexOfInstruction)) {
            _tmpInstruction = null;
          } else {
            _tmpInstruction = _cursor.getString(_cursorIndexOfInstruction);
          }
          final String _tmpImageUrl;
          // A NULL imageUrl becomes null, so instructions without an image are still added.
          if (_cursor.isNull(_cursorIndexOfImageUrl)) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          _tmpRelation.add(new RedemptionInstruction(_tmpId,_tmpZoneId,_tmpOrder,_tmpInstruction,_tmpImageUrl));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list, reporting that this DAO needs no type converters supplied from outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertZone(final ReservationZoneEntity reservation) {
    // Room throws here if this blocking call is made while a suspending transaction is active,
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfReservationZoneEntity.insertAndReturnId(reservation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReservationInfo> findRecentByZoneIds(final List<Integer> zoneIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // SQLite's datetime() yields UTC text in 'YYYY-MM-DD HH:MM:SS' form and the comparison is
    // textual, so the filter relies on cacheDate being stored in a form that sorts the same way.
    _stringBuilder.append("SELECT * FROM reservation_zone WHERE cacheDate > datetime('now','-30 minutes') AND zoneId in (");
    // zoneIds must not be null, since its size is read before anything is bound.
    final int _inputSize = zoneIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // A null element binds SQL NULL, which matches no row, so it adds nothing to the result.
    for (Integer _item : zoneIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Every column is resolved by name and a missing one throws, unlike the child fetchers,
      // which return quietly when their key column is absent.
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "locationName");
      final int _cursorIndexOfZoneServices = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneServices");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfDistanceMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceMiles");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGeoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "geoHash");
      final int _cursorIndexOfIdentifierId = CursorUtil.getColumnIndexOrThrow(_cursor, "identifierId");
      final int _cursorIndexOfIdentityType = CursorUtil.getColumnIndexOrThrow(_cursor, "identityType");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfReservationInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "reservation_info_id");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
      final int _cursorIndexOfHoursOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "hoursOfOperation");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfZoneEntranceImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneEntranceImageUrl");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCost");
      // Three maps keyed by zoneId collect the distinct zone ids in the result; each entry starts
      // as an empty list for the fetchers to fill.
      final HashMap<Long, ArrayList<RedemptionInstruction>> _collectionRedemption = new HashMap<Long, ArrayList<RedemptionInstruction>>();
      final HashMap<Long, ArrayList<GpsPointEntity>> _collectionGpsPoints = new HashMap<Long, ArrayList<GpsPointEntity>>();
      final HashMap<Long, ArrayList<PriceLineEntity>> _collectionPriceLine = new HashMap<Long, ArrayList<PriceLineEntity>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfZoneId);
        // The null check means a zoneId that appears on several rows gets only one list, so its
        // children are queried once and that one list is shared by those rows.
        if (_collectionRedemption.get(_tmpKey) == null) {
          _collectionRedemption.put(_tmpKey, new ArrayList<RedemptionInstruction>());
        }
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfZoneId);
        if (_collectionGpsPoints.get(_tmpKey_1) == null) {
          _collectionGpsPoints.put(_tmpKey_1, new ArrayList<GpsPointEntity>());
        }
        final long _tmpKey_2;
        _tmpKey_2 = _cursor.getLong(_cursorIndexOfZoneId);
        if (_collectionPriceLine.get(_tmpKey_2) == null) {
          _collectionPriceLine.put(_tmpKey_2, new ArrayList<PriceLineEntity>());
        }
      }
      // Rewinds to before the first row so the second loop reads the same rows again; the first
      // loop left the cursor past the end, and without this the result would be empty.
      _cursor.moveToPosition(-1);
      // The child queries run while the zone cursor is still open and must finish before the
      // second loop, which reads the lists they filled.
      __fetchRelationshipRedemption(_collectionRedemption);
      __fetchRelationshipGpsPoints(_collectionGpsPoints);
      __fetchRelationshipPriceLine(_collectionPriceLine);
      // The result is sized from the cursor's row count, one ReservationInfo per zone row.
      final List<ReservationInfo> _result = new ArrayList<ReservationInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
          final ReservationZone2 tmpZone;
          final int _tmpZoneId;
          _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
          final String _tmpInternalZoneCode;
          if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
            _tmpInternalZoneCode = null;
          } else {
            _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
          }
          final String _tmpLocationName;
          if (_cursor.isNull(_cursorIndexOfLocationName)) {
            _tmpLocationName = null;
          } else {
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
          }
          final String _tmpZoneServices;
          if (_cursor.isNull(_cursorIndexOfZoneServices)) {
            _tmpZoneServices = null;
          } else {
            _tmpZoneServices = _cursor.getString(_cursorIndexOfZoneServices);
          }
          final String _tmpEndDate;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmpEndDate = null;
          } else {
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
          }
          final String _tmpStartDate;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmpStartDate = null;
          } else {
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
          }
          final String _tmpDistanceMiles;
          if (_cursor.isNull(_cursorIndexOfDistanceMiles)) {
            _tmpDistanceMiles = null;
          } else {
            _tmpDistanceMiles = _cursor.getString(_cursorIndexOfDistanceMiles);
          }
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final String _tmpGeoHash;
          if (_cursor.isNull(_cursorIndexOfGeoHash)) {
            _tmpGeoHash = null;
          } else {
            _tmpGeoHash = _cursor.getString(_cursorIndexOfGeoHash);
          }
          final IdentifierEntity _tmpIdentifier;
          // An identifier is built only if at least one of its three columns is non-NULL; a zone
          // saved without an identifier has all three NULL and comes back with a null identifier.
          if (!(_cursor.isNull(_cursorIndexOfIdentifierId) && _cursor.isNull(_cursorIndexOfIdentityType) && _cursor.isNull(_cursorIndexOfNumber))) {
            final long _tmpIdentifierId;
            _tmpIdentifierId = _cursor.getLong(_cursorIndexOfIdentifierId);
            final String _tmpIdentityType;
            if (_cursor.isNull(_cursorIndexOfIdentityType)) {
              _tmpIdentityType = null;
            } else {
              _tmpIdentityType = _cursor.getString(_cursorIndexOfIdentityType);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            _tmpIdentifier = new IdentifierEntity(_tmpIdentifierId,_tmpIdentityType,_tmpNumber);
          } else {
            _tmpIdentifier = null;
          }
          // Unlike the identifier, zone info is always constructed, even when all ten of its
          // columns are NULL.
          final ReservationZoneInfoEntity _tmpZoneInfo;
          final long _tmpReservationInfoId;
          _tmpReservationInfoId = _cursor.getLong(_cursorIndexOfReservationInfoId);
          final String _tmpStreet;
          if (_cursor.isNull(_cursorIndexOfStreet)) {
            _tmpStreet = null;
          } else {
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
          }
          final String _tmpCity;
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _tmpCity = null;
          } else {
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
          }
          final String _tmpState;
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _cursor.getString(_cursorIndexOfState);
          }
          final String _tmpCountry;
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _tmpCountry = null;
          } else {
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          }
          final String _tmpZipCode;
          if (_cursor.isNull(_cursorIndexOfZipCode)) {
            _tmpZipCode = null;
          } else {
            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
          }
          final String _tmpHoursOfOperation;
          if (_cursor.isNull(_cursorIndexOfHoursOfOperation)) {
            _tmpHoursOfOperation = null;
          } else {
            _tmpHoursOfOperation = _cursor.getString(_cursorIndexOfHoursOfOperation);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpZoneEntranceImageUrl;
          if (_cursor.isNull(_cursorIndexOfZoneEntranceImageUrl)) {
            _tmpZoneEntranceImageUrl = null;
          } else {
            _tmpZoneEntranceImageUrl = _cursor.getString(_cursorIndexOfZoneEntranceImageUrl);
          }
          final String _tmpTotalCost;
          if (_cursor.isNull(_cursorIndexOfTotalCost)) {
            _tmpTotalCost = null;
          } else {
            _tmpTotalCost = _cursor.getString(_cursorIndexOfTotalCost);
          }
          _tmpZoneInfo = new ReservationZoneInfoEntity(_tmpReservationInfoId,_tmpStreet,_tmpCity,_tmpState,_tmpCountry,_tmpZipCode,_tmpHoursOfOperation,_tmpDescription,_tmpZoneEntranceImageUrl,_tmpTotalCost);
          // cacheDate is not read back into the zone; it serves only the freshness filter in the
          // WHERE clause.
          tmpZone = new ReservationZone2(_tmpZoneId,_tmpInternalZoneCode,_tmpLocationName,_tmpZoneServices,_tmpEndDate,_tmpStartDate,_tmpDistanceMiles,_tmpLatitude,_tmpLongitude,_tmpGeoHash,_tmpIdentifier,_tmpZoneInfo);
        final ReservationInfo _item_1;
        ArrayList<RedemptionInstruction> _tmpRedemptionInstructionsCollection = null;
        ArrayList<GpsPointEntity> _tmpGpsPointsCollection = null;
        ArrayList<PriceLineEntity> _tmpPriceLinesCollection = null;
        // Picks up the lists filled by the fetchers; the empty-list fallbacks guarantee that every
        // ReservationInfo gets non-null collections.
        _tmpRedemptionInstructionsCollection = _collectionRedemption.get(_cursor.getLong(_cursorIndexOfZoneId));
        if (_tmpRedemptionInstructionsCollection == null) {
          _tmpRedemptionInstructionsCollection = new ArrayList<RedemptionInstruction>();
        }
        _tmpGpsPointsCollection = _collectionGpsPoints.get(_cursor.getLong(_cursorIndexOfZoneId));
        if (_tmpGpsPointsCollection == null) {
          _tmpGpsPointsCollection = new ArrayList<GpsPointEntity>();
        }
        _tmpPriceLinesCollection = _collectionPriceLine.get(_cursor.getLong(_cursorIndexOfZoneId));
        if (_tmpPriceLinesCollection == null) {
          _tmpPriceLinesCollection = new ArrayList<PriceLineEntity>();
        }
        // Pairs the zone with its three child lists; zones sharing a zoneId also share the same
        // list objects.
        _item_1 = new ReservationInfo(tmpZone,_tmpRedemptionInstructionsCollection,_tmpGpsPointsCollection,_tmpPriceLinesCollection);
        _result.add(_item_1);
      }
      // Rows keep cursor order, and the query has no ORDER BY, so the order does not follow the
      // zoneIds argument.
      return _result;
    } finally {
      // Closes the cursor and then releases the statement back to Room's pool; the statement must
      // not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final ReservationZoneEntity... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservationZoneEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends ReservationZoneEntity> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservationZoneEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
