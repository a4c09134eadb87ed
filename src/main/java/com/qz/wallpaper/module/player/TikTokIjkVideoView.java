/*
 * Customises a VideoView so every player it creates is an IjkPlayer, and collects IJK options in
 * four maps, one per category, that are replayed into the player. Callers store options through
 * the put methods, the setEnable helpers and skipPositionWhenPlay, and setInitOptions adds a start
 * seek. setOptions runs the base setup first, then copies each map entry into mMediaPlayer with
 * the setter for its category. Entries must be stored before setOptions runs to reach the new
 * player.
 */
package com.qz.wallpaper.module.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.widget.base.media.player.IjkPlayer;

import com.dueeeke.videoplayer.player.PlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制TikTok样式的VideoView
 */
public class TikTokIjkVideoView extends VideoView<IjkPlayer> {

    public HashMap<String, Object> playerOptions = new HashMap<>();
    public HashMap<String, Object> formatOptions = new HashMap<>();
    public HashMap<String, Object> demuxOptions = new HashMap<>();
    public HashMap<String, Object> codecOptions = new HashMap<>();

    public TikTokIjkVideoView(@NonNull Context context) {
        super(context);
        // The factory means each player this view creates is a new IjkPlayer; the same factory and
        // the same five default options are set in all three constructors, so a change must be
        // made in each.
        setPlayerFactory(new PlayerFactory<IjkPlayer>() {
            @Override public IjkPlayer createPlayer(Context context) {
                return new IjkPlayer(context);
            }
        });


        // Integer literals resolve to the long overload, so these are stored as Long and later
        // passed to the long setters.
        putPlayerOption("packet-buffering", 0);
        //开启跳帧优化
        putPlayerOption("framedrop",1);
        //设置分析流最大时长
        putFormatOption("analyzemaxduration",100);
        //设置分析流的数据大小阈值（单位byte）
        putFormatOption("probesize", 1024);
        putFormatOption("flush_packets",1);

    }

    public TikTokIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPlayerFactory(new PlayerFactory<IjkPlayer>() {
            @Override public IjkPlayer createPlayer(Context context) {
                return new IjkPlayer(context);
            }
        });
        putPlayerOption("packet-buffering", 0);
        putPlayerOption("framedrop",1);
        putFormatOption("analyzemaxduration",100);
        putFormatOption("probesize", 1024);
        putFormatOption("flush_packets",1);
    }

    public TikTokIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayerFactory(new PlayerFactory<IjkPlayer>() {
            @Override public IjkPlayer createPlayer(Context context) {
                return new IjkPlayer(context);
            }
        });
        putPlayerOption("packet-buffering", 0);
        putPlayerOption("framedrop",1);
        putFormatOption("analyzemaxduration",100);
        putFormatOption("probesize", 1024);
        putFormatOption("flush_packets",1);
    }

    /**
     * The String and long overloads store into the same map, so a later put with the same key
     * replaces the earlier value whatever its type.
     */
    public void putDemuxOption(String key, String optionValue) {
        demuxOptions.put(key, optionValue);
    }

    public void putFormatOption(String key, String optionValue) {
        formatOptions.put(key, optionValue);
    }

    public void putPlayerOption(String key, String optionValue) {
        playerOptions.put(key, optionValue);
    }

    public void putCodecOption(String key, String optionValue) {
        codecOptions.put(key, optionValue);
    }

    public void putDemuxOption(String key, long optionValue) {
        demuxOptions.put(key, optionValue);
    }

    public void putFormatOption(String key, long optionValue) {
        formatOptions.put(key, optionValue);
    }

    public void putPlayerOption(String key, long optionValue) {
        playerOptions.put(key, optionValue);
    }

    public void putCodecOption(String key, long optionValue) {
        codecOptions.put(key, optionValue);
    }

    @Override
    public void onPrepared() {
        // Replaces the base prepared handling; only STATE_PREPARED is reported here.
        setPlayState(STATE_PREPARED);
    }

    public void setEnableAccurateSeek(boolean enable) {
        // The int 0 or 1 goes through the long overload, so the stored value is a Long.
        putPlayerOption("enable-accurate-seek", enable ? 1 : 0);
    }

    public void setEnableMediaCodec(boolean enable) {
        long enableValue = enable ? 1 : 0;
        // One switch sets all four MediaCodec-related player keys to the same value.
        putPlayerOption("mediacodec-all-videos", enableValue);
        putPlayerOption("mediacodec-sync", enableValue);
        putPlayerOption("mediacodec-auto-rotate", enableValue);
        putPlayerOption("mediacodec-handle-resolution-change", enableValue);
    }

    @Override
    public void setInitOptions() {
        super.setInitOptions();
        // Adds the start seek only for a positive saved position; at zero nothing is stored, so a
        // seek-at-start left by an earlier call stays in the map.
        if (mCurrentPosition > 0){
            //首次开启时，进行seek
            putPlayerOption("seek-at-start", mCurrentPosition);
        }
    }

    @Override
    public void setOptions() {
        // Base options are applied first, so a key stored here with the same name is set again
        // afterwards.
        super.setOptions();

        // HashMap iteration order is unspecified, so options within a category reach the player in
        // no fixed order; values that are neither String nor Long, possible only through the
        // public maps, are skipped.
        for (Map.Entry<String, Object> entry : playerOptions.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setPlayerOption(key, (String) value);
            } else if (value instanceof Long){
                mMediaPlayer.setPlayerOption(key, (long) value);
            }
        }

        for (Map.Entry<String, Object> entry : formatOptions.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setFormatOption(key, (String) value);
            } else if (value instanceof Long){
                mMediaPlayer.setFormatOption(key, (long) value);
            }
        }

        for (Map.Entry<String, Object> entry : demuxOptions.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setDemuxOption(key, (String) value);
            } else if (value instanceof Long){
                mMediaPlayer.setDemuxOption(key, (long) value);
            }
        }

        for (Map.Entry<String, Object> entry : codecOptions.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                mMediaPlayer.setCodecOption(key, (String) value);
            } else if (value instanceof Long){
                mMediaPlayer.setCodecOption(key, (long) value);
            }
        }
    }

    @Override
    public void skipPositionWhenPlay(int position) {
        // Stores the position as the start seek instead of seeking directly; the int widens to the
        // long overload, and it takes effect only when options are next applied to a player.
        putPlayerOption("seek-at-start", position);
    }
}
