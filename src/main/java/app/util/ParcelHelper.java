package app.util;

import android.os.Parcel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Each read must come in the same order and use the same type as the matching write, since values
 * carry no names.
 */
public class ParcelHelper {

    /**
     * Write date.
     *
     * @param parcel the dest
     * @param date   the date
     */
    public static void writeDate(Parcel parcel, Date date) {
        // -1 marks null, so a Date exactly at -1 ms reads back as null.
        if (date != null) {
            parcel.writeLong(date.getTime());
        } else {
            parcel.writeLong(-1L);
        }
    }

    /**
     * Read date date.
     *
     * @param parcel the source
     * @return the date
     */
    public static Date readDate(Parcel parcel) {
        Long millis = parcel.readLong();
        if (millis != -1) {
            return new Date(millis);
        } else {
            return null;
        }
    }

    /**
     * Write big decimal.
     *
     * @param parcel the dest
     * @param value  the value
     */
    public static void writeBigDecimal(Parcel parcel, BigDecimal value) {
        // writeValue stores a type tag before the value, so null round-trips through
        // readBigDecimal.
        parcel.writeValue(value);
    }

    /**
     * Read big decimal big decimal.
     *
     * @param parcel the source
     * @return the big decimal
     */
    public static BigDecimal readBigDecimal(Parcel parcel) {
        return (BigDecimal) parcel.readValue(BigDecimal.class.getClassLoader());
    }

    /**
     * Read long value long.
     *
     * @param parcel the source
     * @return the long
     */
    public static Long readLongValue(Parcel parcel) {
        return (Long) parcel.readValue(Long.class.getClassLoader());
    }

    /**
     * Write long value.
     *
     * @param parcel the dest
     * @param value  the value
     */
    public static void writeLongValue(Parcel parcel, Long value) {
        parcel.writeValue(value);
    }

    /**
     * Write boolean.
     *
     * @param parcel the dest
     * @param value  the value
     */
    public static void writeBoolean(Parcel parcel, Boolean value) {
        parcel.writeValue(value);
    }

    /**
     * Read boolean boolean.
     *
     * @param parcel the source
     * @return the boolean
     */
    public static Boolean readBoolean(Parcel parcel) {
        return (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Ordinals follow declaration order, so reordering constants changes what an existing parcel
     * reads back. -1 means null, and an out-of-range ordinal throws.
     */
    public static <T extends Enum> T readEnum(Class<T> clazz, Parcel parcel) {
        int ordinal = parcel.readInt();
        if (ordinal == -1) {
            return null;
        } else {
            T[] values = clazz.getEnumConstants();
            return values[ordinal];
        }
    }

    public static void writeEnum(Parcel dest, Enum source) {
        if (source != null) {
            dest.writeInt(source.ordinal());
        } else {
            dest.writeInt(-1);
        }
    }
}
