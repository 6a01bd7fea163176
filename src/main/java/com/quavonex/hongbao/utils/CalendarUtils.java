/*
 * Adds promotional reminder events to the device calendar, under a local calendar account that
 * this class creates when it is missing. addCalendarEvent first asks for calendar read and write
 * permission through RxPermissions. For each granted permission it finds or creates the calendar,
 * skips the event if one with the same title, calendar and start already exists, then inserts the
 * event and its reminder and reports the outcome to an optional listener. addDailyReminders calls
 * it for 22:00 and 23:00 today while those hours have not yet begun. The static URI strings are
 * chosen once, when the class loads, by platform level.
 */
package com.quavonex.hongbao.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import unnamed.ValueConsumer;

public class CalendarUtils {


    /**
     * Content provider URIs set once in the static block; every query and insert below parses
     * them.
     */
    private static String calendarURL = null;
    private static String calendarEventURL = null;
    private static String calendarReminderURL = null;
    /**
     * The name fields describe the calendar this class owns. queryCalendarId matches on
     * accountName and accountType, so changing either makes the code create a new calendar instead
     * of finding the existing one.
     */
    private static String calendarName = "成语日历提醒";
    private static String accountName = "成语天天赚";
    /**
     * Local account type, so the calendar is not tied to any synced account.
     */
    private static String accountType = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static String calendarDisplayName = "赏金任务";

