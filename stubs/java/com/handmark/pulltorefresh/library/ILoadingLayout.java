package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library's view of a header or footer that callers may label.
 */
public interface ILoadingLayout {

	/**
	 * The text telling when the list was last refreshed.
	 */
	void setLastUpdatedLabel(CharSequence label);

}
