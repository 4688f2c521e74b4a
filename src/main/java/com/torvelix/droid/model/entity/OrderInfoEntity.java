/*
 * Serializable type with no fields, so an instance carries no data of its own.
 */
package com.torvelix.droid.model.entity;

import java.io.Serializable;

public class OrderInfoEntity implements Serializable {
}
