/*
 * Declares an empty class with no fields or methods, extending only Object.
 */
package com.sydelio.ghq.sss.data;

public class OrderClearWrapper {
}
