/*
 * Declares a class with no fields, constructors of its own or methods.
 */
package com.garlaren.mingjiu.widget.pulltorefresh;

public class GifLoadingLayout  {
}
