/*
 * An empty class with no fields, so only its type distinguishes an instance.
 */
package com.lorrono.comics.event;

public class RefreshMarker {

}
