// Stand-in for the fanjun keep-alive library's ForegroundNotification (com.fanjun.keeplive, not on
// Maven Central): the title, text, icon, custom view and click listener of the notification.
package com.fanjun.keeplive.config;

import android.widget.RemoteViews;

public class ForegroundNotification {
    private final String title;
    private String description;
    private final int iconRes;
    private RemoteViews contentView;
    private final a_2 clickListener;

    public ForegroundNotification(String title, String description, int iconRes, a_2 clickListener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }

    public ForegroundNotification description(String description) {
        this.description = description;
        return this;
    }

    public ForegroundNotification contentView(RemoteViews contentView) {
        this.contentView = contentView;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public RemoteViews getContentView() {
        return contentView;
    }

    public a_2 getClickListener() {
        return clickListener;
    }
}
