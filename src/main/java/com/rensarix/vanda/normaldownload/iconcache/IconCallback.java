package com.rensarix.vanda.normaldownload.iconcache;

import android.graphics.drawable.Drawable;

/**
 * Receives loaded icons. The drawable may be null.
 */
public abstract interface IconCallback {

	/** イコンロード完了後、コールバックする */
	public abstract void onIconLoaded(String paramString, Drawable paramDrawable,
			Object paramObject);
}
