package com.evlaria.app.view.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The view object a system view broadcast carries under "view_object"; its receivers act on the
 * broadcast itself, so it holds nothing.
 */
public class SimpleViewVO implements Parcelable {

	public static final Parcelable.Creator<SimpleViewVO> CREATOR = new Parcelable.Creator<SimpleViewVO>() {

		@Override
		public SimpleViewVO createFromParcel(Parcel source) {
			return new SimpleViewVO();
		}

		@Override
		public SimpleViewVO[] newArray(int size) {
			return new SimpleViewVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
