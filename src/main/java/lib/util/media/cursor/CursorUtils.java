package lib.util.media.cursor;

import android.database.Cursor;
import android.provider.BaseColumns;

public final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * Returns the _id of the cursor's current row as a string, ready to append to a content URI.
     */
    public static String getIdString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
    }
}
