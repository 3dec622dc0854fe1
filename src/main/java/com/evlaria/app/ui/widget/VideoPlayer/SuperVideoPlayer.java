/*
 * Plays one video inside a black view with three children: the video surface filling it, a centred
 * spinner shown from loadVideo until the media is ready, and a 44 dp controller bar at the bottom.
 * The bar's buttons, the video's prepared, completion and error listeners and taps on the view all
 * lead into goOnPlay, pausePlay, stopUpdates and showController. Two runnables share one Handler:
 * one refreshes the bar's progress every 500 ms while the video plays, the other hides the bar 3 s
 * after it was last shown if the video still plays. Detaching stops both runnables and the
 * playback.
 */
package com.evlaria.app.ui.widget.VideoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evlaria.app.data.bean.base.VideoUrl;

/**
 * Video player view: the video (SuperVideoView) with a MediaController bar at its bottom and a
 * spinner while the video loads. A tap shows or hides the bar; with auto hide on, the bar hides
 * itself a few seconds after the last tap while the video plays. The page button and the end of
 * the video are reported to the VideoPlayCallbackImpl.
 */
public class SuperVideoPlayer extends RelativeLayout {

	public interface VideoPlayCallbackImpl {
		/**
		 * The page button was tapped: the screen switches between its small and full-screen page.
		 */
		void onSwitchPageType();

		void onPlayFinish();
	}

	/**
	 * In ms; each showController call starts this delay again from zero.
	 */
	private static final long HIDE_DELAY = 3000L;
	private static final long PROGRESS_PERIOD = 500L;

	private final SuperVideoView mVideoView;
	private final MediaController mController;
	private final ProgressBar mLoadingView;
	/**
	 * Built with no Looper argument, so it posts to the thread that constructs the view, the same
	 * one that touches the views.
	 */
	private final Handler mHandler = new Handler();
	private VideoPlayCallbackImpl mVideoPlayCallback;
	private boolean mAutoHideController = true;

	/**
	 * A paused or finished video keeps its bar, so the play button stays reachable.
	 */
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			if (mVideoView.isPlaying()) {
				mController.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Reposts itself only while playing, so after a pause one last run draws the stopped position
	 * and the loop ends until goOnPlay posts it again.
	 */
	private final Runnable mProgressRunnable = new Runnable() {
		@Override
		public void run() {
			mController.setProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
			if (mVideoView.isPlaying()) {
				mHandler.postDelayed(this, PROGRESS_PERIOD);
			}
		}
	};

	public SuperVideoPlayer(Context context) {
		this(context, null);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF000000);

		// Children are added as video, spinner, bar, so each later one draws over the earlier
		// ones.
		mVideoView = new SuperVideoView(context);
		LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoParams.addRule(CENTER_IN_PARENT);
		addView(mVideoView, videoParams);

		mLoadingView = new ProgressBar(context);
		LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(CENTER_IN_PARENT);
		mLoadingView.setVisibility(View.GONE);
		addView(mLoadingView, loadingParams);

		mController = new MediaController(context);
		LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (44 * context.getResources().getDisplayMetrics().density));
		controllerParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mController, controllerParams);
		mController.setPageType(MediaController.PageType.SHRINK);
		mController.setMediaControlListener(new MediaController.MediaControlListener() {
			@Override
			public void onPlayTurn() {
				if (mVideoView.isPlaying()) {
					pausePlay();
				} else {
					goOnPlay();
				}
			}

			@Override
			public void onPageTurn() {
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onSwitchPageType();
				}
			}

			@Override
			public void onSeekTo(float progress) {
				// progress is taken as a fraction of the duration: 0.25 of a 120000 ms video seeks
				// to 30000 ms.
				mVideoView.seekTo((int) (progress * mVideoView.getDuration()));
				showController();
			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mLoadingView.setVisibility(View.GONE);
				// Playback begins here, once the media is ready, not in loadVideo.
				goOnPlay();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopUpdates();
				mController.setPlayState(false);
				// Shows the full length, since the last 500 ms sample can stop short of the end.
				mController.setProgress(mVideoView.getDuration(), mVideoView.getDuration());
				mController.setVisibility(View.VISIBLE);
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onPlayFinish();
				}
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mLoadingView.setVisibility(View.GONE);
				stopUpdates();
				mController.setPlayState(false);
				mController.setVisibility(View.VISIBLE);
				// Handled here, so the system shows no error dialog.
				return true;
			}
		});
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
		mVideoPlayCallback = videoPlayCallback;
	}

	/**
	 * Switching off cancels a pending hide; switching on schedules nothing until the next
	 * showController.
	 */
	public void setAutoHideController(boolean autoHide) {
		mAutoHideController = autoHide;
		if (!autoHide) {
			mHandler.removeCallbacks(mHideRunnable);
		}
	}

	public void setPageType(MediaController.PageType pageType) {
		mController.setPageType(pageType);
	}

	/**
	 * Loads the video and plays it from seekTime (ms) once it is ready. An online video is read
	 * from its URL, an offline one from its file path.
	 */
	public void loadVideo(VideoUrl videoUrl, int seekTime) {
		// With no video or no URL nothing changes, not even the spinner.
		if (videoUrl == null || videoUrl.getFormatUrl() == null) {
			return;
		}
		mLoadingView.setVisibility(View.VISIBLE);
		if (videoUrl.isOnlineVideo()) {
			mVideoView.setVideoURI(Uri.parse(videoUrl.getFormatUrl()));
		} else {
			mVideoView.setVideoPath(videoUrl.getFormatUrl());
		}
		// A seekTime of 0 or below starts from the beginning.
		if (seekTime > 0) {
			mVideoView.seekTo(seekTime);
		}
		showController();
	}

	private void goOnPlay() {
		mVideoView.start();
		mController.setPlayState(true);
		// Removing before posting keeps a single progress loop even if goOnPlay runs twice in a
		// row.
		mHandler.removeCallbacks(mProgressRunnable);
		mHandler.post(mProgressRunnable);
		showController();
	}

	private void pausePlay() {
		mVideoView.pause();
		stopUpdates();
		mController.setPlayState(false);
		showController();
	}

	private void stopUpdates() {
		mHandler.removeCallbacks(mProgressRunnable);
		mHandler.removeCallbacks(mHideRunnable);
	}

	private void showController() {
		mController.setVisibility(View.VISIBLE);
		// Cancels the old hide so the 3 s count restarts from now.
		mHandler.removeCallbacks(mHideRunnable);
		if (mAutoHideController) {
			mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lifting toggles the bar; returning true for every action keeps the whole
		// gesture here so that the ACTION_UP arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mController.getVisibility() == View.VISIBLE) {
				mHandler.removeCallbacks(mHideRunnable);
				mController.setVisibility(View.GONE);
			} else {
				showController();
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// No runnable may touch the views after the player leaves the window.
		stopUpdates();
		mVideoView.stopPlayback();
	}
}
