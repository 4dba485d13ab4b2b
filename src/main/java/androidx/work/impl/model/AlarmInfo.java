/*
 * Room entity for the alarmInfo table that links one WorkSpec id to an int alarm id, with value
 * equality over both fields.
 */
package androidx.work.impl.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * Deleting or changing a WorkSpec's id cascades here, so the matching row is removed or updated
 * with it.
 */
@Entity(tableName = "alarmInfo", foreignKeys = {@ForeignKey(childColumns = {"work_spec_id"}, entity = WorkSpec.class, onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE, parentColumns = {"id"})})
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class AlarmInfo {
    @ColumnInfo(name = "alarm_id")
    public final int alarmId;
    // The WorkSpec id is the primary key, so each WorkSpec has at most one alarm row.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "work_spec_id")
    public final String workSpecId;

    public AlarmInfo(@NonNull String workSpecId, int alarmId) {
        this.workSpecId = workSpecId;
        this.alarmId = alarmId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlarmInfo alarmInfo = (AlarmInfo) o;
        if (this.alarmId != alarmInfo.alarmId) {
            return false;
        }
        return this.workSpecId.equals(alarmInfo.workSpecId);
    }

    @Override
    public int hashCode() {
        // Mixes both fields. For example, an id hash of 10 and alarm id 3 give 31*10+3 = 313.
        return (31 * this.workSpecId.hashCode()) + this.alarmId;
    }
}
