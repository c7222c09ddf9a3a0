/*
 * Serializable store record with a checked flag that starts false, strings, three ints, and a
 * ShopCar list named prod.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class StoreBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isChecked = false;

	public String id;

	public String name;

	public String cover;

	public String img;

	public String certificate;

	public String collect;

	public String address;

	public String dis;

	public int star;

	public int agree;

	public int comment;

	/**
	 * prod is a list here, whereas Store.prod and NearStoreBean.prod each hold a single ShopCar.
	 */
	public List<ShopCar> prod;

	public String issave;

}
