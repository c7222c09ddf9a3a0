/*
 * Groups several lists and one Imgs record under an error string, with a string tf.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class IndexBean {

	public String error;

	/**
	 * Banner here resolves to the nested IndexBean.Banner below, which shadows the package-level
	 * Banner class. The ad field uses the same nested type.
	 */
	public List<Banner> banner;

	public List<Banner> ad;

	/**
	 * Choice likewise means the nested Choice, not the package-level one. The store field, by
	 * contrast, uses the package-level Store.
	 */
	public List<Choice> choice;

	public List<Choice> item;

	public List<Store> store;

	public Imgs big;

	public String tf;

	public class Banner {

		public String img;
		public String id;
		public String url;
		public String group;
		public String priority;

	}

	public class Choice {

		public String sid;

		public String name;

		public String rid;

		public List<String> imgs;

		public String img;

		public String id;

		public String mid;

		public String bale;

		public String price;

		public String punit;

		public String biunit;

		public String tprice;

		public String organic;

		public String layout;

		public String serial;

		public String level;

		public String type;

		public String tid;

		public String cover;

	}

	public class Imgs {

		public String id;

		public String img;

		public String cover;

	}

}
