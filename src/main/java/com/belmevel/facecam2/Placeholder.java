/*
 * An empty package-private class with no fields or methods.
 */
package com.belmevel.facecam2;

class Placeholder {
}
