/*
 * Parses one block of the home JSON into a menu tree, a list of shortcuts and a list of ads. Menus
 * and shortcuts are read with opt calls, so missing keys give empty lists, empty strings or 0, and
 * a null JSON object is read as an empty one. Menus nest through their sub arrays to any depth,
 * and both the home block and each menu can find a child menu's position by id.
 */
package com.jaldevex.kongtiaofuwu.view.ecommerce;

import com.jaldevex.kongtiaofuwu.protocol.result.Adv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** One part of the home data: its menu tree, its shortcuts and its ads. */
public class HomeItem {
	private final ArrayList<MenuItem> menus;
	private final ArrayList<ShortcutItem> shortcuts = new ArrayList<ShortcutItem>();
	private final ArrayList<Adv> advs;

	public HomeItem(JSONObject json) {
		if (json == null) {
			// An empty object makes the menu and shortcut lists come out empty.
			json = new JSONObject();
		}
		menus = MenuItem.parseList(json.optJSONArray("menus"));
		JSONArray array = json.optJSONArray("shortcuts");
		// The null check sits in the loop test, so a missing array adds nothing.
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each element is expected to be a JSON object, since the constructor reads from it
			// directly.
			shortcuts.add(new ShortcutItem(array.optJSONObject(i)));
		}
		advs = Adv.parseList(json.optJSONArray("advs"));
	}

	public ArrayList<MenuItem> getMenus() {
		return menus;
	}

	/** The position of the top menu with this id, or -1. */
	public int findIndexById(int id) {
		return MenuItem.indexOf(menus, id);
	}

	public ArrayList<ShortcutItem> getShortcuts() {
		return shortcuts;
	}

	public ArrayList<Adv> getAdvs() {
		return advs;
	}

	public static class MenuItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int id;
		private final String parentId;
		private final String title;
		private final String subTitle;
		private final String pic;
		private final ArrayList<MenuItem> sub;

		MenuItem(JSONObject json) {
			// A missing id reads as 0, so a lookup for id 0 can match a menu that had no id.
			id = json.optInt("id");
			parentId = json.optString("parentId");
			title = json.optString("title");
			subTitle = json.optString("subTitle");
			// Unlike the other strings, a missing pic stays null instead of empty.
			pic = json.optString("pic", null);
			// Recursion builds the whole subtree. A leaf gets an empty list, never null.
			sub = parseList(json.optJSONArray("sub"));
		}

		static ArrayList<MenuItem> parseList(JSONArray array) {
			ArrayList<MenuItem> list = new ArrayList<MenuItem>();
			for (int i = 0; array != null && i < array.length(); i++) {
				list.add(new MenuItem(array.optJSONObject(i)));
			}
			return list;
		}

		/**
		 * A linear scan that returns the first match, so with duplicate ids the earlier position
		 * wins.
		 */
		static int indexOf(ArrayList<MenuItem> list, int id) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).id == id) {
					return i;
				}
			}
			return -1;
		}

		public int getId() {
			return id;
		}

		public String getParentId() {
			return parentId;
		}

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getPic() {
			return pic;
		}

		public ArrayList<MenuItem> getSub() {
			return sub;
		}

		/** The position of the child menu with this id, or -1. */
		public int findIndexById(int id) {
			return indexOf(sub, id);
		}
	}

	public static class ShortcutItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String title;
		private final String imageUrl;
		private final Mapping mapping;

		ShortcutItem(JSONObject json) {
			title = json.optString("title");
			imageUrl = json.optString("imageUrl", null);
			JSONObject map = json.optJSONObject("mapping");
			// A shortcut without a mapping object keeps null here, so callers must check before
			// using it.
			mapping = map == null ? null : new Mapping(map);
		}

		public String getTitle() {
			return title;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public Mapping getMapping() {
			return mapping;
		}

		/** Where a shortcut leads: a type, a detail id as title, the levels as key. */
		public static class Mapping implements Serializable {
			private static final long serialVersionUID = 1L;
			private final String type;
			private final String title;
			private final ArrayList<Integer> key = new ArrayList<Integer>();
			private final int ceng;

			Mapping(JSONObject json) {
				type = json.optString("type");
				title = json.optString("title");
				JSONArray keys = json.optJSONArray("key");
				for (int i = 0; keys != null && i < keys.length(); i++) {
					// optInt turns a non-numeric entry into 0.
					key.add(keys.optInt(i));
				}
				ceng = json.optInt("ceng");
			}

			public String getType() {
				return type;
			}

			public String getTitle() {
				return title;
			}

			public ArrayList<Integer> getKey() {
				return key;
			}

			public int getCeng() {
				return ceng;
			}
		}
	}
}