    static {

        // FROYO is API level 8; below it the provider used the shorter calendar authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            calendarURL = "content://com.android.calendar/calendars";
            calendarEventURL = "content://com.android.calendar/events";
            calendarReminderURL = "content://com.android.calendar/reminders";

        } else {

            calendarURL = "content://calendar/calendars";
            calendarEventURL = "content://calendar/events";
            calendarReminderURL = "content://calendar/reminders";
        }
    }


    /**
     * 添加每日提醒
     */
    public static void addDailyReminders(final FragmentActivity activity) {
        // The deprecated Date getters read local time. getYear returns years since 1900, and
        // toMillis passes that straight back to the matching Date constructor, so the two offsets
        // cancel out.
        Date date = new Date();

        // Only hours that have not started are scheduled. At 22:30 the 22:00 event is skipped and
        // only 23:00 is added; from 23:00 on nothing is added. Minutes are ignored, so at 21:59
        // both events are added. Both use a zero-minute reminder and no listener.
        if (date.getHours() < 22) {
            //创建 22点提醒
            addCalendarEvent(activity, "成语天天赚", "财神下凡活动马上开启，双倍现金奖励，十倍红包奖励等你来拿", toMillis(date.getYear(), date.getMonth(), date.getDate(), 22, 0), toMillis(date.getYear(), date.getMonth(), date.getDate(), 22, 5), 0, null);


        }

        if (date.getHours() < 23) {
            //创建 23点提醒
            addCalendarEvent(activity, "成语天天赚", "财神下凡活动马上开启，双倍现金奖励，十倍红包奖励等你来拿", toMillis(date.getYear(), date.getMonth(), date.getDate(), 23, 0), toMillis(date.getYear(), date.getMonth(), date.getDate(), 23, 5), 0, null);

        }


    }

    /**
     * 创建一个新的日历账号
     */
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Calendars.NAME, calendarName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarURL);
        // Inserting a calendar row requires acting as a sync adapter, which is why
        // CALLER_IS_SYNCADAPTER and the account name and type are added to the URI.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
        Uri result = context.getContentResolver().insert(calendarUri, values);
        // Returns -1 when the provider rejects the insert, otherwise the id of the new row.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件
     *
     * @param context 上下文
     * @param title   提醒的标题
     * @param dStart  提醒的开始时间
     * @param dEnd    提醒的结束时间
     * @param minutes 提醒提前时间
     */
    public static void addCalendarEvent(final FragmentActivity context, @NonNull String title, String description, final long dStart, final long dEnd, final int minutes, final onCalendarRemindListener remindListener) {


        RxPermissions rxPermissions = new RxPermissions(context);

        // The short timer supplies an upstream value for ensureEach to act on. ensureEach emits
        // one Permission for each requested permission, so accept runs twice. Only granted results
        // go on, and on the second pass queryEventId finds the event the first pass added, so
        // nothing more is inserted.
        Observable.timer(10, TimeUnit.MILLISECONDS).compose(rxPermissions.ensureEach(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ValueConsumer<Permission>() {
            @Override
            public void accept(Permission permission) {

                XmLog.info("权限名称:" + permission.name + ", 申请结果:" + permission.granted);

                // A denied permission is only logged; the listener is not called.
                if (permission.granted) {

                    int calID = getCalendarId(context);
                    // A negative id means the calendar neither existed nor could be created.
                    if (calID < 0) {

                        if (remindListener != null) {

                            remindListener.onError(onCalendarRemindListener.Status._CALENDAR_ERROR);
                        }

                        return;
                    }

                    // The same fixed link is appended to every description. Duplicate detection
                    // does not compare descriptions, so changing this text does not affect it.
                    String newDescription = description + "请点击链接 :https://static.app-host.example/upload/launchcdn.html";


                    String event_id = queryEventId(context, calID, title, newDescription, dStart, dEnd);
                    XmLog.error("date.getHours() event_id " + event_id);
                    // An empty id means no matching event was found. When one does exist, nothing
                    // is inserted and the listener is not called.
                    if (TextUtils.isEmpty(event_id)) {

                        Uri event = insertEvent(context, calID, title, newDescription, dStart, dEnd);
                        XmLog.error("date.getHours() 添加事件 ");
                        if (event == null) {

                            if (remindListener != null) {

                                remindListener.onError(onCalendarRemindListener.Status._EVENT_ERROR);
                            }
                            return;
                        }
                        // The new event's id is parsed from the last path segment of the URI the
                        // insert returned.
                        String event_idNext = "" + ContentUris.parseId(event);

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Reminders.EVENT_ID, event_idNext);//事件的id
                        // With 0 minutes the alert fires at the start of the event.
                        values.put(CalendarContract.Reminders.MINUTES, minutes);// 提前minutes分钟提醒
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);//提醒的方法
                        Uri newReminder = context.getContentResolver().insert(Uri.parse(calendarReminderURL), values);
                        // A failed reminder insert leaves the event in place without a reminder;
                        // only the listener is told.
                        if (newReminder == null) {

                            if (remindListener != null) {

                                remindListener.onError(onCalendarRemindListener.Status._REMIND_ERROR);
                            }

                        } else {

                            if (remindListener != null) {

                                remindListener.onSuccess();
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Looks the calendar up first and creates it only when it is absent, then queries again so the
     * id comes from the same lookup. createCalendar's id is used only to check that the insert
     * succeeded.
     */
    private static int getCalendarId(Context context) {
        int calID = queryCalendarId(context);

        if (calID >= 0) {
            // 存在
            return calID;
        }
        // 不存在，创建
        long calendarID = createCalendar(context);
        if (calendarID >= 0) {
            return queryCalendarId(context);
        } else {
            return -1;
        }
    }

    /**
     * Range is suppressed because the linter flags getColumnIndex results, which can be -1, being
     * passed to a getter.
     */
    @SuppressLint("Range")
    private static int queryCalendarId(Context context) {
        // Only this class's own calendar is looked up, sorted by access level in ascending
        // order. Taking the last row therefore picks the one with the highest access level.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarURL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{accountName, accountType}, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");


        // A null cursor means the provider could not be queried and is treated as no calendar.
        if (cursor == null) {

            if (cursor != null) {

                cursor.close();
            }

            return -1;

        }

        try {
            // 判断是否存在日历账户
            int count = cursor.getCount();
            // No rows means this account has no calendar yet; getCalendarId then creates one.
            if (count <= 0) return -1;

            // 存在则返回最后一个账户id
            cursor.moveToLast();

            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }


    }


    /**
     * HAS_ALARM set to 1 marks the event as having reminders, but the reminder row itself is added
     * by the caller. The provider requires an event time zone, so the default zone's id is stored.
     */
    private static Uri insertEvent(FragmentActivity context, long calID, String title, String description, long dStart, long dEnd) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calID); // 插入账户id
        event.put(CalendarContract.Events.DTSTART, dStart);
        event.put(CalendarContract.Events.DTEND, dEnd);
        event.put(CalendarContract.Events.HAS_ALARM, 1);// 设置有闹钟提醒
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return context.getContentResolver().insert(Uri.parse(calendarEventURL), event);
    }


    @SuppressLint("Range")
    private static String queryEventId(Context context, long calID, String title, String description, long dStart, long dEnd) {
        /**
         * 比较事件是否存在
         * CalendarContract.Instances.BEGIN 事件开始时间
         * CalendarContract.Instances.END 事件结束时间
         */
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // Instances are queried by a begin and end time in milliseconds, appended as path
        // segments. The result lists occurrences overlapping that window across all calendars, so
        // the loop filters by calendar, title and exact start.
        ContentUris.appendId(builder, dStart);
        ContentUris.appendId(builder, dEnd);

        // No selection is passed, so every instance in the window is read.
        Cursor cursor = context.getContentResolver().query(builder.build(), null, null, null, null);

        try {
            if (cursor.moveToFirst()) {

                do {
                    String title_get;
                    long calId_get;
                    long dStart_get;


                    /**
                     * CalendarContract.Instances.TITLE      事件的标题
                     * CalendarContract.Instances.CALENDAR_ID  插入账户id
                     * CalendarContract.Instances.DTSTART    事件的开始时间
                     * CalendarContract.Instances.EVENT_ID  事件的id
                     */
                    int titleColumn = cursor.getColumnIndex(CalendarContract.Instances.TITLE);
                    int calIdColumn = cursor.getColumnIndex(CalendarContract.Instances.CALENDAR_ID);
                    int dStartColumn = cursor.getColumnIndex(CalendarContract.Instances.DTSTART);
                    title_get = cursor.getString(titleColumn);

                    calId_get = cursor.getLong(calIdColumn);

                    dStart_get = cursor.getLong(dStartColumn);

                    // End time and description are not compared: any event with the same title,
                    // calendar and start counts as a duplicate.
                    if (TextUtils.equals(title, title_get) && calID == calId_get && dStart == dStart_get) {

                        int event_idColumn = cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID);
                        return cursor.getString(event_idColumn);
                    }

                } while (cursor.moveToNext());

                // An empty string means not found; the caller checks for it with
                // TextUtils.isEmpty.
                return "";

            } else {

                return "";
            }
        } finally {
            cursor.close();
        }


    }


    /**
     * Uses the deprecated Date constructor in local time, where year is years since 1900 and month
     * is 0-based, with 0 for January. Out-of-range values roll over; for example, minute 60
     * becomes minute 0 of the next hour.
     */
    public static long toMillis(int year, int month, int date, int hourOfDay, int minute) {
        return new Date(year, month, date, hourOfDay, minute, 0).getTime();
    }


    /**
     * onError reports which step failed, and onSuccess fires only after both the event and its
     * reminder are inserted. Neither is called for a denied permission or an event that already
     * exists.
     */
    public interface onCalendarRemindListener {


        /**
         * _CALENDAR_ERROR means no calendar id could be obtained, _EVENT_ERROR means the event
         * insert failed, and _REMIND_ERROR means the reminder insert failed.
         */
        enum Status {

            _CALENDAR_ERROR,
            _EVENT_ERROR,
            _REMIND_ERROR
        }

        void onError(Status status);

        void onSuccess();
    }
}
