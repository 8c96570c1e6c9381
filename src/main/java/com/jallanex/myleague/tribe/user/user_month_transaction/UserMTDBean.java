/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.jallanex.myleague.tribe.user.user_month_transaction;

public class UserMTDBean {

}
