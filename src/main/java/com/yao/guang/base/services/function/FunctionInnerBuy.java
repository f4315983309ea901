/*
 * An empty interface that declares no methods.
 */
package com.yao.guang.base.services.function;

public interface FunctionInnerBuy {
}
