/*
 * Carries the data for one reward video ad between activities as a Parcelable. Fields are public
 * and also exposed through getters and through setters that return the model. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order and types, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.qz.wallpaper.ad.reward;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardVideoAdModel implements Parcelable {
    /**
     * Parcelable requires this static field. getParcelableExtra uses it to rebuild the model from
     * an Intent extra.
     */
    public static final Creator<RewardVideoAdModel> CREATOR = new Creator<RewardVideoAdModel>() {

        @Override
        public RewardVideoAdModel createFromParcel(Parcel source) {
            return new RewardVideoAdModel(source);
        }

        @Override
        public RewardVideoAdModel[] newArray(int size) {
            return new RewardVideoAdModel[size];
        }
    };
    public String adId;
    public String videoUrl;
    public String title;
    public String description;
    public String posterUrl;
    public int videoDuration;
    public String rewardText;
    /**
     * RewardVideoAdActivity also reads this value as the RewardPlatform code (1, 3 or 11), not
     * only as an amount.
     */
    public int rewardAmount;
    /**
     * -1 unless set. RewardVideoAdActivity.start treats -1, 0 and any other value as three
     * different activity classes, and the value is parcelled so it survives the Intent.
     */
    public int orientation = -1;

    public RewardVideoAdModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means adding it
     * at the same position in both methods, or every later field is read from the wrong slot.
     */
    public RewardVideoAdModel(Parcel in) {
        adId = in.readString();
        videoUrl = in.readString();
        title = in.readString();
        description = in.readString();
        posterUrl = in.readString();
        videoDuration = in.readInt();
        rewardText = in.readString();
        rewardAmount = in.readInt();
        orientation = in.readInt();
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * RewardVideoAdModel().setAdId(id).setOrientation(0).setRewardAmount(3).
     */
    public RewardVideoAdModel setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getRewardText() {
        return rewardText;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getAdId() {
        return adId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public RewardVideoAdModel setVideoUrl(String url) {
        this.videoUrl = url;
        return this;
    }

    public RewardVideoAdModel setAdId(String id) {
        this.adId = id;
        return this;
    }

    public RewardVideoAdModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public RewardVideoAdModel setDescription(String description) {
        this.description = description;
        return this;
    }

    public RewardVideoAdModel setPosterUrl(String urlString) {
        this.posterUrl = urlString;
        return this;
    }

    public RewardVideoAdModel setVideoDuration(int duration) {
        this.videoDuration = duration;
        return this;
    }

    public RewardVideoAdModel setRewardText(String text) {
        this.rewardText = text;
        return this;
    }

    public RewardVideoAdModel setRewardAmount(int amount) {
        this.rewardAmount = amount;
        return this;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(videoUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(posterUrl);
        dest.writeInt(videoDuration);
        dest.writeString(rewardText);
        dest.writeInt(rewardAmount);
        dest.writeInt(orientation);
    }
}
