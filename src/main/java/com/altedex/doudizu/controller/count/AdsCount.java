/*
 * Declares an empty class with no fields or methods.
 */
package com.altedex.doudizu.controller.count;

public class AdsCount {
}
