/*
 * Marks a FaqItem as part of the recharge group; it adds no fields.
 */
package com.lordarex.sdk.bean.faq;

public class RechargeItem extends FaqItem {
}
