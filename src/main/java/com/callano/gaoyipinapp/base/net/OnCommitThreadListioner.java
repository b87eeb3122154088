/*
 * Receives CommitThread's ContentValues result on its worker thread.
 */
package com.callano.gaoyipinapp.base.net;

import android.content.ContentValues;

public interface OnCommitThreadListioner {
	void commitThreadCallBack(ContentValues cv);
}
