/*
 * Declares an empty class with no fields or methods.
 */
package com.brasaro.yishu.entity;

public class FinancialManageEntity {
}
