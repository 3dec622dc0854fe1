package jp.co.cyberagent.android.instagram.gpuimage;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the GPUImage library's "Hudson" photo filter. There is no GL renderer here: it
 * leaves the picture as it is.
 */
public class IFHudsonFilter extends GPUImageFilter {

	public IFHudsonFilter(Context context) {
	}

}
