/*
 * Raw comparator that orders CartListModel objects by store id, then by store name when the ids
 * are equal; any other type throws ClassCastException.
 */
package com.callano.gaoyipinapp.util;

import com.callano.gaoyipinapp.model.CartListModel;

import java.util.Comparator;

public class ComparatorUtil implements Comparator{
		@Override
		public int compare(Object o1, Object o2) {
			CartListModel model1 = (CartListModel)o1;
			CartListModel model2 = (CartListModel)o2;
			int flag = model1.getStore_id().compareTo(model2.getStore_id());
			if (flag == 0){
				return model1.getStore_name().compareTo(model2.getStore_name());
			}else {
				return flag;
			}
		}
}
