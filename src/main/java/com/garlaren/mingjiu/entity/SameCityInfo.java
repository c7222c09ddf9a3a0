/*
 * Declares an empty class with no fields or methods.
 */
package com.garlaren.mingjiu.entity;

public class SameCityInfo {

}
