/*
 * An empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.lorrono.comics.event;

public class ClickMarker {

}
