/*
 * Defines the video child that PlayerFrame creates for video media. It takes ijk player listeners
 * for completion, errors, seeks and preparation, a path to play and an executor to load on, and it
 * reports its cached bytes. PlayerFrame lets any child of this type time itself through completion
 * or error.
 */
package g.a.b.k.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseVideoView extends FrameLayout {

    protected BaseVideoView() {
        super(null);
    }

    protected BaseVideoView(Context context) {
        super(context);
    }

    public abstract void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener);

    public abstract void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener);

    public abstract void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener);

    public abstract void setOnPreparedListener(IMediaPlayer.OnPreparedListener mOnPreparedListener);

    public abstract void setVideoPath(String URI);

    public abstract long getVideoCachedBytes();

    public abstract void setLoadExecutor(ExecutorService loadExecutor);
}
