package com.jaldevex.kongtiaofuwu.object;

import java.util.ArrayList;

/** The catalog levels and detail id that a home shortcut asked for. */
public class ProductMappingObject {
	private static final ProductMappingObject instance = new ProductMappingObject();
	private ArrayList<Integer> levels;
	private int detailID;

	public static ProductMappingObject getInstance() {
		return instance;
	}

	public ArrayList<Integer> getLevels() {
		return levels;
	}

	public void setLevels(ArrayList<Integer> levels) {
		this.levels = levels;
	}

	public int getDetailID() {
		return detailID;
	}

	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}
}
