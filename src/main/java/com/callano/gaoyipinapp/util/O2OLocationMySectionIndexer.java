/*
 * Maps between section indices and list positions for a grouped city list. The constructor turns
 * the per-section row counts into starting positions once, and both lookups read that table.
 */
package com.callano.gaoyipinapp.util;

import android.widget.SectionIndexer;

/**
 * 城市列表的字母索引：sections[i] 分组有 counts[i] 行，各组依次排列。
 */
public class O2OLocationMySectionIndexer implements SectionIndexer {

	private final String[] mSections;
	/** 每组第一行的位置 */
	private final int[] mPositions;
	private final int mCount;

	public O2OLocationMySectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mPositions = new int[counts.length];
		int position = 0;
		// Running sum. For example, counts {2, 0, 3} give starts {0, 2, 2} and mCount 5.
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/**
	 * 分组的第一行位置，分组不存在时为 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mPositions.length) {
			return -1;
		}
		return mPositions[section];
	}

	/**
	 * 行所在的分组（空分组跳过），位置超出时为 -1
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// Scans from the last section down, so an empty section that shares its start with the
		// next is skipped. With starts {0, 2, 2}, position 2 maps to section 2 and position 1 to
		// section 0.
		for (int i = mPositions.length - 1; i >= 0; i--) {
			if (mPositions[i] <= position) {
				return i;
			}
		}
		return -1;
	}
}
