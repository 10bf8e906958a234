/*
 * Serializable type with no fields or methods.
 */
package com.nordelor.ahester.deruges.player;

import java.io.Serializable;

class Stats implements Serializable{
}
