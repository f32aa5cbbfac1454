package com.ucweb.common.util.mime;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parsed parts of one encoded header value and sorts by order. multipart turns true
 * once a second part is added. A null group sorts before this one.
 */
final class EncodedWordGroup implements Comparable<EncodedWordGroup> {

	int order;
	List<EncodedWordPart> parts;
	boolean complete = false;
	boolean multipart = false;

	public final int compareTo(EncodedWordGroup group) {
		return null == group ? 1 : this.order - group.order;
	}

	public final void addPart(EncodedWordPart part) {
		if (null != part) {
			if (null == this.parts) {
				this.parts = new ArrayList<>();
				this.multipart = false;
			} else {
				this.multipart = true;
			}
			this.parts.add(part);
		}
	}
}
