package com.jaldevex.kongtiaofuwu.object;

import java.util.ArrayList;

/** The nearby category levels that a home shortcut asked for. */
public class LBSmappingObject {
	private static final LBSmappingObject instance = new LBSmappingObject();
	private ArrayList<Integer> levels;

	public static LBSmappingObject getInstance() {
		return instance;
	}

	public ArrayList<Integer> getLevels() {
		return levels;
	}

	public void setLevels(ArrayList<Integer> levels) {
		this.levels = levels;
	}
}
