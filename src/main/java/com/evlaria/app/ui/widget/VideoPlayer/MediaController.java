package com.evlaria.app.ui.widget.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Control bar of SuperVideoPlayer: play/pause, a seek bar with the played and total time, and the
 * button that switches between the small (SHRINK) and the full-screen (EXPAND) page.
 */
public class MediaController extends LinearLayout {

	/**
	 * The page the player is shown in: SHRINK is the portrait page, EXPAND full screen.
	 */
	public enum PageType {
		EXPAND, SHRINK
	}

	/**
	 * What the player is asked to do by the bar.
	 */
	interface MediaControlListener {
		void onPlayTurn();

		void onPageTurn();

		/**
		 * @param progress position as a part of the whole length, 0 to 1
		 */
		void onSeekTo(float progress);
	}

	private static final int SEEK_MAX = 1000;

	private final TextView mPlayView;
	private final SeekBar mSeekBar;
	private final TextView mTimeView;
	private final TextView mPageView;
	private MediaControlListener mListener;

	public MediaController(Context context) {
		this(context, null);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0x99000000);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);

		mPlayView = createButton(context, "播放");
		mPlayView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPlayTurn();
				}
			}
		});
		addView(mPlayView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mSeekBar = new SeekBar(context);
		mSeekBar.setMax(SEEK_MAX);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && mListener != null) {
					mListener.onSeekTo(progress / (float) SEEK_MAX);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		mTimeView = new TextView(context);
		mTimeView.setTextColor(0xFFFFFFFF);
		mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTimeView.setText(formatTime(0) + "/" + formatTime(0));
		addView(mTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mPageView = createButton(context, "全屏");
		mPageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onPageTurn();
				}
			}
		});
		addView(mPageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private TextView createButton(Context context, String text) {
		TextView button = new TextView(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		button.setPadding(padding, 0, padding, 0);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setText(text);
		return button;
	}

	void setMediaControlListener(MediaControlListener listener) {
		mListener = listener;
	}

	void setPlayState(boolean playing) {
		mPlayView.setText(playing ? "暂停" : "播放");
	}

	/**
	 * The page button offers the other page: "全屏" on the small page, "退出全屏" in full screen.
	 */
	void setPageType(PageType pageType) {
		mPageView.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
	}

	void setProgress(int positionMs, int durationMs) {
		mSeekBar.setProgress(durationMs > 0 ? (int) ((long) positionMs * SEEK_MAX / durationMs) : 0);
		mTimeView.setText(formatTime(positionMs) + "/" + formatTime(durationMs));
	}

	/**
	 * mm:ss, e.g. 75000 ms gives "01:15".
	 */
	static String formatTime(int ms) {
		int seconds = Math.max(0, ms) / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
