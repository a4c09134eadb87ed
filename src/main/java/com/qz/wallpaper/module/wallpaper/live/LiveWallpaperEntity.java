/*
 * Holds a live wallpaper's title, thumbnail, video url and position. It is filled through chained
 * withWallpaper and withPosition calls and given to the player as a TikTokEntity. It is parcelled
 * by hand, so writeToParcel and CREATOR must keep the same field order.
 */
package com.qz.wallpaper.module.wallpaper.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.data.bmob.table.LiveWallpaper;
import com.qz.wallpaper.module.player.entity.TikTokEntity;

/**
 * A live (video) wallpaper in a list or the player: built from a LiveWallpaper row. position -1
 * marks a client-side ad slot.
 */
public class LiveWallpaperEntity implements TikTokEntity {
    private String title;
    private String thumb;
    private String videoUrl;
    private int position;

    public LiveWallpaperEntity() {
    }

    /**
     * Overwrites title, thumb and videoUrl from the row but keeps position, so the two with calls
     * can come in either order.
     */
    public LiveWallpaperEntity withWallpaper(LiveWallpaper wallpaper) {
        title = wallpaper.getName();
        thumb = wallpaper.getThumb();
        videoUrl = wallpaper.getUrl();
        return this;
    }

    public LiveWallpaperEntity withPosition(int position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getCoverImgUrl() {
        // The thumbnail doubles as the player's cover image.
        return thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as title, thumb, videoUrl, then position. createFromParcel reads them back
        // in exactly this order, so a new field has to be added at the same place in both.
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(videoUrl);
        dest.writeInt(position);
    }

    public static final Creator<LiveWallpaperEntity> CREATOR = new Creator<LiveWallpaperEntity>() {
        @Override
        public LiveWallpaperEntity createFromParcel(Parcel in) {
            // Built through the no-argument constructor, with fields set directly rather than
            // through withWallpaper, because no LiveWallpaper row exists on this side.
            LiveWallpaperEntity entity = new LiveWallpaperEntity();
            entity.title = in.readString();
            entity.thumb = in.readString();
            entity.videoUrl = in.readString();
            entity.position = in.readInt();
            return entity;
        }

        @Override
        public LiveWallpaperEntity[] newArray(int size) {
            return new LiveWallpaperEntity[size];
        }
    };
}
