/*
 * Callback that receives a path, its icon, which may be null, and the caller's key.
 */
package com.rensarix.vanda.normaldownload.iconcache;

import android.graphics.drawable.Drawable;

public interface IconCallback {

	/** イコンロード完了後、コールバックする */
	void onIconLoaded(String path, Drawable icon, Object key);
}
