/*
 * An error string plus a list of Product records named prod.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class ProductBean {
	
	public String error;
	
	public List<Product> prod;
	
}
