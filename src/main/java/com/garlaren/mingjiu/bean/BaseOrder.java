/*
 * Serializable order record made of strings, a double total, a long creat, the ints num and numb,
 * and a Product list.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class BaseOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;

	public String serial;

	public String state;

	public String cr;

	public String snm;

	public String smo;

	public String sad;

	public String enm;

	public String emo;

	public String ead;

	public double total;

	public String node;
	
	public String time;
	
	public long creat;
	
	public String pay;
	
	public String cm;
	
	/**
	 * Product implements Serializable, which serializing this list field needs.
	 */
	public List<Product> prod;
	
	public int num;
	public int numb;
}
