/*
 * Declares an empty callback interface; with no methods, implementers take on no behaviour.
 */
package com.ad;

public interface AdToDspCallBack {
}
