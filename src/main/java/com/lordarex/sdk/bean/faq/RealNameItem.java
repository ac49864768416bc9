/*
 * Marks a FaqItem as part of the real-name group; it adds no fields.
 */
package com.lordarex.sdk.bean.faq;

public class RealNameItem extends FaqItem {
}
