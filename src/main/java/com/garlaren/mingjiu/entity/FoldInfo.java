/*
 * Plain holder of an id, name, pid, type, image and a visibility flag.
 */
package com.garlaren.mingjiu.entity;

public class FoldInfo {
	 
	public String id;
	public String name;
	public String pid;
	public String type;
	public boolean IsVisvable;
	public String img;

}
