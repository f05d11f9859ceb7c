package com.jaldevex.kongtiaofuwu.protocol.result;

import java.util.List;

/** The banner's large ads (list) and small ads (smallAd). */
public class AdvResult {
	public List<Adv> list;
	public List<Adv> smallAd;

	/** Takes the ads of a cached copy. */
	public void advToSuper(AdvSuperResult cached) {
		list = cached.list;
		smallAd = cached.smallAd;
	}
}
