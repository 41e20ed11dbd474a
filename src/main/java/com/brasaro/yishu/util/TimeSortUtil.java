/*
 * Orders GsonEntity.Data by their inDate strings in reverse lexicographic order, so larger strings
 * come first; each inDate must be non-null.
 */
package com.brasaro.yishu.util;

import com.brasaro.yishu.entity.GsonEntity;

import java.util.Comparator;

public class TimeSortUtil implements Comparator<GsonEntity.Data> {

	@Override
	public int compare(GsonEntity.Data oldData, GsonEntity.Data newData) {
		String arg0 = oldData.getInDate();
		String arg1 = newData.getInDate();


		return arg1.compareTo(arg0);// 按inDate倒序
	}

}
