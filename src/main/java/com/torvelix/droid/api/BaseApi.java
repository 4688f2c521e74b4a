/*
 * Empty abstract supertype shared by the request classes that extend it.
 */
package com.torvelix.droid.api;

public abstract class BaseApi {
}
