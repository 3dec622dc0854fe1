/*
 * Plays a single video and toggles between portrait and landscape layouts. initViews reads the
 * type, url and image extras, closes at once unless type is "3", and otherwise loads the url into
 * the player. The player's switch callback flips the requested orientation and page type, and
 * onConfigurationChanged then resizes the player and sets or clears the full-screen window flag
 * for the new orientation.
 */
package com.evlaria.app.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.VideoUrl;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.widget.VideoPlayer.MediaController;
import com.evlaria.app.ui.widget.VideoPlayer.SuperVideoPlayer;
import com.evlaria.app.utils.DensityUtil;

public class VideoActivity extends BaseFullActvity {
	SuperVideoPlayer mSuperVideoPlayer;
	private View mPlayBtnView;
	VideoUrl videoUrl = new VideoUrl();
	private String type, url, img;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_video_activity);
	}

	@Override
	protected void initViews() {
		if (getIntent() != null) {
			type = getIntent().getStringExtra("type");
			url = getIntent().getStringExtra("url");
			img = getIntent().getStringExtra("imgurl");
		}
		// Any type other than "3" ends the activity before the player is looked up, leaving
		// mSuperVideoPlayer null.
		if (!type.equals("3")) {
			finish();
			return;
		}
		videoUrl.setFormatUrl(url);
		mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
		mPlayBtnView = findViewById(R.id.play_btn);
		mPlayBtnView.setOnClickListener(this);
		mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
		// The play button is hidden and the player is shown and asked to load the video right
		// away.
		mPlayBtnView.setVisibility(View.GONE);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);
		mSuperVideoPlayer.setAutoHideController(true);
		mSuperVideoPlayer.loadVideo(videoUrl, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the back handling so the alpha animations apply to the exit transition.
		overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
	}

	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		@Override
		public void onSwitchPageType() {
			// A landscape request goes back to portrait with the shrunk controller; any other
			// requested orientation, including unspecified, switches to landscape with the
			// expanded controller.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
			}
		}

		@Override
		public void onPlayFinish() {

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Null when initViews finished early, in which case no resizing happens.
		if (mSuperVideoPlayer != null) {
			Configuration mConfiguration = this.getResources()
					.getConfiguration();
			int ori = mConfiguration.orientation;
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().getDecorView().invalidate();

				// Device width becomes the player's height and device height its width; a device
				// reported as 1080 by 1920 gives a player 1920 wide and 1080 high.
				float height = DeviceUtil.getDevice(this).getHeight();
				float width = DeviceUtil.getDevice(this).getWidth();
				mSuperVideoPlayer.getLayoutParams().height = (int) width;
				mSuperVideoPlayer.getLayoutParams().width = (int) height;
			} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				// Full screen is removed by masking the flag out of the window attributes, and
				// layout-no-limits is cleared too.
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attr);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

				float width = DeviceUtil.getDevice(this).getWidth();
				// Portrait keeps the full device width but uses a fixed height of 200 dp converted
				// to pixels.
				float height = DensityUtil.dip2px(this, 200.f);
				mSuperVideoPlayer.getLayoutParams().height = (int) height;
				mSuperVideoPlayer.getLayoutParams().width = (int) width;
			}
		}
	}

	/**
	 * 恢复屏幕至竖屏
	 */
	private void resetPageToPortrait() {
		// Acts only when landscape was requested; otherwise orientation and page type stay as they
		// are.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
		}
	}
}
