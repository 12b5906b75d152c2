package g.a.b.k.player;

import android.content.Context;
import android.widget.VideoView;

import java.io.File;
import java.util.concurrent.ExecutorService;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player's video surface: Android's VideoView filling the frame, its MediaPlayer's events handed on in the
 * IMediaPlayer forms, with this view as the player.
 */
public class PlayerVideoView extends BaseVideoView implements IMediaPlayer {
    public final VideoView videoView;
    public String path;
    public ExecutorService loadExecutor;
    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    public IMediaPlayer.OnPreparedListener preparedListener;

    public PlayerVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            mp.setOnSeekCompleteListener(seeked -> {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(this);
                }
            });
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        videoView.setOnCompletionListener(mp -> completionListener.onCompletion(this));
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        videoView.setOnErrorListener((mp, what, extra) -> errorListener.onError(this, what, extra));
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener mOnPreparedListener) {
        this.preparedListener = mOnPreparedListener;
    }

    /** Opens the file or stream and starts it. */
    @Override
    public void setVideoPath(String URI) {
        path = URI;
        videoView.setVideoPath(URI);
        videoView.start();
    }

    /** The part of a local file that the player has buffered. */
    @Override
    public long getVideoCachedBytes() {
        return path == null ? 0 : new File(path).length() * videoView.getBufferPercentage() / 100;
    }

    @Override
    public void setLoadExecutor(ExecutorService loadExecutor) {
        this.loadExecutor = loadExecutor;
    }
}
