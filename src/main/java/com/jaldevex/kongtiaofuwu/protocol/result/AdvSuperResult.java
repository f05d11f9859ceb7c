/*
 * Serializable copy of the banner ads, for caching.
 */
package com.jaldevex.kongtiaofuwu.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The form of AdvResult that FileCache keeps. */
public class AdvSuperResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<Adv> list;
	public List<Adv> smallAd;

	public void advToSuper(AdvResult result) {
		// The lists are copied into new ArrayLists, so later changes to the result's lists leave
		// this one alone. The Adv objects are shared, and null stays null.
		list = result.list == null ? null : new ArrayList<Adv>(result.list);
		smallAd = result.smallAd == null ? null : new ArrayList<Adv>(result.smallAd);
	}
}
