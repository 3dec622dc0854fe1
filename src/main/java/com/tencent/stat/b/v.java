/*
 * Orders wifi scan results by the absolute value of their signal level, smaller first, returning
 * -1, 0 or 1; levels -40 and -70 give 40 - 70 < 0, so -40 sorts first.
 */
package com.tencent.stat.b;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class  v implements Comparator
{

	@Override
	public int compare(Object obj1, Object obj2)
	{
		ScanResult c1 = (ScanResult)obj1;
		ScanResult c2 = (ScanResult)obj2;
		return a(c1, c2);
	}

	public int a(ScanResult  obj1, ScanResult  obj2)
	
{
  return Math.abs(obj1.level) - Math.abs(obj2.level)==0?0:(Math.abs(obj1.level) - Math.abs(obj2.level)>0?1:-1);
}


}
