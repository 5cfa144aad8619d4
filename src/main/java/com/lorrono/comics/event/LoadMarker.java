/*
 * An empty class with no state, so an instance carries nothing beyond its type.
 */
package com.lorrono.comics.event;

public class LoadMarker {

}
