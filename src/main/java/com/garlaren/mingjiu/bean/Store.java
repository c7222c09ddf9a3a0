/*
 * Serializable store record of strings, three ints, an image list and one ShopCar prod.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class Store implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String name;

	public String cover;

	public String img;

	public List<String> imgs;

	public String certificate;

	public String address;

	public String dis;

	public int star;

	public int agree;

	public int comment;

	public String total;

	public String collect;

	/**
	 * issave starts as "0" rather than null, unlike StoreBean.issave, which has no initializer.
	 */
	public String issave = "0";

	public ShopCar prod;

	public String latitude;
	public String longitude;

	public String main;

}
