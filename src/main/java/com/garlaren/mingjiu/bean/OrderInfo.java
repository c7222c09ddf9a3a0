/*
 * Serializable wrapper of a BaseOrder list, with error, goodsname and ordertime strings and three
 * int fields that default to 0.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String error;

	public List<BaseOrder> order;

	public int goodscount;

	public int goodsprice;

	public int freight;
	
	public String goodsname;
	
	public String ordertime;

}
