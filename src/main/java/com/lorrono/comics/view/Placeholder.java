/*
 * Empty package-private class with no fields or methods.
 */
package com.lorrono.comics.view;

class Placeholder {
}
