/*
 * Plays a video address in a VideoView with a play/pause button, a seek bar and time text, or
 * swaps the video for a picture through showImage. Control flows from play or start to the
 * VideoView's prepared callback, which sets the seek bar range, applies clipStart and starts
 * progressRunnable. That runnable calls updateProgress every interval while the video plays,
 * moving the bar and time text and pausing at clipEnd. The prepared flag, shared by these paths,
 * keeps position reads off a source that is not ready, and hosts call release when done.
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.util.PolyvTimeUtils;

/**
 * 播放页上方的播放区：用系统VideoView播放地址，带播放/暂停、进度条和时间，也可改为显示一张图片。
 * The player screens use it in place of the video SDK's player.
 */
public class VideoPlayerView extends FrameLayout {
    /**
     * Poll period in milliseconds for the position display; it also bounds how far playback can
     * run past clipEnd before the pause.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private VideoView videoView;
    private ImageView img_picture;
    private TextView txt_tip;
    private LinearLayout lin_controller;
    private ImageView img_play;
    private TextView txt_time;
    private SeekBar seekBar;
    private TextView txt_full;

    private final Handler handler = new Handler();
    /**
     * Set only in the prepared callback and cleared by play and showImage; updateProgress and
     * timeText read the position and duration only while it is true.
     */
    private boolean prepared;
    /** Clip bounds in milliseconds; -1 when the whole video plays. */
    private int clipStart = -1;
    /**
     * Each bound is honoured only when above 0, so both 0 and -1 mean no bound.
     */
    private int clipEnd = -1;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private StartListener startListener;

    /**
     * Asked before a tap on the play button starts the video; returning false keeps it paused.
     */
    public interface StartListener {
        boolean canStart();
    }

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(context).inflate(R.layout.player_video_view, this);
        findIdAndNew();
    }

    private void findIdAndNew() {
        videoView = (VideoView) findViewById(R.id.player_video);
        img_picture = (ImageView) findViewById(R.id.player_img_picture);
        txt_tip = (TextView) findViewById(R.id.player_txt_tip);
        lin_controller = (LinearLayout) findViewById(R.id.player_lin_controller);
        img_play = (ImageView) findViewById(R.id.player_img_play);
        txt_time = (TextView) findViewById(R.id.player_txt_time);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        txt_full = (TextView) findViewById(R.id.player_txt_full);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The bar's range becomes the duration in milliseconds, so progress values map
                // straight to seek positions.
                seekBar.setMax(videoView.getDuration());
                // clipStart is read only here, so setClip must come before the source is prepared
                // for it to take effect at the start.
                if (clipStart > 0) {
                    videoView.seekTo(clipStart);
                }
                updateProgress();
                // Removing before posting keeps exactly one pending runnable, so repeated prepare
                // or start calls do not speed up the polling.
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, PROGRESS_INTERVAL);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                img_play.setImageResource(android.R.drawable.ic_media_play);
                // One final update so the bar and time show the end position after polling has
                // stopped.
                updateProgress();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        // Returning true keeps VideoView from opening its own error dialog.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Under the MediaPlayer contract, returning true also keeps the completion
                // callback from firing, so the host's completion listener is not told about
                // errors.
                img_play.setImageResource(android.R.drawable.ic_media_play);
                setTip(getContext().getString(R.string.player_error));
                return true;
            }
        });
        img_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else if (startListener == null || startListener.canStart()) {
                    start();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek; without this check, every setProgress from updateProgress or
                // seekTo would seek the video to the position it just reported.
                if (fromUser) {
                    videoView.seekTo(progress);
                    txt_time.setText(timeText(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Loads the address and, when startNow is true, starts playing; an empty address only shows
     * the "no video" tip.
     */
    public void play(String url, boolean startNow) {
        // The empty case only shows a tip and leaves the current video, image and controller as
        // they were.
        if (url == null || "".equals(url)) {
            setTip(getContext().getString(R.string.player_no_video));
            return;
        }
        // Clearing prepared stops position reads against the previous source until the new one
        // reports prepared.
        prepared = false;
        img_picture.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
        lin_controller.setVisibility(VISIBLE);
        setTip(null);
        seekBar.setProgress(0);
        videoView.setVideoURI(Uri.parse(url));
        // start may come before preparation; its first poll then finds prepared false and stops,
        // and onPrepared posts the polling again.
        if (startNow) {
            start();
        } else {
            img_play.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /**
     * Stops the video and shows the picture at url in the player area instead.
     */
    public void showImage(String url) {
        // Playback is stopped and prepared cleared before the views are hidden, so no pending poll
        // reads the stopped player.
        videoView.stopPlayback();
        prepared = false;
        handler.removeCallbacks(progressRunnable);
        videoView.setVisibility(GONE);
        lin_controller.setVisibility(GONE);
        setTip(null);
        img_picture.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(img_picture);
    }

    public void start() {
        videoView.start();
        img_play.setImageResource(android.R.drawable.ic_media_pause);
        // Polling is rescheduled on each start because progressRunnable stops reposting itself
        // once the video is paused.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, PROGRESS_INTERVAL);
    }

    public void pause() {
        videoView.pause();
        img_play.setImageResource(android.R.drawable.ic_media_play);
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
        // Updates the bar and time at once rather than waiting up to one poll; this setProgress is
        // not from the user, so it does not seek again.
        seekBar.setProgress(msec);
        txt_time.setText(timeText(msec));
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /**
     * Plays only the part from startMs to endMs: the video starts at startMs once prepared and
     * pauses when it reaches endMs.
     */
    public void setClip(int startMs, int endMs) {
        // The bounds are only stored here: clipStart is used at the next preparation, while
        // clipEnd is checked on every poll and so applies at once.
        clipStart = startMs;
        clipEnd = endMs;
    }

    /**
     * Shows a line of text over the video; null or "" hides it.
     */
    public void setTip(String tip) {
        if (tip == null || "".equals(tip)) {
            txt_tip.setVisibility(GONE);
        } else {
            txt_tip.setText(tip);
            txt_tip.setVisibility(VISIBLE);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    /**
     * Shows the full-screen switch in the control bar; it stays hidden while no listener is set.
     */
    public void setOnFullScreenClickListener(OnClickListener listener) {
        txt_full.setOnClickListener(listener);
        txt_full.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * Stops playback and the progress updates; call from the host's onDestroy.
     */
    public void release() {
        // Removing the callback first means no later poll touches the stopped player.
        handler.removeCallbacks(progressRunnable);
        videoView.stopPlayback();
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Stops rescheduling once the video is not playing, so a pause or completion ends
            // polling until start posts it again.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void updateProgress() {
        if (!prepared) {
            return;
        }
        int position = videoView.getCurrentPosition();
        // Example: with clipEnd 30000, a poll at 30200 while playing pauses the video, so playback
        // may run up to one interval past the bound. The isPlaying check avoids pausing again on
        // later updates.
        if (clipEnd > 0 && position >= clipEnd && videoView.isPlaying()) {
            pause();
        }
        seekBar.setProgress(position);
        txt_time.setText(timeText(position));
    }

    private String timeText(int position) {
        // Before preparation the total shows 0. Example: position 65800 with duration 3725000
        // gives "01:05/01:02:05".
        return PolyvTimeUtils.generateTime(position) + "/" + PolyvTimeUtils.generateTime(prepared ? videoView.getDuration() : 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling when the view leaves the window, so the handler keeps no pending runnable
        // that refers to this view.
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }
}
