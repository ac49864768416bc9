/*
 * Marks a FaqItem as part of the login group; it adds no fields.
 */
package com.lordarex.sdk.bean.faq;

public class LoginItem extends FaqItem {
}
