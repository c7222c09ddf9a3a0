/*
 * An error string plus a list named market of PlotCookBean records.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class SearchMarketBean {

	public String error;
	
	public List<PlotCookBean> market;
	
}
