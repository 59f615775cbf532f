/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.midania.carwashadviser;

class PlaceholderHolder {}
