/*
 * Marks a FaqItem as part of the gift group; it adds no fields.
 */
package com.lordarex.sdk.bean.faq;

public class GiftItem extends FaqItem {
}
