package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

/**
 * 内购
 */
public interface InnerBuyService extends FunctionService, FunctionInnerBuy {

}
