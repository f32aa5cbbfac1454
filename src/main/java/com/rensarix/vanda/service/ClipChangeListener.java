/*
 * Watches the primary clipboard for the service. When the first clip item's text starts with
 * "http" and FileUtils.getFileExtension finds an extension, it asks the service to open
 * ClipActivity with that text.
 */
package com.rensarix.vanda.service;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.ucweb.common.util.mime.FileUtils;
import com.ucweb.common.util.text.StringUtils;

final class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    
	 final ClipboardMonitorService owner;

     ClipChangeListener(ClipboardMonitorService clipboardService) {
         this.owner = clipboardService;
     }

     public final void onPrimaryClipChanged() {
         // Only the first clip item is checked; a cleared clipboard has none.
         ClipData clip = this.owner.clipboardManager.getPrimaryClip();
         CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
         if (text != null) {
             String url = text.toString();
             // The "http" prefix also matches "https", and the comparison is case-sensitive.
             if (url.startsWith("http")) {
                 // Text without a file extension is ignored, so plain page links do not open
                 // anything.
                 if (StringUtils.isNotEmpty(FileUtils.getFileExtension(url))) {
                     this.owner.openClipActivity(text.toString());
                 }
             }
         }
     }
 }
