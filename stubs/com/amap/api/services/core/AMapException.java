/*
 * Stand-in for the AMap (高德) search SDK 9.x (com.amap.api.services). The search constructors declare it as the real
 * ones do; the stand-in reports failures through the listeners' result codes instead.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
}
