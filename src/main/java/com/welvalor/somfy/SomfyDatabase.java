/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.welvalor.somfy;

public class SomfyDatabase {
}
