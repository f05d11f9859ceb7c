/*
 * Adds nothing to the framework Gallery beyond its two constructors, and the deprecation warning
 * for Gallery is suppressed on the class.
 */
package com.jaldevex.kongtiaofuwu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A plain gallery of index entries. */
@SuppressWarnings("deprecation")
public class IndexerBarGallery extends Gallery {

	public IndexerBarGallery(Context context) {
		super(context);
	}

	public IndexerBarGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
