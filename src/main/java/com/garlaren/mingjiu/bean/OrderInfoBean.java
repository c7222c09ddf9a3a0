/*
 * Same fields as OrderInfo, except that order holds one BaseOrder instead of a list.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String error;

	public int goodscount;

	public int goodsprice;

	public int freight;
	
	public String goodsname;
	
	public String ordertime;
	
	public BaseOrder order;

}
