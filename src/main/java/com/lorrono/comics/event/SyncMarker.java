/*
 * A class with no fields or methods, so an instance carries only its type.
 */
package com.lorrono.comics.event;

public class SyncMarker {

}
