/*
 * Holds seven optional notification strings in an immutable object that can be sent between
 * processes as a Parcelable. Instances come from the Builder, which gathers values through chained
 * setters, or from CREATOR, which rebuilds them from a parcel. Strings are written and read by
 * position with no keys, so writeToParcel and the parcel constructor must keep the same order:
 * title, body, image URL, icon, color, channel ID, click action.
 */
package com.vk.push.common.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.vk.push.common.ipc.KeepIpcContract;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@KeepIpcContract
public final class NotificationParams implements Parcelable {
    /**
     * Android looks for a public static field named CREATOR to unparcel this type; it is built
     * through the marker constructor with a null argument.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    private final String body;

    private final String channelId;

    private final String clickAction;

    private final String color;

    private final String icon;

    private final String imageUrl;

    private final String title;

    /**
     * The marker argument is ignored; this constructor only forwards to the private one, which
     * gives the Builder a way in.
     */
    public NotificationParams(String title, String body, String imageUrl, String icon, String color, String channelId, String clickAction, DefaultConstructorMarker marker) {
        this(title, body, imageUrl, icon, color, channelId, clickAction);
    }

    private NotificationParams(String title, String body, String imageUrl, String icon, String color, String channelId, String clickAction) {
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.icon = icon;
        this.color = color;
        this.channelId = channelId;
        this.clickAction = clickAction;
    }

    public NotificationParams(Parcel parcel) {
        // Each readString takes the next string in the parcel, so this order must mirror
        // writeToParcel; swapping two reads would silently swap fields, for example title and
        // body.
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getClickAction() {
        return this.clickAction;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.title);
        parcel.writeString(this.body);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.icon);
        parcel.writeString(this.color);
        parcel.writeString(this.channelId);
        parcel.writeString(this.clickAction);
    }

    /**
     * Every setter is optional and leaves its field null when skipped; build can be called again
     * and again, and each call makes a new instance from the current values.
     */
    public static final class Builder {

        private String body;

        private String channelId;

        private String clickAction;

        private String color;

        private String icon;

        private String imageUrl;

        private String title;

        public final NotificationParams build() {
            return new NotificationParams(this.title, this.body, this.imageUrl, this.icon, this.color, this.channelId, this.clickAction, null);
        }

        /**
         * Each setter returns this builder for chaining, for example new
         * Builder().setTitle(t).setBody(b).build().
         */
        public final Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public final Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public final Builder setClickAction(String clickAction) {
            this.clickAction = clickAction;
            return this;
        }

        public final Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public final Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public final Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public final Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public static final class CREATOR implements Parcelable.Creator<NotificationParams> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        @Override
        public NotificationParams createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new NotificationParams(parcel);
        }

        @Override
        public NotificationParams[] newArray(int size) {
            // Every slot of the returned array starts as null.
            return new NotificationParams[size];
        }
    }
}
