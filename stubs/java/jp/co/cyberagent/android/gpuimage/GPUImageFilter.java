package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage library's filter base (a GL shader pass). There is no GL renderer
 * here: a filter is accepted and leaves the picture as it is.
 */
public class GPUImageFilter {

	public GPUImageFilter() {
	}

}
