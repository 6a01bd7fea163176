// Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric
// does not have: it keeps calendars, events and reminders in memory, numbers their rows, selects
// rows by equal columns, and answers the instances of the events in a time range. The start and
// the tests register it.
package androidhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarStandIn extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized List<ContentValues> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = uri.getPathSegments().get(0);
        if (!name.equals("calendars") && !name.equals("events") && !name.equals("reminders")) {
            return null;
        }
        List<ContentValues> rows = table(name);
        ContentValues row = new ContentValues(values);
        // Ids are the table size plus one.
        long id = rows.size() + 1;
        row.put("_id", id);
        rows.add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        List<ContentValues> rows = new ArrayList<>();
        // Each event that overlaps the range gives one instance. Unlike the Android calendar
        // provider, this stub does not expand recurrence rules into repeated instances.
        if (path.get(0).equals("instances") && path.size() >= 4) {
            long begin = Long.parseLong(path.get(2));
            long end = Long.parseLong(path.get(3));
            for (ContentValues event : table("events")) {
                if (event.getAsLong(CalendarContract.Events.DTSTART) <= end && event.getAsLong(CalendarContract.Events.DTEND) >= begin) {
                    ContentValues instance = new ContentValues(event);
                    instance.put(CalendarContract.Instances.EVENT_ID, event.getAsLong("_id"));
                    instance.put(CalendarContract.Instances.BEGIN, event.getAsLong(CalendarContract.Events.DTSTART));
                    instance.put(CalendarContract.Instances.END, event.getAsLong(CalendarContract.Events.DTEND));
                    rows.add(instance);
                }
            }
        } else {
            rows.addAll(table(path.get(0)));
        }
        if (selection != null) {
            // Selections of the form "column = ? AND column = ?".
            String[] terms = selection.split("(?i)\\s+AND\\s+");
            for (int i = 0; i < terms.length; i++) {
                String column = terms[i].split("=")[0].trim();
                String value = selectionArgs[i];
                rows.removeIf(row -> !value.equals(row.getAsString(column)));
            }
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String column = sortOrder.trim().split("\\s+")[0];
            Comparator<ContentValues> order = Comparator.comparing(v -> v.getAsLong(column), Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(sortOrder.toUpperCase().contains("DESC") ? order.reversed() : order);
        }
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 rows, unlike the Android calendar provider, which removes
        // the matching rows; update below likewise changes nothing.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
