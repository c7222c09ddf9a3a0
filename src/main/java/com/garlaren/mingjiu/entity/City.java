/*
 * Plain holder for a city's id and name, both public fields set directly.
 */
package com.garlaren.mingjiu.entity;

/**
 * 城市
 */
public class City {
    public String id;
    public String name;
}
