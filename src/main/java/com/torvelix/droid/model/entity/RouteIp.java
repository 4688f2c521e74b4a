package com.torvelix.droid.model.entity;

/**
 * Ip
 */

public class RouteIp
{
}
