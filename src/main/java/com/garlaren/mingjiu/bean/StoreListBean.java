/*
 * Serializable error string plus a list of Store, the same shape as NearBean.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class StoreListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String error;
	public List<Store> store;

}
