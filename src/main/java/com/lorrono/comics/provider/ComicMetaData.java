/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lorrono.comics.provider;

public class ComicMetaData {
}
