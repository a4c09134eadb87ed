// Stand-in for DKPlayer's IjkPlayer (ijkplayer backend, renamed core.widget.base.media.player.IjkPlayer): plays through
// android.media.MediaPlayer; of the ijk options it honours "seek-at-start" and "enable-accurate-seek".
package core.widget.base.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.dueeeke.videoplayer.player.AbstractPlayer;

public class IjkPlayer extends AbstractPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private Uri mUri;
    private long mSeekAtStart;
    private boolean mAccurateSeek;

    public IjkPlayer(Context context) {
        mContext = context;
    }

    /**
     * String player options are ignored here; ijkplayer passes every option to its native player.
     */
    public void setPlayerOption(String key, String value) {
    }

    public void setPlayerOption(String key, long value) {
        if ("seek-at-start".equals(key)) mSeekAtStart = value;
        if ("enable-accurate-seek".equals(key)) mAccurateSeek = value == 1;
    }

    /**
     * Format, demux and codec options are all ignored, each overload an empty body, while
     * ijkplayer applies them natively.
     */
    public void setFormatOption(String key, String value) {
    }

    public void setFormatOption(String key, long value) {
    }

    public void setDemuxOption(String key, String value) {
    }

    public void setDemuxOption(String key, long value) {
    }

    public void setCodecOption(String key, String value) {
    }

    public void setCodecOption(String key, long value) {
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void setDataSource(String path) {
        mUri = Uri.parse(path);
    }

    @Override
    public void prepareAsync() {
        try {
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // Without "enable-accurate-seek" set to 1, a seek lands on the previous sync frame, much
        // like ijkplayer's default keyframe seek.
        mMediaPlayer.seekTo(time, mAccurateSeek ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void setLooping(boolean isLooping) {
        mMediaPlayer.setLooping(isLooping);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    /** Like ijkplayer, playback starts by itself once prepared, at the "seek-at-start" position. */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayerEventListener.onPrepared();
        if (mSeekAtStart > 0) seekTo(mSeekAtStart);
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mPlayerEventListener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayerEventListener.onError();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        mPlayerEventListener.onInfo(what, extra);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mPlayerEventListener.onVideoSizeChanged(width, height);
    }
}
